/*
 * Querydsl query type for WoStockPolicyEntity, with typed paths for woCd, inventoryCd, policy,
 * policyTpCd, the Long priority and the ascendingYn flag. The BaseEntity columns are reached
 * through _super. Callers filter on the code paths and sort by priority through the static
 * instance or a fresh alias.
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
 * QWoStockPolicyEntity is a Querydsl query type for WoStockPolicyEntity
 */
public class QWoStockPolicyEntity extends EntityPathBase<WoStockPolicyEntity> {

    /**
     * EntityPathBase is serializable. This value must stay fixed, or instances serialized earlier
     * will not read back.
     */
    private static final long serialVersionUID = 848615424L;

    public static final QWoStockPolicyEntity woStockPolicyEntity = new QWoStockPolicyEntity("woStockPolicyEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * A BooleanPath, so it offers isTrue and isFalse predicates. How the column is stored is
     * decided by the entity's own mapping, not here.
     */
    public final BooleanPath ascendingYn = createBoolean("ascendingYn");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    public final StringPath inventoryCd = createString("inventoryCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath policy = createString("policy");

    public final StringPath policyTpCd = createString("policyTpCd");

    /**
     * Allows ordering such as priority.asc() when several policies share one woCd.
     */
    public final NumberPath<Long> priority = createNumber("priority", Long.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath woCd = createString("woCd");

    /**
     * PathMetadataFactory.forVariable names a new root alias. Two instances with different names
     * can appear in one query without their paths clashing.
     */
    public QWoStockPolicyEntity(String variable) {
        super(WoStockPolicyEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QWoStockPolicyEntity(Path<? extends WoStockPolicyEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QWoStockPolicyEntity(PathMetadata metadata) {
        super(WoStockPolicyEntity.class, metadata);
    }

}
