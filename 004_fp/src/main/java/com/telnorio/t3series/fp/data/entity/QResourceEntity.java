/*
 * Querydsl query type for ResourceEntity, holding flag, count, time and code paths for one
 * resource. Flag attributes are BooleanPath, counts and times are Long NumberPath, and codes and
 * names are StringPath, so each field accepts only operators and arguments of its Java type.
 * Base-entity attributes are not recreated; they are shared from _super, which keeps them on this
 * same alias.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QResourceEntity is a Querydsl query type for ResourceEntity
 */
public class QResourceEntity extends EntityPathBase<ResourceEntity> {

    private static final long serialVersionUID = 1444734025L;

    public static final QResourceEntity resourceEntity = new QResourceEntity("resourceEntity");

    /**
     * Initialized from this before any field that reads it; the inherited paths below depend on
     * that order.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final BooleanPath batchResourceYn = createBoolean("batchResourceYn");

    public final StringPath calendarCd = createString("calendarCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath descTxt = createString("descTxt");

    public final StringPath displayColor = createString("displayColor");

    public final NumberPath<Long> displaySeq = createNumber("displaySeq", Long.class);

    public final StringPath fifoTpCd = createString("fifoTpCd");

    //inherited
    public final StringPath id = _super.id;

    public final StringPath jcDivideTpCd = createString("jcDivideTpCd");

    /**
     * jcTime, routeJcTime and routeGrpJcTime are three independent Long paths mapping three
     * attributes, and nothing here relates one to another.
     */
    public final NumberPath<Long> jcTime = createNumber("jcTime", Long.class);

    public final BooleanPath loadYn = createBoolean("loadYn");

    public final StringPath planLvlTpCd = createString("planLvlTpCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath resourceCd = createString("resourceCd");

    public final StringPath resourceNm = createString("resourceNm");

    public final NumberPath<Long> routeGrpJcTime = createNumber("routeGrpJcTime", Long.class);

    public final NumberPath<Long> routeJcTime = createNumber("routeJcTime", Long.class);

    public final StringPath stageCd = createString("stageCd");

    /**
     * timeUom is a string path alongside the Long time paths; the query type itself attaches no
     * unit to those numbers.
     */
    public final StringPath timeUom = createString("timeUom");

    public final NumberPath<Long> toolCnt = createNumber("toolCnt", Long.class);

    public final BooleanPath toolResourceYn = createBoolean("toolResourceYn");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final NumberPath<Long> virtualResourceCnt = createNumber("virtualResourceCnt", Long.class);

    /**
     * Root constructor used by the static resourceEntity instance; other variable names give
     * independent aliases of the same entity.
     */
    public QResourceEntity(String variable) {
        super(ResourceEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QResourceEntity(Path<? extends ResourceEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Used when a resource path is created beneath another path's metadata, e.g. as a property of
     * a parent query type.
     */
    public QResourceEntity(PathMetadata metadata) {
        super(ResourceEntity.class, metadata);
    }

}
