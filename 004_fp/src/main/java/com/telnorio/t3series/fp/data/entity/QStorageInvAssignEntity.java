/*
 * Supplies typed Querydsl paths for StorageInvAssignEntity, which pairs storageCd and inventoryCd
 * with a Long priority. A query starts from storageInvAssignEntity or another alias, filters on
 * the two codes, and can order by priority. Inherited key and audit paths come from _super on the
 * same root.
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
 * QStorageInvAssignEntity is a Querydsl query type for StorageInvAssignEntity
 */
public class QStorageInvAssignEntity extends EntityPathBase<StorageInvAssignEntity> {

    private static final long serialVersionUID = 839002907L;

    /**
     * Static root reused across queries; it holds only path metadata, not query state.
     */
    public static final QStorageInvAssignEntity storageInvAssignEntity = new QStorageInvAssignEntity("storageInvAssignEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    public final StringPath inventoryCd = createString("inventoryCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    /**
     * Long path, so orderBy(priority.asc()) sorts numerically: 2 comes before 10, unlike a text
     * sort.
     */
    public final NumberPath<Long> priority = createNumber("priority", Long.class);

    public final StringPath storageCd = createString("storageCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * Creates an independent alias, which is needed when two rows of this entity are joined in one
     * query.
     */
    public QStorageInvAssignEntity(String variable) {
        super(StorageInvAssignEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QStorageInvAssignEntity(Path<? extends StorageInvAssignEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QStorageInvAssignEntity(PathMetadata metadata) {
        super(StorageInvAssignEntity.class, metadata);
    }

}
