/*
 * Querydsl query type for ResultStockUsageEntity. Each public final field is a typed path to the
 * entity property of the same name, so queries can filter and sort on codes, usedQty and usedTs
 * with type-checked expressions. The static instance is the default root bound to
 * "resultStockUsageEntity". The constructors build further roots from a variable name, an existing
 * path or path metadata.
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
 * QResultStockUsageEntity is a Querydsl query type for ResultStockUsageEntity
 */
public class QResultStockUsageEntity extends EntityPathBase<ResultStockUsageEntity> {

    private static final long serialVersionUID = -1872365530L;

    public static final QResultStockUsageEntity resultStockUsageEntity = new QResultStockUsageEntity("resultStockUsageEntity");

    public final StringPath itemCd = createString("itemCd");

    public final StringPath routeCd = createString("routeCd");

    public final StringPath stockCd = createString("stockCd");

    public final StringPath stockWoCd = createString("stockWoCd");

    /**
     * A Double path, so numeric comparisons like usedQty.gt(0.0) take Double arguments.
     */
    public final NumberPath<Double> usedQty = createNumber("usedQty", Double.class);

    public final DateTimePath<LocalDateTime> usedTs = createDateTime("usedTs", LocalDateTime.class);

    public final StringPath woCd = createString("woCd");

    public QResultStockUsageEntity(String variable) {
        super(ResultStockUsageEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QResultStockUsageEntity(Path<? extends ResultStockUsageEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QResultStockUsageEntity(PathMetadata metadata) {
        super(ResultStockUsageEntity.class, metadata);
    }

}
