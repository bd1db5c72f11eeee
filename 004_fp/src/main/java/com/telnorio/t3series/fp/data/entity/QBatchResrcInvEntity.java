/*
 * Maps BatchResrcInvEntity to Querydsl paths: batch, inventory, resource and route codes plus a
 * Long batch size. Base audit and scope paths come from a QBaseEntity bound to this object, so
 * filters on planScope apply to the same row as filters on resourceCd. Joining on resource or
 * inventory codes needs explicit equality conditions, since no association paths exist here.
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
 * QBatchResrcInvEntity is a Querydsl query type for BatchResrcInvEntity
 */
public class QBatchResrcInvEntity extends EntityPathBase<BatchResrcInvEntity> {

    private static final long serialVersionUID = -621780603L;

    public static final QBatchResrcInvEntity batchResrcInvEntity = new QBatchResrcInvEntity("batchResrcInvEntity");

    /**
     * Initialized ahead of the fields that copy it; reordering makes them read null and throws
     * during construction.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath batchCd = createString("batchCd");

    /**
     * Long path, so comparisons take Long values, such as batchSize.goe(1L), and sums stay Long.
     */
    public final NumberPath<Long> batchSize = createNumber("batchSize", Long.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    public final StringPath inventoryCd = createString("inventoryCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath resourceCd = createString("resourceCd");

    public final StringPath routeCd = createString("routeCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * The variable names the alias in the rendered query; distinct variables permit self-joins.
     */
    public QBatchResrcInvEntity(String variable) {
        super(BatchResrcInvEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Shares the alias and type of the given path.
     */
    public QBatchResrcInvEntity(Path<? extends BatchResrcInvEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Accepts metadata made elsewhere and fixes the type to BatchResrcInvEntity.
     */
    public QBatchResrcInvEntity(PathMetadata metadata) {
        super(BatchResrcInvEntity.class, metadata);
    }

}
