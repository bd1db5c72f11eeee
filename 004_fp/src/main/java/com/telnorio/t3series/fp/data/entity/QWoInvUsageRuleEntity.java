/*
 * Describes WoInvUsageRuleEntity to Querydsl as typed paths: two boolean flags, a Long priority
 * and code strings for rule, inventory and work order, plus the base columns reached through
 * _super. Queries use these paths to select and order rule rows without naming properties as text.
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
 * QWoInvUsageRuleEntity is a Querydsl query type for WoInvUsageRuleEntity
 */
public class QWoInvUsageRuleEntity extends EntityPathBase<WoInvUsageRuleEntity> {

    private static final long serialVersionUID = -277779750L;

    /**
     * One static final instance whose paths never change after construction, so reusing it across
     * queries carries no state from one query to the next.
     */
    public static final QWoInvUsageRuleEntity woInvUsageRuleEntity = new QWoInvUsageRuleEntity("woInvUsageRuleEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Boolean columns become BooleanPath, which is itself a predicate, so ascendingYn can go
     * straight into where(...) or be combined with and/or; isTrue() and isFalse() spell the test
     * out.
     */
    public final BooleanPath ascendingYn = createBoolean("ascendingYn");

    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    public final StringPath createdBy = _super.createdBy;

    public final BooleanPath forwardYn = createBoolean("forwardYn");

    //inherited
    public final StringPath id = _super.id;

    public final StringPath inventoryCd = createString("inventoryCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final NumberPath<Long> priority = createNumber("priority", Long.class);

    public final StringPath ruleCd = createString("ruleCd");

    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath woCd = createString("woCd");

    public QWoInvUsageRuleEntity(String variable) {
        super(WoInvUsageRuleEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QWoInvUsageRuleEntity(Path<? extends WoInvUsageRuleEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QWoInvUsageRuleEntity(PathMetadata metadata) {
        super(WoInvUsageRuleEntity.class, metadata);
    }

}
