/*
 * Maps BundleBorEntity's properties to typed Querydsl paths for building where, order and select
 * clauses. Each instance carries one alias, and every path it hands out is rooted at that alias.
 * The key and audit paths are shared with _super rather than created anew. The static instance
 * covers single-use queries, and the constructors make extra aliases for self-joins or subqueries.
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
 * QBundleBorEntity is a Querydsl query type for BundleBorEntity
 */
public class QBundleBorEntity extends EntityPathBase<BundleBorEntity> {

    private static final long serialVersionUID = 1052315699L;

    public static final QBundleBorEntity bundleBorEntity = new QBundleBorEntity("bundleBorEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath bundleCd = createString("bundleCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    /**
     * BooleanPath offers isTrue() and isFalse(), so a filter reads
     * bundleBorEntity.cutoffYn.isTrue() instead of comparing against a literal.
     */
    public final BooleanPath cutoffYn = createBoolean("cutoffYn");

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath resourceCd = createString("resourceCd");

    public final StringPath routeCd = createString("routeCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * Builds a root path whose variable name becomes the alias; new QBundleBorEntity("b").bundleCd
     * renders as b.bundleCd.
     */
    public QBundleBorEntity(String variable) {
        super(BundleBorEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Reuses the given path's type and metadata, so the wrapper keeps that path's alias and may
     * carry a subclass of BundleBorEntity as its type.
     */
    public QBundleBorEntity(Path<? extends BundleBorEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QBundleBorEntity(PathMetadata metadata) {
        super(BundleBorEntity.class, metadata);
    }

}
