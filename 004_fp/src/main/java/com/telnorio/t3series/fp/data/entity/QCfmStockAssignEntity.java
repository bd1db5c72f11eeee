/*
 * Represents CfmStockAssignEntity as Querydsl paths, linking a numeric activityId to a stock code
 * in query conditions. The audit and key paths are the same objects as in _super, and the rest are
 * created under this instance's alias. Callers use the static instance, or construct another when
 * a second alias of this entity is needed in one query.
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
 * QCfmStockAssignEntity is a Querydsl query type for CfmStockAssignEntity
 */
public class QCfmStockAssignEntity extends EntityPathBase<CfmStockAssignEntity> {

    private static final long serialVersionUID = -1377360847L;

    public static final QCfmStockAssignEntity cfmStockAssignEntity = new QCfmStockAssignEntity("cfmStockAssignEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Long-typed, so it can be joined with eq against the same-named paths in QCfmActivityEntity
     * or QCfmResrcEntity.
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
     * Declared after the inherited fields that read _super, which is harmless because createString
     * does not depend on _super.
     */
    public final StringPath stockCd = createString("stockCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QCfmStockAssignEntity(String variable) {
        super(CfmStockAssignEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QCfmStockAssignEntity(Path<? extends CfmStockAssignEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Fixes the type to CfmStockAssignEntity and adopts the supplied metadata, for use when
     * another path builds this one as a child.
     */
    public QCfmStockAssignEntity(PathMetadata metadata) {
        super(CfmStockAssignEntity.class, metadata);
    }

}
