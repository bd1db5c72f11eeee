/*
 * Maps WipBatchEntity onto typed Querydsl paths. batchGrpCd and wipId are built here from property
 * names, and the inherited audit, id and scope paths come from a QBaseEntity whose parent is this
 * object. Queries start from the static default alias or from an instance made by one of the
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
 * QWipBatchEntity is a Querydsl query type for WipBatchEntity
 */
public class QWipBatchEntity extends EntityPathBase<WipBatchEntity> {

    /**
     * Version stamp for Java serialization of this path object; changing it stops instances
     * serialized under the old value from being read back.
     */
    private static final long serialVersionUID = 143256274L;

    public static final QWipBatchEntity wipBatchEntity = new QWipBatchEntity("wipBatchEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath batchGrpCd = createString("batchGrpCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * Long-typed, so filters take long values, e.g. wipId.eq(100L); the name string must match the
     * entity property name exactly.
     */
    public final NumberPath<Long> wipId = createNumber("wipId", Long.class);

    public QWipBatchEntity(String variable) {
        super(WipBatchEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QWipBatchEntity(Path<? extends WipBatchEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QWipBatchEntity(PathMetadata metadata) {
        super(WipBatchEntity.class, metadata);
    }

}
