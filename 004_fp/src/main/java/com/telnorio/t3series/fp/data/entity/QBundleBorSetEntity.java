/*
 * Provides typed Querydsl paths over BundleBorSetEntity so that queries name its properties
 * through checked fields. The paths of one instance share the alias given at construction. The key
 * and audit properties come from _super, and the other properties are created under this
 * instance's own metadata. Callers pick the static instance or construct one with a chosen alias.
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
 * QBundleBorSetEntity is a Querydsl query type for BundleBorSetEntity
 */
public class QBundleBorSetEntity extends EntityPathBase<BundleBorSetEntity> {

    private static final long serialVersionUID = 1494477973L;

    public static final QBundleBorSetEntity bundleBorSetEntity = new QBundleBorSetEntity("bundleBorSetEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Both code paths are StringPath, so joins can compare them with eq against the matching path
     * of another query type, for example bundleBorSetEntity.bundleCd.eq(bundleEntity.bundleCd).
     */
    public final StringPath borSetCd = createString("borSetCd");

    public final StringPath bundleCd = createString("bundleCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final BooleanPath cutoffYn = createBoolean("cutoffYn");

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * The variable string sets the alias used in rendered queries; two instances given the same
     * name would refer to the same alias.
     */
    public QBundleBorSetEntity(String variable) {
        super(BundleBorSetEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QBundleBorSetEntity(Path<? extends BundleBorSetEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Attaches this query type under existing metadata, such as a parent path and property, while
     * fixing the type to BundleBorSetEntity.
     */
    public QBundleBorSetEntity(PathMetadata metadata) {
        super(BundleBorSetEntity.class, metadata);
    }

}
