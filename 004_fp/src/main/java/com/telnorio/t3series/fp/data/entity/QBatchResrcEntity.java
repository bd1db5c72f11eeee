/*
 * Describes BatchResrcEntity as typed Querydsl paths. It holds a resource code, a delay type code
 * and a Double delay whose unit is the separate timeUom string. The audit and scope paths come
 * from a QBaseEntity created on the same root, so they render under this alias.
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
 * QBatchResrcEntity is a Querydsl query type for BatchResrcEntity
 */
public class QBatchResrcEntity extends EntityPathBase<BatchResrcEntity> {

    private static final long serialVersionUID = 639302450L;

    public static final QBatchResrcEntity batchResrcEntity = new QBatchResrcEntity("batchResrcEntity");

    /**
     * Keep above the inherited copies: it must be initialized before they read from it, or
     * construction fails with NullPointerException.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    /**
     * Double path with no unit of its own. Comparing it with a constant, as in delayTime.gt(0.0),
     * assumes the unit given in timeUom for the same row.
     */
    public final NumberPath<Double> delayTime = createNumber("delayTime", Double.class);

    public final StringPath delayTpCd = createString("delayTpCd");

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath resourceCd = createString("resourceCd");

    public final StringPath timeUom = createString("timeUom");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * Creates a root alias from the variable, so this entity can appear more than once in a single
     * query.
     */
    public QBatchResrcEntity(String variable) {
        super(BatchResrcEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Reuses the given path's alias and type rather than creating a new alias.
     */
    public QBatchResrcEntity(Path<? extends BatchResrcEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QBatchResrcEntity(PathMetadata metadata) {
        super(BatchResrcEntity.class, metadata);
    }

}
