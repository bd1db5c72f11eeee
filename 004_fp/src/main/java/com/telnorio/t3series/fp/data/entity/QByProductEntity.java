/*
 * Maps ByProductEntity's stored properties to Querydsl paths that query builders use for
 * conditions, sorting and projections. String, numeric and audit properties each get a path type
 * that matches the property's Java type, which constrains what operations compile. Inherited key
 * and audit paths are shared with _super. Instances differ only in alias, set through the three
 * constructors.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QByProductEntity is a Querydsl query type for ByProductEntity
 */
public class QByProductEntity extends EntityPathBase<ByProductEntity> {

    private static final long serialVersionUID = 500277032L;

    public static final QByProductEntity byProductEntity = new QByProductEntity("byProductEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    /**
     * Takes part in string comparison and ordering like the other code paths; sorting by it is
     * lexicographic, so "10" sorts before "9".
     */
    public final StringPath grade = createString("grade");

    //inherited
    public final StringPath id = _super.id;

    public final StringPath inventoryCd = createString("inventoryCd");

    /**
     * NumberPath<Double> allows arithmetic and numeric comparison in the query, e.g.
     * byProductEntity.outputVal.multiply(2).gt(10.0), and sum or avg in projections.
     */
    public final NumberPath<Double> outputVal = createNumber("outputVal", Double.class);

    public final StringPath outputValTpCd = createString("outputValTpCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath routeCd = createString("routeCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * Binds ByProductEntity.class to the new alias so projections of the root path yield
     * ByProductEntity instances.
     */
    public QByProductEntity(String variable) {
        super(ByProductEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QByProductEntity(Path<? extends ByProductEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QByProductEntity(PathMetadata metadata) {
        super(ByProductEntity.class, metadata);
    }

}
