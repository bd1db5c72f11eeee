/*
 * Lets queries address WipContainerEntity through typed paths. Container code, previous and next
 * route codes, quantity and wipId are created here, while the audit, id and scope paths are reused
 * from a QBaseEntity parented on this object. Every path renders under the alias chosen at
 * construction, with the static instance supplying a default.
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
 * QWipContainerEntity is a Querydsl query type for WipContainerEntity
 */
public class QWipContainerEntity extends EntityPathBase<WipContainerEntity> {

    private static final long serialVersionUID = -433357735L;

    public static final QWipContainerEntity wipContainerEntity = new QWipContainerEntity("wipContainerEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath containerCd = createString("containerCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    public final StringPath nextRouteCd = createString("nextRouteCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath prevRouteCd = createString("prevRouteCd");

    /**
     * A Double path, so comparisons and sums use doubles, e.g. qty.sum() or qty.gt(0.0).
     */
    public final NumberPath<Double> qty = createNumber("qty", Double.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final NumberPath<Long> wipId = createNumber("wipId", Long.class);

    public QWipContainerEntity(String variable) {
        // Example: new QWipContainerEntity("c") gives paths such as c.containerCd and c.wipId.
        super(WipContainerEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QWipContainerEntity(Path<? extends WipContainerEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QWipContainerEntity(PathMetadata metadata) {
        // Keeps the given metadata and fixes the type to WipContainerEntity.
        super(WipContainerEntity.class, metadata);
    }

}
