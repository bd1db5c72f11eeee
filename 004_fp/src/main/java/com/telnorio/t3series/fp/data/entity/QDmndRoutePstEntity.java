/*
 * Typed query model for DmndRoutePstEntity, exposing dmndCd and routeCd string paths and pst and
 * pet LocalDateTime paths beside the base fields read through _super. Range conditions on pst and
 * pet are expressed with before, after or between on these paths.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

public class QDmndRoutePstEntity extends EntityPathBase<DmndRoutePstEntity> {

    private static final long serialVersionUID = -1205575683L;

    public static final QDmndRoutePstEntity dmndRoutePstEntity = new QDmndRoutePstEntity("dmndRoutePstEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath dmndCd = createString("dmndCd");

    //inherited
    public final StringPath id = _super.id;

    /**
     * Created with LocalDateTime.class, so comparisons take LocalDateTime arguments, and a
     * java.util.Date value will not type-check against it.
     */
    public final DateTimePath<java.time.LocalDateTime> pet = createDateTime("pet", java.time.LocalDateTime.class);

    //inherited
    public final StringPath planScope = _super.planScope;

    /**
     * Its own path, unlike createdAt and updatedAt, which come from _super even though they share
     * the same LocalDateTime type.
     */
    public final DateTimePath<java.time.LocalDateTime> pst = createDateTime("pst", java.time.LocalDateTime.class);

    public final StringPath routeCd = createString("routeCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QDmndRoutePstEntity(String variable) {
        super(DmndRoutePstEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QDmndRoutePstEntity(Path<? extends DmndRoutePstEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QDmndRoutePstEntity(PathMetadata metadata) {
        super(DmndRoutePstEntity.class, metadata);
    }

}
