/*
 * Querydsl path model for ActivityEntity: each public final field is a typed path for one entity
 * property, used to build type-checked predicates, projections and orderings. Properties declared
 * on BaseEntity are not created again but reached through the _super path and re-exposed under the
 * same names, so both spellings refer to the same path objects. Queries start from the static
 * activityEntity instance, or from a new instance with its own alias when the entity must appear
 * twice, as in a self-join.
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
 * QActivityEntity is a Querydsl query type for ActivityEntity
 */
public class QActivityEntity extends EntityPathBase<ActivityEntity> {

    /**
     * Declared because EntityPathBase is serializable; it plays no part in building queries.
     */
    private static final long serialVersionUID = -914092406L;

    /**
     * Default alias instance named activityEntity; using the entity twice in one statement needs a
     * second instance with another variable name to tell the copies apart.
     */
    public static final QActivityEntity activityEntity = new QActivityEntity("activityEntity");

    /**
     * Built with this instance as its parent, so the inherited paths resolve against this entity's
     * alias rather than a separate BaseEntity root.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * createNumber registers a path under the given property name; that string must match the
     * entity field name, or the generated JPQL refers to a property that does not exist.
     */
    public final NumberPath<Long> activityId = createNumber("activityId", Long.class);

    /**
     * Boolean properties get a BooleanPath, which offers isTrue, isFalse and eq.
     */
    public final BooleanPath cfmYn = createBoolean("cfmYn");

    public final DateTimePath<java.time.LocalDateTime> completedTs = createDateTime("completedTs", java.time.LocalDateTime.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath displayColor = createString("displayColor");

    public final NumberPath<Long> displaySeq = createNumber("displaySeq", Long.class);

    public final StringPath divideTpCd = createString("divideTpCd");

    public final DateTimePath<java.time.LocalDateTime> endTs = createDateTime("endTs", java.time.LocalDateTime.class);

    //inherited
    public final StringPath id = _super.id;

    public final StringPath inventoryCd = createString("inventoryCd");

    public final StringPath inventoryNm = createString("inventoryNm");

    public final StringPath itemCd = createString("itemCd");

    public final StringPath itemClassCd = createString("itemClassCd");

    public final StringPath itemNm = createString("itemNm");

    public final StringPath itemParentGrpCd = createString("itemParentGrpCd");

    public final StringPath itemParentGrpNm = createString("itemParentGrpNm");

    public final StringPath itemUom = createString("itemUom");

    /**
     * Double properties such as moveTime get NumberPath<Double>, which supports comparisons and
     * aggregates like sum in the query.
     */
    public final NumberPath<Double> moveTime = createNumber("moveTime", Double.class);

    public final StringPath nextJcDivideTpCd = createString("nextJcDivideTpCd");

    /**
     * Timestamps use DateTimePath over LocalDateTime, allowing before, after and between
     * comparisons.
     */
    public final DateTimePath<java.time.LocalDateTime> nextJcEndTs = createDateTime("nextJcEndTs", java.time.LocalDateTime.class);

    public final DateTimePath<java.time.LocalDateTime> nextJcStartTs = createDateTime("nextJcStartTs", java.time.LocalDateTime.class);

    public final NumberPath<Double> nextJcTime = createNumber("nextJcTime", Double.class);

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath plantCd = createString("plantCd");

    public final StringPath plantNm = createString("plantNm");

    public final StringPath prevJcDivideTpCd = createString("prevJcDivideTpCd");

    public final DateTimePath<java.time.LocalDateTime> prevJcEndTs = createDateTime("prevJcEndTs", java.time.LocalDateTime.class);

    public final DateTimePath<java.time.LocalDateTime> prevJcStartTs = createDateTime("prevJcStartTs", java.time.LocalDateTime.class);

    public final NumberPath<Double> prevJcTime = createNumber("prevJcTime", Double.class);

    public final NumberPath<Double> processTime = createNumber("processTime", Double.class);

    public final NumberPath<Double> qty = createNumber("qty", Double.class);

    public final NumberPath<Double> queueTime = createNumber("queueTime", Double.class);

    public final StringPath resourceCd = createString("resourceCd");

    public final StringPath resourceNm = createString("resourceNm");

    public final StringPath resourceTpCd = createString("resourceTpCd");

    public final StringPath routeCd = createString("routeCd");

    public final StringPath routeNm = createString("routeNm");

    public final NumberPath<Double> setupTime = createNumber("setupTime", Double.class);

    public final StringPath stageCd = createString("stageCd");

    public final StringPath stageNm = createString("stageNm");

    public final DateTimePath<java.time.LocalDateTime> startTs = createDateTime("startTs", java.time.LocalDateTime.class);

    public final StringPath timeUom = createString("timeUom");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath versionCd = createString("versionCd");

    public final NumberPath<Long> virtualResourceSeq = createNumber("virtualResourceSeq", Long.class);

    public final NumberPath<Double> waitTime = createNumber("waitTime", Double.class);

    public final BooleanPath wipYn = createBoolean("wipYn");

    public final StringPath woCd = createString("woCd");

    /**
     * Creates a root path whose alias is the given variable, for use as a fresh query source.
     */
    public QActivityEntity(String variable) {
        super(ActivityEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Takes type and metadata from an existing path to ActivityEntity, so that path can be used
     * through these typed fields.
     */
    public QActivityEntity(Path<? extends ActivityEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Builds from ready metadata, such as a property of a parent path, with ActivityEntity as the
     * type.
     */
    public QActivityEntity(PathMetadata metadata) {
        super(ActivityEntity.class, metadata);
    }

}
