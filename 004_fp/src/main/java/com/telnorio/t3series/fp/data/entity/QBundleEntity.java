/*
 * Turns BundleEntity's properties into Querydsl paths, so string matching, ordering and projection
 * stay type-checked. One instance stands for one alias, and every field builds on it. The static
 * instance is the default alias. The inherited paths are taken from _super, so they share its
 * objects and its root.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QBundleEntity is a Querydsl query type for BundleEntity
 */
public class QBundleEntity extends EntityPathBase<BundleEntity> {

    private static final long serialVersionUID = -636477032L;

    public static final QBundleEntity bundleEntity = new QBundleEntity("bundleEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * The string passed to createString must match the entity's property name, because Querydsl
     * resolves paths by that name when it renders the query.
     */
    public final StringPath bundleCd = createString("bundleCd");

    public final StringPath bundleNm = createString("bundleNm");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    /**
     * StringPath supports like, contains and isNull, so text searches over this property need no
     * raw query fragments.
     */
    public final StringPath descTxt = createString("descTxt");

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QBundleEntity(String variable) {
        super(BundleEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Copies type and metadata from another path, which lets an existing alias be viewed through
     * this class's typed fields.
     */
    public QBundleEntity(Path<? extends BundleEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QBundleEntity(PathMetadata metadata) {
        super(BundleEntity.class, metadata);
    }

}
