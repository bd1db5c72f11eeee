/*
 * Gives BatchActivityEntity typed Querydsl paths. These pair two Long ids with two Double
 * quantities and add plant, stage and version codes. Audit and scope paths come from a QBaseEntity
 * sharing this root, so every path names the same row. A new instance with its own variable is
 * needed to refer to the entity twice in one query.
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
 * QBatchActivityEntity is a Querydsl query type for BatchActivityEntity
 */
public class QBatchActivityEntity extends EntityPathBase<BatchActivityEntity> {

    private static final long serialVersionUID = -2116922892L;

    public static final QBatchActivityEntity batchActivityEntity = new QBatchActivityEntity("batchActivityEntity");

    /**
     * Has to come before the inherited fields; initializers run top to bottom, and reading a null
     * _super throws NullPointerException.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final NumberPath<Long> activityId = createNumber("activityId", Long.class);

    /**
     * activityQty and batchActivityQty are Double paths, so batchActivityQty.subtract(activityQty)
     * yields a Double expression.
     */
    public final NumberPath<Double> activityQty = createNumber("activityQty", Double.class);

    /**
     * Long id paths; joins against other entities' activityId columns need explicit conditions,
     * since no association paths are declared here.
     */
    public final NumberPath<Long> batchActivityId = createNumber("batchActivityId", Long.class);

    public final NumberPath<Double> batchActivityQty = createNumber("batchActivityQty", Double.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath plantCd = createString("plantCd");

    public final StringPath plantNm = createString("plantNm");

    public final StringPath stageCd = createString("stageCd");

    public final StringPath stageNm = createString("stageNm");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath versionCd = createString("versionCd");

    /**
     * The given variable becomes the alias, such as "ba2" for a second reference.
     */
    public QBatchActivityEntity(String variable) {
        super(BatchActivityEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QBatchActivityEntity(Path<? extends BatchActivityEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QBatchActivityEntity(PathMetadata metadata) {
        super(BatchActivityEntity.class, metadata);
    }

}
