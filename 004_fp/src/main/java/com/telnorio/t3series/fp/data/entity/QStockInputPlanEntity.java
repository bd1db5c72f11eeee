/*
 * Lets queries on StockInputPlanEntity refer to its columns through typed Querydsl paths, covering
 * the item, plant, route, stage and inventory codes and names plus availability quantity and time.
 * Queries start from the stockInputPlanEntity root or a new alias. Each field path is bound to
 * that root when the object is built, and inherited key and audit paths are copied from the
 * QBaseEntity in _super.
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
 * QStockInputPlanEntity is a Querydsl query type for StockInputPlanEntity
 */
public class QStockInputPlanEntity extends EntityPathBase<StockInputPlanEntity> {

    private static final long serialVersionUID = 535941491L;

    public static final QStockInputPlanEntity stockInputPlanEntity = new QStockInputPlanEntity("stockInputPlanEntity");

    /**
     * Created before the fields that read from it. Java initialises fields in declaration order,
     * so placing it after them would leave createdAt and the others null.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Long-typed, so joins or filters on it compare against Long values.
     */
    public final NumberPath<Long> activityId = createNumber("activityId", Long.class);

    /**
     * Double-typed, so filters such as availQty.gt(0.0) and aggregates work numerically.
     */
    public final NumberPath<Double> availQty = createNumber("availQty", Double.class);

    /**
     * LocalDateTime path, allowing range filters such as between two planning times.
     */
    public final DateTimePath<java.time.LocalDateTime> availTs = createDateTime("availTs", java.time.LocalDateTime.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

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

    public final StringPath routeCd = createString("routeCd");

    public final StringPath routeNm = createString("routeNm");

    public final StringPath stageCd = createString("stageCd");

    public final StringPath stageNm = createString("stageNm");

    public final StringPath stockCd = createString("stockCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath versionCd = createString("versionCd");

    public final StringPath woCd = createString("woCd");

    /**
     * Wraps the name in variable path metadata, giving a root whose field paths render as that
     * name followed by the property.
     */
    public QStockInputPlanEntity(String variable) {
        super(StockInputPlanEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QStockInputPlanEntity(Path<? extends StockInputPlanEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QStockInputPlanEntity(PathMetadata metadata) {
        super(StockInputPlanEntity.class, metadata);
    }

}
