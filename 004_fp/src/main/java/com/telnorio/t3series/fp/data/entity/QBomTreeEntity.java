/*
 * Provides Querydsl paths over BomTreeEntity. Its string fields come in parent, child and top
 * groups of inventory and item codes, classes and names, alongside level and rate columns. It has
 * no base query type, so there is no _super field and no audit paths, and id is created directly
 * as a string path. Queries reach every column from the static instance or from a new instance
 * with its own alias.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QBomTreeEntity is a Querydsl query type for BomTreeEntity
 */
public class QBomTreeEntity extends EntityPathBase<BomTreeEntity> {

    private static final long serialVersionUID = 812254926L;

    public static final QBomTreeEntity bomTreeEntity = new QBomTreeEntity("bomTreeEntity");

    public final StringPath childInventoryCd = createString("childInventoryCd");

    public final StringPath childInventoryNm = createString("childInventoryNm");

    public final StringPath childItemCd = createString("childItemCd");

    public final StringPath childItemClassCd = createString("childItemClassCd");

    public final StringPath childItemNm = createString("childItemNm");

    public final NumberPath<Double> consumptionRate = createNumber("consumptionRate", Double.class);

    /**
     * Declared here rather than copied from a base type, so no change to another query type
     * reaches this path.
     */
    public final StringPath id = createString("id");

    /**
     * Integer-typed, so filters such as level.eq(1) compare against an Integer, and level.max()
     * yields an Integer expression.
     */
    public final NumberPath<Integer> level = createNumber("level", Integer.class);

    public final StringPath parentInventoryCd = createString("parentInventoryCd");

    public final StringPath parentInventoryNm = createString("parentInventoryNm");

    public final StringPath parentItemCd = createString("parentItemCd");

    public final StringPath parentItemClassCd = createString("parentItemClassCd");

    public final StringPath parentItemNm = createString("parentItemNm");

    public final NumberPath<Double> producingRate = createNumber("producingRate", Double.class);

    public final StringPath routeCd = createString("routeCd");

    public final StringPath routeNm = createString("routeNm");

    public final StringPath topInventoryCd = createString("topInventoryCd");

    public final StringPath topInventoryNm = createString("topInventoryNm");

    public final StringPath topItemCd = createString("topItemCd");

    public final StringPath topItemClassCd = createString("topItemClassCd");

    public final StringPath topItemNm = createString("topItemNm");

    /**
     * Double path. Arithmetic such as consumptionRate.multiply(producingRate) builds a query
     * expression for the database to evaluate; nothing is computed in Java.
     */
    public final NumberPath<Double> totalConsumptionRate = createNumber("totalConsumptionRate", Double.class);

    public QBomTreeEntity(String variable) {
        super(BomTreeEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Copies the type and metadata of an existing path, so the new instance renders with that
     * path's alias.
     */
    public QBomTreeEntity(Path<? extends BomTreeEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QBomTreeEntity(PathMetadata metadata) {
        super(BomTreeEntity.class, metadata);
    }

}
