/*
 * Querydsl query type for ResultActivityEntity. Each public final field is a typed path to one
 * entity property, named exactly as that property, so queries can build predicates and orderings
 * such as qty.gt(0.0) or startTs.before(x) that the compiler type-checks. The constructors create
 * roots in three ways: from a variable name, by wrapping an existing path, or from ready path
 * metadata.
 */
package com.telnorio.t3series.fp.example.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

import java.time.LocalDateTime;

/**
 * QResultActivityEntity is a Querydsl query type for ResultActivityEntity
 */
public class QResultActivityEntity extends EntityPathBase<ResultActivityEntity> {

    private static final long serialVersionUID = -1233827318L;

    /**
     * Default root bound to the variable name "resultActivityEntity"; a second alias, such as for
     * a self-join, needs its own instance from the String constructor.
     */
    public static final QResultActivityEntity resultActivityEntity = new QResultActivityEntity("resultActivityEntity");

    public final DateTimePath<LocalDateTime> endTs = createDateTime("endTs", LocalDateTime.class);

    public final StringPath itemCd = createString("itemCd");

    public final NumberPath<Double> qty = createNumber("qty", Double.class);

    public final StringPath resourceCd = createString("resourceCd");

    public final StringPath routeCd = createString("routeCd");

    public final DateTimePath<LocalDateTime> startTs = createDateTime("startTs", LocalDateTime.class);

    public final StringPath woCd = createString("woCd");

    public QResultActivityEntity(String variable) {
        super(ResultActivityEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QResultActivityEntity(Path<? extends ResultActivityEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QResultActivityEntity(PathMetadata metadata) {
        super(ResultActivityEntity.class, metadata);
    }

}
