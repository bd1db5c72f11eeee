/*
 * Exposes each column of ActivitySplitEntity as a typed Querydsl path, so queries can filter, sort
 * and project on it with checked types instead of string property names. Every path is a child of
 * one root alias. The six audit and scope paths come from a nested QBaseEntity built on that same
 * root, so they render under the same alias as the local columns. Use the static instance for a
 * single reference, and a new instance with its own variable when the entity appears twice in one
 * query.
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
 * QActivitySplitEntity is a Querydsl query type for ActivitySplitEntity
 */
public class QActivitySplitEntity extends EntityPathBase<ActivitySplitEntity> {

    /**
     * Fixed serialization version for this path object; changing it makes instances serialized
     * under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1892357462L;

    /**
     * Shared default instance whose alias is activitySplitEntity. A self-join needs a second
     * instance from the String constructor, such as new QActivitySplitEntity("other"), because two
     * uses of this one object name the same row.
     */
    public static final QActivitySplitEntity activitySplitEntity = new QActivitySplitEntity("activitySplitEntity");

    /**
     * Must stay above the inherited fields. Initializers run in textual order, so moving it lower
     * leaves _super null when createdAt reads it, and construction throws NullPointerException.
     * Passing this works because the superclass constructor has already set the type and metadata.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final NumberPath<Long> activityId = createNumber("activityId", Long.class);

    public final BooleanPath cfmYn = createBoolean("cfmYn");

    public final DateTimePath<java.time.LocalDateTime> completedTs = createDateTime("completedTs", java.time.LocalDateTime.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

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

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath plantCd = createString("plantCd");

    public final StringPath plantNm = createString("plantNm");

    /**
     * Double path, so aggregates such as qty.sum() give a Double expression.
     */
    public final NumberPath<Double> qty = createNumber("qty", Double.class);

    public final StringPath resourceCd = createString("resourceCd");

    public final StringPath resourceNm = createString("resourceNm");

    public final StringPath routeCd = createString("routeCd");

    public final StringPath routeNm = createString("routeNm");

    /**
     * Long path that can serve as a sort key, for example orderBy(activityId.asc(),
     * splitSeq.asc()).
     */
    public final NumberPath<Long> splitSeq = createNumber("splitSeq", Long.class);

    public final StringPath stageCd = createString("stageCd");

    public final StringPath stageNm = createString("stageNm");

    public final DateTimePath<java.time.LocalDateTime> startTs = createDateTime("startTs", java.time.LocalDateTime.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath versionCd = createString("versionCd");

    public final BooleanPath wipYn = createBoolean("wipYn");

    public final StringPath woCd = createString("woCd");

    /**
     * Builds a root path whose alias is the given variable string, so two instances with different
     * variables can be joined in one query.
     */
    public QActivitySplitEntity(String variable) {
        super(ActivitySplitEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Takes both type and metadata from an existing path, so the result renders under that path's
     * alias. The type may be a subclass of ActivitySplitEntity.
     */
    public QActivitySplitEntity(Path<? extends ActivitySplitEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Wraps metadata built elsewhere and fixes the type to ActivitySplitEntity.
     */
    public QActivitySplitEntity(PathMetadata metadata) {
        super(ActivitySplitEntity.class, metadata);
    }

}
