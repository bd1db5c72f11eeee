/*
 * Exposes StockOutputPlanEntity's properties as typed Querydsl paths. These cover item, plant,
 * stage and inventory codes, boolean flags, and quantity and time pairs for usable and used
 * amounts. The static stockOutputPlanEntity is the default root, and each field path is created
 * relative to it. The key and audit paths come from the QBaseEntity in _super, so one alias covers
 * both.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QStockOutputPlanEntity is a Querydsl query type for StockOutputPlanEntity
 */
public class QStockOutputPlanEntity extends EntityPathBase<StockOutputPlanEntity> {

    private static final long serialVersionUID = 109607504L;

    public static final QStockOutputPlanEntity stockOutputPlanEntity = new QStockOutputPlanEntity("stockOutputPlanEntity");

    /**
     * Has this path as parent, so inherited properties resolve under the same alias. It must
     * precede the inherited fields, which read from it during construction.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Long path; equality filters on it take Long values.
     */
    public final NumberPath<Long> activityId = createNumber("activityId", Long.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath descTxt = createString("descTxt");

    public final StringPath dmndCd = createString("dmndCd");

    public final DateTimePath<java.time.LocalDateTime> expireTs = createDateTime("expireTs", java.time.LocalDateTime.class);

    //inherited
    public final StringPath id = _super.id;

    public final StringPath inputWoCd = createString("inputWoCd");

    public final StringPath inventoryCd = createString("inventoryCd");

    public final StringPath inventoryNm = createString("inventoryNm");

    public final StringPath itemCd = createString("itemCd");

    public final StringPath itemClassCd = createString("itemClassCd");

    public final StringPath itemNm = createString("itemNm");

    public final StringPath itemParentGrpCd = createString("itemParentGrpCd");

    public final StringPath itemParentGrpNm = createString("itemParentGrpNm");

    public final StringPath itemUom = createString("itemUom");

    /**
     * Boolean paths such as this one can serve as predicates on their own or be negated with not.
     */
    public final BooleanPath onHandYn = createBoolean("onHandYn");

    public final BooleanPath peggingYn = createBoolean("peggingYn");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath plantCd = createString("plantCd");

    public final StringPath plantNm = createString("plantNm");

    public final StringPath stageCd = createString("stageCd");

    public final StringPath stageNm = createString("stageNm");

    public final StringPath stockCd = createString("stockCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * Double path. Comparing usableQty with usedQty inside one query, e.g. usedQty.lt(usableQty),
     * works because both share the Double type.
     */
    public final NumberPath<Double> usableQty = createNumber("usableQty", Double.class);

    public final DateTimePath<java.time.LocalDateTime> usableTs = createDateTime("usableTs", java.time.LocalDateTime.class);

    public final NumberPath<Double> usedQty = createNumber("usedQty", Double.class);

    /**
     * Paired with usedQty as a LocalDateTime path, so time filters compare LocalDateTime values.
     */
    public final DateTimePath<java.time.LocalDateTime> usedTs = createDateTime("usedTs", java.time.LocalDateTime.class);

    public final StringPath versionCd = createString("versionCd");

    public final StringPath woCd = createString("woCd");

    public QStockOutputPlanEntity(String variable) {
        super(StockOutputPlanEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Takes the runtime type and metadata of the given path rather than fixing
     * StockOutputPlanEntity.class, so a path of a subclass keeps its own type.
     */
    public QStockOutputPlanEntity(Path<? extends StockOutputPlanEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QStockOutputPlanEntity(PathMetadata metadata) {
        super(StockOutputPlanEntity.class, metadata);
    }

}
