/*
 * Gives Querydsl paths over BomTreeViewEntity, a flat row of parent, child and top inventory and
 * item columns with level, rates and route. There is no base query type, so it has no _super or
 * audit paths, and id is a plain string path. Queries begin from the static bomTreeViewEntity
 * instance, or from a new instance built with another alias for self-joins.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

public class QBomTreeViewEntity extends EntityPathBase<BomTreeViewEntity> {

    private static final long serialVersionUID = 480604243L;

    public static final QBomTreeViewEntity bomTreeViewEntity = new QBomTreeViewEntity("bomTreeViewEntity");

    /**
     * bomPath is the only property here that QBomTreeEntity lacks. Every other property matches
     * that class in name and in path type.
     */
    public final StringPath bomPath = createString("bomPath");

    public final StringPath childInventoryCd = createString("childInventoryCd");

    public final StringPath childInventoryNm = createString("childInventoryNm");

    public final StringPath childItemCd = createString("childItemCd");

    public final StringPath childItemClassCd = createString("childItemClassCd");

    public final StringPath childItemNm = createString("childItemNm");

    public final NumberPath<Double> consumptionRate = createNumber("consumptionRate", Double.class);

    /**
     * Created directly as a string path; there is no base type to take it from.
     */
    public final StringPath id = createString("id");

    /**
     * Integer-typed to match the entity, so ordering by level.asc() sorts numerically rather than
     * as text.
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

    public final NumberPath<Double> totalConsumptionRate = createNumber("totalConsumptionRate", Double.class);

    public QBomTreeViewEntity(String variable) {
        super(BomTreeViewEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QBomTreeViewEntity(Path<? extends BomTreeViewEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Used when this entity's path hangs under a parent path instead of standing as a query root.
     */
    public QBomTreeViewEntity(PathMetadata metadata) {
        super(BomTreeViewEntity.class, metadata);
    }

}
