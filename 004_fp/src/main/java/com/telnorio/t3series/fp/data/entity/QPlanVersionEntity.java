/*
 * Querydsl query type for PlanVersionEntity, covering version and main-version codes, step,
 * policy, timing and confirmation attributes. Own attributes are created with createString,
 * createDate, createDateTime, createNumber or createBoolean under this alias. The base-entity
 * attributes come from _super, which is built on the same alias. The three constructors differ
 * only in where the metadata comes from: a variable name, another path, or supplied metadata.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DatePath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QPlanVersionEntity is a Querydsl query type for PlanVersionEntity
 */
public class QPlanVersionEntity extends EntityPathBase<PlanVersionEntity> {

    private static final long serialVersionUID = -127464326L;

    public static final QPlanVersionEntity planVersionEntity = new QPlanVersionEntity("planVersionEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * The confirmation paths have no inherited marker because they belong to this entity itself,
     * not to QBaseEntity.
     */
    public final BooleanPath confirmYn = createBoolean("confirmYn");

    public final DateTimePath<java.time.LocalDateTime> confirmedAt = createDateTime("confirmedAt", java.time.LocalDateTime.class);

    public final StringPath confirmedBy = createString("confirmedBy");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath descTxt = createString("descTxt");

    public final DateTimePath<java.time.LocalDateTime> endTs = createDateTime("endTs", java.time.LocalDateTime.class);

    public final DateTimePath<java.time.LocalDateTime> freezeTs = createDateTime("freezeTs", java.time.LocalDateTime.class);

    //inherited
    public final StringPath id = _super.id;

    public final StringPath mainVersionCd = createString("mainVersionCd");

    /**
     * planDt is a DatePath over LocalDate, unlike the LocalDateTime timestamp paths, so it is
     * compared with date values that have no time part.
     */
    public final DatePath<java.time.LocalDate> planDt = createDate("planDt", java.time.LocalDate.class);

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath policyCd = createString("policyCd");

    public final DateTimePath<java.time.LocalDateTime> startTs = createDateTime("startTs", java.time.LocalDateTime.class);

    public final StringPath stepCd = createString("stepCd");

    public final NumberPath<Long> stepSeq = createNumber("stepSeq", Long.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath versionCd = createString("versionCd");

    /**
     * versionSeq and stepSeq are both Long paths, so they can be combined in one ordering, e.g.
     * orderBy(versionSeq.desc(), stepSeq.asc()).
     */
    public final NumberPath<Long> versionSeq = createNumber("versionSeq", Long.class);

    public QPlanVersionEntity(String variable) {
        super(PlanVersionEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Reuses path.getType() rather than PlanVersionEntity.class, so a path typed to a subclass
     * keeps its own type.
     */
    public QPlanVersionEntity(Path<? extends PlanVersionEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QPlanVersionEntity(PathMetadata metadata) {
        super(PlanVersionEntity.class, metadata);
    }

}
