/*
 * Querydsl query type for WoTerminalInvEntity. It maps a work order code (woCd) to an inventory
 * code (inventoryCd), and BaseEntity columns are reached through _super. Queries use the static
 * alias or one built by a constructor.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QWoTerminalInvEntity is a Querydsl query type for WoTerminalInvEntity
 */
public class QWoTerminalInvEntity extends EntityPathBase<WoTerminalInvEntity> {

    private static final long serialVersionUID = 1621409325L;

    /**
     * Default alias shared by every caller. Path objects are immutable, so sharing it across
     * queries does not leak state.
     */
    public static final QWoTerminalInvEntity woTerminalInvEntity = new QWoTerminalInvEntity("woTerminalInvEntity");

    /**
     * Declared before the inherited fields that copy its paths, since those initializers run after
     * it in textual order.
     */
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

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath woCd = createString("woCd");

    public QWoTerminalInvEntity(String variable) {
        super(WoTerminalInvEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Copies the type and metadata of the given path, so the new instance refers to the same alias
     * as that path.
     */
    public QWoTerminalInvEntity(Path<? extends WoTerminalInvEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QWoTerminalInvEntity(PathMetadata metadata) {
        super(WoTerminalInvEntity.class, metadata);
    }

}
