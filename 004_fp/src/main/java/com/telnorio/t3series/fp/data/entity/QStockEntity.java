/*
 * Provides Querydsl paths for the properties of StockEntity, including quantity, priority and
 * several timestamps, so stock queries can compare and order them using matching Java types. The
 * stockEntity constant is the root. Each field path records its property name under that root, and
 * the key and audit paths are taken from _super so they share the same alias.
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
 * QStockEntity is a Querydsl query type for StockEntity
 */
public class QStockEntity extends EntityPathBase<StockEntity> {

    /**
     * Paths are Serializable; changing this value makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 888436134L;

    public static final QStockEntity stockEntity = new QStockEntity("stockEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * A BooleanPath, so it can be used directly as a predicate or with isTrue and isFalse.
     */
    public final BooleanPath activeYn = createBoolean("activeYn");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath descTxt = createString("descTxt");

    /**
     * Date-time path: predicates such as before, after or between compare LocalDateTime values.
     */
    public final DateTimePath<java.time.LocalDateTime> expireTs = createDateTime("expireTs", java.time.LocalDateTime.class);

    public final StringPath grade = createString("grade");

    //inherited
    public final StringPath id = _super.id;

    public final StringPath infiniteTpCd = createString("infiniteTpCd");

    public final StringPath inventoryCd = createString("inventoryCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    /**
     * Long-typed number path, so ordering by it sorts numerically rather than as text, e.g. 10
     * comes after 9.
     */
    public final NumberPath<Long> priority = createNumber("priority", Long.class);

    public final StringPath projectionInventoryCd = createString("projectionInventoryCd");

    public final StringPath projectionWoCd = createString("projectionWoCd");

    public final DateTimePath<java.time.LocalDateTime> projectionWoDueDate = createDateTime("projectionWoDueDate", java.time.LocalDateTime.class);

    /**
     * Double-typed, so aggregates such as sum return Double and comparisons take Double operands.
     */
    public final NumberPath<Double> qty = createNumber("qty", Double.class);

    public final DateTimePath<java.time.LocalDateTime> receiptTs = createDateTime("receiptTs", java.time.LocalDateTime.class);

    public final StringPath stockCd = createString("stockCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final DateTimePath<java.time.LocalDateTime> usableTs = createDateTime("usableTs", java.time.LocalDateTime.class);

    public QStockEntity(String variable) {
        super(StockEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QStockEntity(Path<? extends StockEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QStockEntity(PathMetadata metadata) {
        super(StockEntity.class, metadata);
    }

}
