/*
 * Typed query model for DmndStockPolicyEntity, with string paths dmndCd, inventoryCd, policy and
 * policyTpCd, a Long priority and an ascendingYn flag. The base properties are reached through
 * _super, which is bound to this instance so each base path shares its alias. The static root is
 * the usual entry point.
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

public class QDmndStockPolicyEntity extends EntityPathBase<DmndStockPolicyEntity> {

    private static final long serialVersionUID = 1032097401L;

    public static final QDmndStockPolicyEntity dmndStockPolicyEntity = new QDmndStockPolicyEntity("dmndStockPolicyEntity");

    /**
     * Declared before the inherited fields because their initializers read from it, and Java runs
     * field initializers top to bottom.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final BooleanPath ascendingYn = createBoolean("ascendingYn");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath dmndCd = createString("dmndCd");

    //inherited
    public final StringPath id = _super.id;

    public final StringPath inventoryCd = createString("inventoryCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath policy = createString("policy");

    public final StringPath policyTpCd = createString("policyTpCd");

    /**
     * Numeric Long path; when sorting by it, nulls order as the database sorts them unless
     * nullsFirst or nullsLast is applied to the OrderSpecifier.
     */
    public final NumberPath<Long> priority = createNumber("priority", Long.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QDmndStockPolicyEntity(String variable) {
        super(DmndStockPolicyEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QDmndStockPolicyEntity(Path<? extends DmndStockPolicyEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QDmndStockPolicyEntity(PathMetadata metadata) {
        super(DmndStockPolicyEntity.class, metadata);
    }

}
