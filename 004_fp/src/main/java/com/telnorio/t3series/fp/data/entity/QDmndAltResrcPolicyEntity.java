/*
 * Gives typed Querydsl paths for DmndAltResrcPolicyEntity so queries can select and order its rows
 * by property without raw names. The string, boolean and number paths are built from property
 * names at construction. The audit, id and planScope paths are taken from the QBaseEntity held in
 * _super, so both routes reach the same object. The static instance serves most queries; the
 * constructors make aliased copies.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * com.telnorio.t3series.fp.data.entity.QDmndAltResrcPolicyEntity is a Querydsl query type for DmndAltResrcPolicyEntity
 */
public class QDmndAltResrcPolicyEntity extends EntityPathBase<DmndAltResrcPolicyEntity> {

    private static final long serialVersionUID = -327002321L;

    /**
     * Reusable root. Its variable name is the alias used when the query is rendered.
     */
    public static final QDmndAltResrcPolicyEntity dmndAltResrcPolicyEntity = new QDmndAltResrcPolicyEntity("dmndAltResrcPolicyEntity");

    /**
     * Kept ahead of the inherited fields, since they read from it during initialization and would
     * otherwise get null.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath altResourcePolicy = createString("altResourcePolicy");

    /**
     * Boolean paths give isTrue() and isFalse(), for example forwardYn.isTrue() as a where
     * condition.
     */
    public final BooleanPath ascendingYn = createBoolean("ascendingYn");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath dmndCd = createString("dmndCd");

    public final BooleanPath forwardYn = createBoolean("forwardYn");

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    public final NumberPath<Long> priority = createNumber("priority", Long.class);

    public final StringPath routeCd = createString("routeCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QDmndAltResrcPolicyEntity(String variable) {
        super(DmndAltResrcPolicyEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Adopts the type and metadata of the given path, so its alias carries over unchanged.
     */
    public QDmndAltResrcPolicyEntity(Path<? extends DmndAltResrcPolicyEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QDmndAltResrcPolicyEntity(PathMetadata metadata) {
        super(DmndAltResrcPolicyEntity.class, metadata);
    }

}
