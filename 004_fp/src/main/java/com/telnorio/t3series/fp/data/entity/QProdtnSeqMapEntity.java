/*
 * Provides Querydsl paths for ProdtnSeqMapEntity's properties, joining the audit and key paths of
 * QBaseEntity with its own string and Long paths. Every path is rooted at the variable passed to a
 * constructor, and that variable becomes the alias in rendered queries. The static instance uses
 * the field's own name as its variable. Two instances with different variables let one query refer
 * to the entity twice.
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
 * QProdtnSeqMapEntity is a Querydsl query type for ProdtnSeqMapEntity
 */
public class QProdtnSeqMapEntity extends EntityPathBase<ProdtnSeqMapEntity> {

    private static final long serialVersionUID = 1258777028L;

    /**
     * Shared default root, so its paths render as prodtnSeqMapEntity.lvVal and so on.
     */
    public static final QProdtnSeqMapEntity prodtnSeqMapEntity = new QProdtnSeqMapEntity("prodtnSeqMapEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    /**
     * The string given to createNumber is the property name written into queries. It has to match
     * the mapped field of ProdtnSeqMapEntity.
     */
    public final NumberPath<Long> lvVal = createNumber("lvVal", Long.class);

    public final StringPath nextInventoryCd = createString("nextInventoryCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath prevInventoryCd = createString("prevInventoryCd");

    public final StringPath resourceCd = createString("resourceCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QProdtnSeqMapEntity(String variable) {
        super(ProdtnSeqMapEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QProdtnSeqMapEntity(Path<? extends ProdtnSeqMapEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QProdtnSeqMapEntity(PathMetadata metadata) {
        super(ProdtnSeqMapEntity.class, metadata);
    }

}
