/*
 * Typed query model for DmndProdtnRuleEntity with the same set of property paths as
 * QDmndInvUsageRuleEntity: dmndCd, inventoryCd, ruleCd, priority, forwardYn and ascendingYn. Paths
 * made here by createString, createBoolean and createNumber belong to this entity. The fields
 * marked inherited reuse QBaseEntity's path objects.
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

public class QDmndProdtnRuleEntity extends EntityPathBase<DmndProdtnRuleEntity> {

    private static final long serialVersionUID = -69044574L;

    /**
     * Default root whose alias equals the field name, so queries built from it refer to the entity
     * by that variable.
     */
    public static final QDmndProdtnRuleEntity dmndProdtnRuleEntity = new QDmndProdtnRuleEntity("dmndProdtnRuleEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final BooleanPath ascendingYn = createBoolean("ascendingYn");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    /**
     * The string passed to createString becomes the property name in the rendered query, so it
     * must match the entity's field name exactly or the query fails when executed.
     */
    public final StringPath dmndCd = createString("dmndCd");

    public final BooleanPath forwardYn = createBoolean("forwardYn");

    //inherited
    public final StringPath id = _super.id;

    public final StringPath inventoryCd = createString("inventoryCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final NumberPath<Long> priority = createNumber("priority", Long.class);

    public final StringPath ruleCd = createString("ruleCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QDmndProdtnRuleEntity(String variable) {
        super(DmndProdtnRuleEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QDmndProdtnRuleEntity(Path<? extends DmndProdtnRuleEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QDmndProdtnRuleEntity(PathMetadata metadata) {
        super(DmndProdtnRuleEntity.class, metadata);
    }

}
