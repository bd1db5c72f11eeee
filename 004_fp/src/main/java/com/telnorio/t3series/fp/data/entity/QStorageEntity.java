/*
 * Represents StorageEntity in Querydsl queries, with typed paths for storageCd, storageNm, descTxt
 * and the numeric maxCapacity. Each path is a child of the root alias held by the instance. The
 * id, planScope and audit paths are borrowed from the QBaseEntity created on the same instance.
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
 * QStorageEntity is a Querydsl query type for StorageEntity
 */
public class QStorageEntity extends EntityPathBase<StorageEntity> {

    private static final long serialVersionUID = -281980405L;

    public static final QStorageEntity storageEntity = new QStorageEntity("storageEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath descTxt = createString("descTxt");

    //inherited
    public final StringPath id = _super.id;

    /**
     * Double path, so capacity checks such as maxCapacity.goe(value) compare numerically.
     */
    public final NumberPath<Double> maxCapacity = createNumber("maxCapacity", Double.class);

    //inherited
    public final StringPath planScope = _super.planScope;

    /**
     * The string passed to createString is the entity property name used when the query is
     * rendered. It must track any rename of the field in StorageEntity.
     */
    public final StringPath storageCd = createString("storageCd");

    public final StringPath storageNm = createString("storageNm");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QStorageEntity(String variable) {
        super(StorageEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QStorageEntity(Path<? extends StorageEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QStorageEntity(PathMetadata metadata) {
        super(StorageEntity.class, metadata);
    }

}
