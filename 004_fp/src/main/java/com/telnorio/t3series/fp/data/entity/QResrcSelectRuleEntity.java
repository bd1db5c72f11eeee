/*
 * Exposes ResrcSelectRuleEntity's properties as Querydsl paths. Base fields are reused from
 * QBaseEntity, and two string paths and a Long path are created here. Queries built from these
 * paths render with the root variable given at construction, which for the static instance is
 * resrcSelectRuleEntity.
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
 * QResrcSelectRuleEntity is a Querydsl query type for ResrcSelectRuleEntity
 */
public class QResrcSelectRuleEntity extends EntityPathBase<ResrcSelectRuleEntity> {

    private static final long serialVersionUID = 1718488025L;

    public static final QResrcSelectRuleEntity resrcSelectRuleEntity = new QResrcSelectRuleEntity("resrcSelectRuleEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    /**
     * A Long path, so orderBy(priority.asc()) sorts numerically. For values 2, 10 and 1 the order
     * is 1, 2, 10, not the text order 1, 10, 2.
     */
    public final NumberPath<Long> priority = createNumber("priority", Long.class);

    public final StringPath resourceCd = createString("resourceCd");

    public final StringPath selectRuleCd = createString("selectRuleCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QResrcSelectRuleEntity(String variable) {
        super(ResrcSelectRuleEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Reuses the given path's type and metadata, which lets a path of a subclass type stand in as
     * this entity.
     */
    public QResrcSelectRuleEntity(Path<? extends ResrcSelectRuleEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QResrcSelectRuleEntity(PathMetadata metadata) {
        super(ResrcSelectRuleEntity.class, metadata);
    }

}
