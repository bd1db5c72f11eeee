/*
 * Describes StorageMixableItemEntity to Querydsl as typed paths over storageCd, inventoryCd,
 * mixableInventoryCd and the boolean mixableYn. Queries match rows by the two inventory codes
 * under a storage code and test the flag. The id, planScope and audit paths are copied from the
 * QBaseEntity in _super, so they share this root.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QStorageMixableItemEntity is a Querydsl query type for StorageMixableItemEntity
 */
public class QStorageMixableItemEntity extends EntityPathBase<StorageMixableItemEntity> {

    private static final long serialVersionUID = 1955690500L;

    public static final QStorageMixableItemEntity storageMixableItemEntity = new QStorageMixableItemEntity("storageMixableItemEntity");

    /**
     * Must come before the inherited fields that copy its paths; field initialisers run in
     * declaration order.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    public final StringPath inventoryCd = createString("inventoryCd");

    /**
     * Separate from inventoryCd, but both are plain string paths, so a query can compare them with
     * each other, for instance mixableInventoryCd.eq(inventoryCd).
     */
    public final StringPath mixableInventoryCd = createString("mixableInventoryCd");

    /**
     * Boolean path usable as a predicate by itself, e.g. where(mixableYn.isTrue()).
     */
    public final BooleanPath mixableYn = createBoolean("mixableYn");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath storageCd = createString("storageCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QStorageMixableItemEntity(String variable) {
        super(StorageMixableItemEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QStorageMixableItemEntity(Path<? extends StorageMixableItemEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Takes metadata that may already name a parent, for paths nested under another expression.
     */
    public QStorageMixableItemEntity(PathMetadata metadata) {
        super(StorageMixableItemEntity.class, metadata);
    }

}
