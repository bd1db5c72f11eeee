/*
 * Maps WipInvEntity to typed Querydsl paths. inventoryCd, qty and wipId are created here by
 * property name, and the audit, id and scope paths are reused from a QBaseEntity parented on this
 * object. The static instance gives a default alias, and the constructors make others.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QWipInvEntity is a Querydsl query type for WipInvEntity
 */
public class QWipInvEntity extends EntityPathBase<WipInvEntity> {

    private static final long serialVersionUID = 424789897L;

    /**
     * Default alias named wipInvEntity; joining this entity to itself needs a second instance
     * under another name.
     */
    public static final QWipInvEntity wipInvEntity = new QWipInvEntity("wipInvEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    public final StringPath inventoryCd = createString("inventoryCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    /**
     * Double path; aggregates such as qty.sum() return Double.
     */
    public final NumberPath<Double> qty = createNumber("qty", Double.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final NumberPath<Long> wipId = createNumber("wipId", Long.class);

    public QWipInvEntity(String variable) {
        super(WipInvEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QWipInvEntity(Path<? extends WipInvEntity> path) {
        // The alias and any parent path come from the given path's metadata, and its type is kept
        // as given.
        super(path.getType(), path.getMetadata());
    }

    public QWipInvEntity(PathMetadata metadata) {
        super(WipInvEntity.class, metadata);
    }

}
