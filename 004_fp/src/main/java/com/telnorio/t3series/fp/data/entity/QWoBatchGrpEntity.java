/*
 * Maps WoBatchGrpEntity to typed Querydsl paths. batchGrpCd, routeCd and woCd are string paths
 * created by property name, and the audit, id and scope paths come from a QBaseEntity parented on
 * this object. All of them render under the alias passed at construction or under the static
 * default.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QWoBatchGrpEntity is a Querydsl query type for WoBatchGrpEntity
 */
public class QWoBatchGrpEntity extends EntityPathBase<WoBatchGrpEntity> {

    private static final long serialVersionUID = 686994713L;

    public static final QWoBatchGrpEntity woBatchGrpEntity = new QWoBatchGrpEntity("woBatchGrpEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * StringPath, so it supports eq, in and like, and it can be compared with
     * QWipBatchEntity.batchGrpCd, which is also a StringPath.
     */
    public final StringPath batchGrpCd = createString("batchGrpCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath routeCd = createString("routeCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath woCd = createString("woCd");

    public QWoBatchGrpEntity(String variable) {
        super(WoBatchGrpEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QWoBatchGrpEntity(Path<? extends WoBatchGrpEntity> path) {
        // Copies type and metadata from the given path instead of fixing the type.
        super(path.getType(), path.getMetadata());
    }

    public QWoBatchGrpEntity(PathMetadata metadata) {
        super(WoBatchGrpEntity.class, metadata);
    }

}
