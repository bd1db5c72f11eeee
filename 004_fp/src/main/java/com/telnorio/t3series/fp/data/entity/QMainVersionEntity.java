/*
 * Querydsl query type for MainVersionEntity: each public path field wraps one entity attribute as
 * a typed expression that query code can filter, select and sort on. Paths for attributes declared
 * on the base entity are not created here. They are taken from the _super QBaseEntity, which is
 * built on this same path, so both name the same query variable. The static instance is the
 * default alias, and the constructors build either a root alias or a path nested under other
 * metadata.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DatePath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QMainVersionEntity is a Querydsl query type for MainVersionEntity
 */
public class QMainVersionEntity extends EntityPathBase<MainVersionEntity> {

    private static final long serialVersionUID = 603995114L;

    public static final QMainVersionEntity mainVersionEntity = new QMainVersionEntity("mainVersionEntity");

    /**
     * Must stay declared above the inherited fields, because instance fields initialize in textual
     * order and those fields read their paths from _super.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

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

    public final DatePath<java.time.LocalDate> planDt = createDate("planDt", java.time.LocalDate.class);

    //inherited
    public final StringPath planScope = _super.planScope;

    public final DateTimePath<java.time.LocalDateTime> startTs = createDateTime("startTs", java.time.LocalDateTime.class);

    public final StringPath stepCd = createString("stepCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * Typed as Long, so comparisons like gt or between take Long arguments.
     */
    public final NumberPath<Long> versionSeq = createNumber("versionSeq", Long.class);

    public QMainVersionEntity(String variable) {
        super(MainVersionEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QMainVersionEntity(Path<? extends MainVersionEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QMainVersionEntity(PathMetadata metadata) {
        super(MainVersionEntity.class, metadata);
    }

}
