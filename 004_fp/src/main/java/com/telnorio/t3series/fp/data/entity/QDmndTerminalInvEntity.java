/*
 * Query type for DmndTerminalInvEntity. Only dmndCd and inventoryCd are its own paths, and the
 * remaining fields mirror QBaseEntity through _super. Queries filter on these two string paths
 * from the static root or from an aliased instance.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

public class QDmndTerminalInvEntity extends EntityPathBase<DmndTerminalInvEntity> {

    private static final long serialVersionUID = 1804891302L;

    public static final QDmndTerminalInvEntity dmndTerminalInvEntity = new QDmndTerminalInvEntity("dmndTerminalInvEntity");

    /**
     * Binding the base paths to this instance is what lets createdAt or planScope filter this
     * entity's rows within a join.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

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

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QDmndTerminalInvEntity(String variable) {
        super(DmndTerminalInvEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Takes the type from the given path rather than a fixed class, so a path of a subtype keeps
     * its class.
     */
    public QDmndTerminalInvEntity(Path<? extends DmndTerminalInvEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QDmndTerminalInvEntity(PathMetadata metadata) {
        super(DmndTerminalInvEntity.class, metadata);
    }

}
