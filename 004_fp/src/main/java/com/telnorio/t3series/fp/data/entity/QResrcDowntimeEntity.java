/*
 * Maps ResrcDowntimeEntity's properties to Querydsl paths, so callers can filter, sort and project
 * them with type-checked expressions. Besides the fields inherited through QBaseEntity, it exposes
 * pairs of string fields ending in Cd and Nm, start and end timestamps, and a Long sequence. Each
 * of these is created by property name under the instance's root variable. The static instance is
 * the usual entry point, and the constructors serve aliases and nested paths.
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
 * QResrcDowntimeEntity is a Querydsl query type for ResrcDowntimeEntity
 */
public class QResrcDowntimeEntity extends EntityPathBase<ResrcDowntimeEntity> {

    private static final long serialVersionUID = 584317552L;

    public static final QResrcDowntimeEntity resrcDowntimeEntity = new QResrcDowntimeEntity("resrcDowntimeEntity");

    /**
     * Built with this as its parent, so the inherited paths below render under this instance's
     * variable rather than under a separate root.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath descTxt = createString("descTxt");

    public final StringPath displayColor = createString("displayColor");

    public final DateTimePath<java.time.LocalDateTime> endTs = createDateTime("endTs", java.time.LocalDateTime.class);

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath plantCd = createString("plantCd");

    public final StringPath plantNm = createString("plantNm");

    public final StringPath resourceCd = createString("resourceCd");

    public final StringPath resourceNm = createString("resourceNm");

    public final StringPath stageCd = createString("stageCd");

    public final StringPath stageNm = createString("stageNm");

    /**
     * A comparable LocalDateTime path. Together with endTs it allows ordering by time or range
     * filters such as startTs.goe(x).
     */
    public final DateTimePath<java.time.LocalDateTime> startTs = createDateTime("startTs", java.time.LocalDateTime.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath versionCd = createString("versionCd");

    /**
     * Typed as Long, so eq and comparisons need a Long argument such as 1L. A plain int literal
     * does not box to Long.
     */
    public final NumberPath<Long> virtualResourceSeq = createNumber("virtualResourceSeq", Long.class);

    /**
     * forVariable turns the name into root metadata, so new QResrcDowntimeEntity("d") renders
     * d.resourceCd.
     */
    public QResrcDowntimeEntity(String variable) {
        super(ResrcDowntimeEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QResrcDowntimeEntity(Path<? extends ResrcDowntimeEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QResrcDowntimeEntity(PathMetadata metadata) {
        super(ResrcDowntimeEntity.class, metadata);
    }

}
