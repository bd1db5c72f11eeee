/*
 * Gives CfmResrcEntity's properties as Querydsl paths, chiefly a numeric activityId and a resource
 * code, alongside the audit and key paths copied from _super. Queries use activityId to relate
 * rows here to other entities carrying a same-named Long path. Each instance is one alias, and the
 * constructors set it from a name, an existing path or metadata.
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
 * QCfmResrcEntity is a Querydsl query type for CfmResrcEntity
 */
public class QCfmResrcEntity extends EntityPathBase<CfmResrcEntity> {

    private static final long serialVersionUID = 427237661L;

    public static final QCfmResrcEntity cfmResrcEntity = new QCfmResrcEntity("cfmResrcEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Same Long type as activityId in QCfmActivityEntity, which lets the two appear on either side
     * of an eq in a join.
     */
    public final NumberPath<Long> activityId = createNumber("activityId", Long.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    /**
     * String code path; eq, in and isNull all compare against String values.
     */
    public final StringPath resourceCd = createString("resourceCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QCfmResrcEntity(String variable) {
        super(CfmResrcEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Takes the type from the given path rather than fixing CfmResrcEntity.class, so a subtype
     * path keeps its own type.
     */
    public QCfmResrcEntity(Path<? extends CfmResrcEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QCfmResrcEntity(PathMetadata metadata) {
        super(CfmResrcEntity.class, metadata);
    }

}
