/*
 * Exposes BorEntity's properties as Querydsl paths, so queries over timing, lot size and resource
 * columns are type-checked. Time values, lot sizes and efficiency are Double paths,
 * altResourcePriority is a Long path, and codes and text are string paths. The key and audit paths
 * are copied from the base query type through _super, which must be initialized first. Instances
 * come from a variable name, an existing path or path metadata.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

import java.time.LocalDateTime;

public class QBorEntity extends EntityPathBase<BorEntity> {

    private static final long serialVersionUID = -951755691L;

    public static final QBorEntity borEntity = new QBorEntity("borEntity");

    /**
     * Declared before the copied fields because field initializers run in order.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Long-typed unlike the other numeric paths here, so compared values must be Long, as in
     * altResourcePriority.eq(1L).
     */
    public final NumberPath<Long> altResourcePriority = createNumber("altResourcePriority", Long.class);

    //inherited
    public final DateTimePath<LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath descTxt = createString("descTxt");

    public final StringPath divideTpCd = createString("divideTpCd");

    public final NumberPath<Double> efficiency = createNumber("efficiency", Double.class);

    //inherited
    public final StringPath id = _super.id;

    /**
     * lotSizeMin, lotSizeMax and lotSizeMultiplr are independent Double paths. Nothing in this
     * class relates their values, so a query would need lotSizeMin.loe(lotSizeMax) itself to check
     * that ordering.
     */
    public final NumberPath<Double> lotSizeMax = createNumber("lotSizeMax", Double.class);

    public final NumberPath<Double> lotSizeMin = createNumber("lotSizeMin", Double.class);

    public final NumberPath<Double> lotSizeMultiplr = createNumber("lotSizeMultiplr", Double.class);

    public final NumberPath<Double> moveTime = createNumber("moveTime", Double.class);

    //inherited
    public final StringPath planScope = _super.planScope;

    public final NumberPath<Double> processTime = createNumber("processTime", Double.class);

    public final StringPath processTimeTpCd = createString("processTimeTpCd");

    public final NumberPath<Double> queueTime = createNumber("queueTime", Double.class);

    public final StringPath resourceCd = createString("resourceCd");

    public final StringPath routeCd = createString("routeCd");

    public final NumberPath<Double> setupTime = createNumber("setupTime", Double.class);

    public final NumberPath<Double> stdProcessTime = createNumber("stdProcessTime", Double.class);

    /**
     * A string path. The time paths nearby are plain Double paths, and this class attaches no unit
     * to them.
     */
    public final StringPath timeUom = createString("timeUom");

    public final NumberPath<Double> transferBatchTime = createNumber("transferBatchTime", Double.class);

    //inherited
    public final DateTimePath<LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final NumberPath<Double> waitTime = createNumber("waitTime", Double.class);

    /**
     * Builds a root path. The variable appears as the alias in rendered queries, for example
     * borEntity.setupTime for the static instance.
     */
    public QBorEntity(String variable) {
        super(BorEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QBorEntity(Path<? extends BorEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QBorEntity(PathMetadata metadata) {
        super(BorEntity.class, metadata);
    }

}
