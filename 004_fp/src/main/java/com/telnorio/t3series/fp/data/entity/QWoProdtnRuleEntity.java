/*
 * Supplies typed Querydsl paths for WoProdtnRuleEntity; its columns, two boolean flags, a Long
 * priority and rule, inventory and work-order codes, match those of QWoInvUsageRuleEntity field
 * for field, yet each class is bound to its own entity type and alias.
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
 * QWoProdtnRuleEntity is a Querydsl query type for WoProdtnRuleEntity
 */
public class QWoProdtnRuleEntity extends EntityPathBase<WoProdtnRuleEntity> {

    private static final long serialVersionUID = -1737531333L;

    public static final QWoProdtnRuleEntity woProdtnRuleEntity = new QWoProdtnRuleEntity("woProdtnRuleEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final BooleanPath ascendingYn = createBoolean("ascendingYn");

    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    public final StringPath createdBy = _super.createdBy;

    /**
     * forwardYn and ascendingYn are separate BooleanPaths; a filter on both needs two tests, e.g.
     * forwardYn.isTrue().and(ascendingYn.isFalse()).
     */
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

    public QWoProdtnRuleEntity(String variable) {
        super(WoProdtnRuleEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Takes type and metadata from the given path, so the result stands for the same alias as that
     * path and introduces no new variable.
     */
    public QWoProdtnRuleEntity(Path<? extends WoProdtnRuleEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QWoProdtnRuleEntity(PathMetadata metadata) {
        super(WoProdtnRuleEntity.class, metadata);
    }

}
