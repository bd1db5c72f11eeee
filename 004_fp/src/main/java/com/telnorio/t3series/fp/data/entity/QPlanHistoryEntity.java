/*
 * Querydsl query type for PlanHistoryEntity, exposing each attribute as a path that query code
 * combines into predicates, projections and orderings. Its own attributes are created under this
 * instance's metadata. The base-entity attributes are the same path objects held by _super, so a
 * condition on id or planScope refers to this alias and not to a separate one.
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
 * QPlanHistoryEntity is a Querydsl query type for PlanHistoryEntity
 */
public class QPlanHistoryEntity extends EntityPathBase<PlanHistoryEntity> {

    private static final long serialVersionUID = -1940646090L;

    public static final QPlanHistoryEntity planHistoryEntity = new QPlanHistoryEntity("planHistoryEntity");

    /**
     * Built from this, which gives the shared paths this alias as their parent.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath descTxt = createString("descTxt");

    public final DateTimePath<java.time.LocalDateTime> endTs = createDateTime("endTs", java.time.LocalDateTime.class);

    //inherited
    public final StringPath id = _super.id;

    public final StringPath mainVersionCd = createString("mainVersionCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final DateTimePath<java.time.LocalDateTime> startTs = createDateTime("startTs", java.time.LocalDateTime.class);

    public final StringPath statusLog = createString("statusLog");

    public final StringPath statusTpCd = createString("statusTpCd");

    public final StringPath stepCd = createString("stepCd");

    public final NumberPath<Long> stepSeq = createNumber("stepSeq", Long.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath versionCd = createString("versionCd");

    /**
     * Creates a root alias named by variable; a second alias with another name lets one query join
     * or subquery this entity against itself.
     */
    public QPlanHistoryEntity(String variable) {
        super(PlanHistoryEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Copies the type and metadata of an existing path, so the result addresses the same thing
     * under this query type.
     */
    public QPlanHistoryEntity(Path<? extends PlanHistoryEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QPlanHistoryEntity(PathMetadata metadata) {
        super(PlanHistoryEntity.class, metadata);
    }

}
