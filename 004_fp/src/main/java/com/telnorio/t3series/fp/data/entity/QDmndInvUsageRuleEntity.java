/*
 * Describes DmndInvUsageRuleEntity as a QueryDSL entity path, so queries can be built with typed
 * references to its properties. Its own paths are made by name on this instance. The audit, id and
 * planScope paths are borrowed from a QBaseEntity bound to this same path, and the static instance
 * serves as the default query root.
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

public class QDmndInvUsageRuleEntity extends EntityPathBase<DmndInvUsageRuleEntity> {

    private static final long serialVersionUID = 1115194241L;

    public static final QDmndInvUsageRuleEntity dmndInvUsageRuleEntity = new QDmndInvUsageRuleEntity("dmndInvUsageRuleEntity");

    /**
     * Built with this as parent, so the base paths resolve under this entity's alias. It must stay
     * above the inherited fields, because instance fields initialize in textual order.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final BooleanPath ascendingYn = createBoolean("ascendingYn");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath dmndCd = createString("dmndCd");

    public final BooleanPath forwardYn = createBoolean("forwardYn");

    //inherited
    public final StringPath id = _super.id;

    public final StringPath inventoryCd = createString("inventoryCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    /**
     * A Long path, so priority supports numeric comparison and ordering such as priority.asc() in
     * query sorts.
     */
    public final NumberPath<Long> priority = createNumber("priority", Long.class);

    public final StringPath ruleCd = createString("ruleCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QDmndInvUsageRuleEntity(String variable) {
        super(DmndInvUsageRuleEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QDmndInvUsageRuleEntity(Path<? extends DmndInvUsageRuleEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QDmndInvUsageRuleEntity(PathMetadata metadata) {
        super(DmndInvUsageRuleEntity.class, metadata);
    }

}
