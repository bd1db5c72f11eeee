/*
 * Provides Querydsl paths for ResrcUtilizationEntity. Audit and key fields are inherited through
 * QBaseEntity, and the entity's own Double measures, time bounds and string fields are created by
 * property name. Because the Double fields are NumberPaths, queries can compute on them in the
 * database, such as sums or ratios, instead of after rows are loaded. The static instance covers
 * single-table queries, and extra instances with other variables give further aliases.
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
 * QResrcUtilizationEntity is a Querydsl query type for ResrcUtilizationEntity
 */
public class QResrcUtilizationEntity extends EntityPathBase<ResrcUtilizationEntity> {

    private static final long serialVersionUID = 1856112807L;

    public static final QResrcUtilizationEntity resrcUtilizationEntity = new QResrcUtilizationEntity("resrcUtilizationEntity");

    /**
     * Declared before every inherited field that reads from it. Field initializers run in order,
     * so moving it down would leave those fields null.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final NumberPath<Double> availRate = createNumber("availRate", Double.class);

    /**
     * Arithmetic combines paths into new expressions. For example, usedTime.divide(availTime) with
     * 6.0 and 8.0 gives 0.75 for that row.
     */
    public final NumberPath<Double> availTime = createNumber("availTime", Double.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final DateTimePath<java.time.LocalDateTime> endTs = createDateTime("endTs", java.time.LocalDateTime.class);

    //inherited
    public final StringPath id = _super.id;

    public final NumberPath<Double> jcTime = createNumber("jcTime", Double.class);

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath plantCd = createString("plantCd");

    public final StringPath plantNm = createString("plantNm");

    public final StringPath resourceCd = createString("resourceCd");

    public final StringPath resourceNm = createString("resourceNm");

    public final StringPath stageCd = createString("stageCd");

    public final StringPath stageNm = createString("stageNm");

    public final DateTimePath<java.time.LocalDateTime> startTs = createDateTime("startTs", java.time.LocalDateTime.class);

    public final StringPath timeUom = createString("timeUom");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final NumberPath<Double> usedRate = createNumber("usedRate", Double.class);

    public final NumberPath<Double> usedTime = createNumber("usedTime", Double.class);

    public final StringPath versionCd = createString("versionCd");

    /**
     * The variable names the root. A second instance such as new QResrcUtilizationEntity("u2")
     * gives an independent alias for the same entity.
     */
    public QResrcUtilizationEntity(String variable) {
        super(ResrcUtilizationEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QResrcUtilizationEntity(Path<? extends ResrcUtilizationEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Constructor for when this type is nested under a parent path. The class stays fixed to
     * ResrcUtilizationEntity.
     */
    public QResrcUtilizationEntity(PathMetadata metadata) {
        super(ResrcUtilizationEntity.class, metadata);
    }

}
