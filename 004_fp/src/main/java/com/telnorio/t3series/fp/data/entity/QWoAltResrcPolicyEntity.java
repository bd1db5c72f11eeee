/*
 * Gives WoAltResrcPolicyEntity typed Querydsl paths. The policy string, the ascendingYn and
 * forwardYn flags, a Long priority, routeCd and woCd are created by property name. The audit, id
 * and scope paths come from a QBaseEntity parented on this object. Queries take the static
 * instance as alias or build their own through a constructor.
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
 * QWoAltResrcPolicyEntity is a Querydsl query type for WoAltResrcPolicyEntity
 */
public class QWoAltResrcPolicyEntity extends EntityPathBase<WoAltResrcPolicyEntity> {

    private static final long serialVersionUID = 1054788680L;

    public static final QWoAltResrcPolicyEntity woAltResrcPolicyEntity = new QWoAltResrcPolicyEntity("woAltResrcPolicyEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath altResourcePolicy = createString("altResourcePolicy");

    /**
     * BooleanPaths allow filters such as ascendingYn.isTrue() and forwardYn.isFalse().
     */
    public final BooleanPath ascendingYn = createBoolean("ascendingYn");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final BooleanPath forwardYn = createBoolean("forwardYn");

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    /**
     * Long path, usable for numeric ordering, e.g. priority.asc() in orderBy.
     */
    public final NumberPath<Long> priority = createNumber("priority", Long.class);

    public final StringPath routeCd = createString("routeCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath woCd = createString("woCd");

    public QWoAltResrcPolicyEntity(String variable) {
        // Example: new QWoAltResrcPolicyEntity("p") renders routeCd as p.routeCd.
        super(WoAltResrcPolicyEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QWoAltResrcPolicyEntity(Path<? extends WoAltResrcPolicyEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QWoAltResrcPolicyEntity(PathMetadata metadata) {
        // Fixes the type to WoAltResrcPolicyEntity and keeps the given metadata as its root or
        // parent.
        super(WoAltResrcPolicyEntity.class, metadata);
    }

}
