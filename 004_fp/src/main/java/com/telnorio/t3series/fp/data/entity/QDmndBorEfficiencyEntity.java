/*
 * Offers typed Querydsl paths for DmndBorEfficiencyEntity, letting queries filter rows by dmndCd,
 * routeCd, resourceCd and periodCd and read efficiency as a Double expression. Own paths are built
 * by property name. The shared key, scope and audit paths come from the QBaseEntity in _super. The
 * static instance covers single-alias queries.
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
 * com.telnorio.t3series.fp.data.entity.QDmndBorEfficiencyEntity is a Querydsl query type for DmndBorEfficiencyEntity
 */
public class QDmndBorEfficiencyEntity extends EntityPathBase<DmndBorEfficiencyEntity> {

    private static final long serialVersionUID = 1774730399L;

    /**
     * Shared root. Its variable name is the alias in the rendered query.
     */
    public static final QDmndBorEfficiencyEntity dmndBorEfficiencyEntity = new QDmndBorEfficiencyEntity("dmndBorEfficiencyEntity");

    /**
     * Declared before the inherited fields because they read it during field initialization.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath dmndCd = createString("dmndCd");

    /**
     * Number path over Double, for example efficiency.between(0.5, 1.0) as a filter or
     * efficiency.avg() in a grouped select.
     */
    public final NumberPath<Double> efficiency = createNumber("efficiency", Double.class);

    //inherited
    public final StringPath id = _super.id;

    public final StringPath periodCd = createString("periodCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath processTimeTpCd = createString("processTimeTpCd");

    public final StringPath resourceCd = createString("resourceCd");

    public final StringPath routeCd = createString("routeCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QDmndBorEfficiencyEntity(String variable) {
        super(DmndBorEfficiencyEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Keeps the type and metadata of the given path, so the alias stays the same.
     */
    public QDmndBorEfficiencyEntity(Path<? extends DmndBorEfficiencyEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QDmndBorEfficiencyEntity(PathMetadata metadata) {
        super(DmndBorEfficiencyEntity.class, metadata);
    }

}
