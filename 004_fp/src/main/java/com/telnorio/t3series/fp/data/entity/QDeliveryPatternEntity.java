/*
 * Builds typed Querydsl expressions over DeliveryPatternEntity, so queries filter and sort on its
 * properties without writing property names as strings. Each own path is created from its property
 * name when an instance is built. The key, scope and audit paths are the same objects as those
 * held by the QBaseEntity in _super. Callers start from the static instance or build an aliased
 * one through a constructor.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * com.telnorio.t3series.fp.data.entity.QDeliveryPatternEntity is a Querydsl query type for DeliveryPatternEntity
 */
public class QDeliveryPatternEntity extends EntityPathBase<DeliveryPatternEntity> {

    private static final long serialVersionUID = -415098164L;

    /**
     * Shared root whose variable name is the query alias. Joining the entity to itself needs a
     * second instance made with the String constructor and another name.
     */
    public static final QDeliveryPatternEntity deliveryPatternEntity = new QDeliveryPatternEntity("deliveryPatternEntity");

    /**
     * Declared above the inherited fields because Java runs field initializers in source order.
     * Moved below them, those fields would copy null.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final DateTimePath<java.time.LocalDateTime> applyEndTs = createDateTime("applyEndTs", java.time.LocalDateTime.class);

    public final DateTimePath<java.time.LocalDateTime> applyStartTs = createDateTime("applyStartTs", java.time.LocalDateTime.class);

    public final StringPath bodCd = createString("bodCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final DateTimePath<java.time.LocalDateTime> deliveryStartTm = createDateTime("deliveryStartTm", java.time.LocalDateTime.class);

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QDeliveryPatternEntity(String variable) {
        super(DeliveryPatternEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QDeliveryPatternEntity(Path<? extends DeliveryPatternEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QDeliveryPatternEntity(PathMetadata metadata) {
        super(DeliveryPatternEntity.class, metadata);
    }

}
