/*
 * Provides typed Querydsl paths for InventoryEntity. Code columns tie it to items, stages and
 * inventory groups, and two Double time columns share a unit held in timeUom. The audit and scope
 * paths come from a QBaseEntity on the same root, so every path names one row. Joins to items need
 * explicit conditions, such as inventoryEntity.itemCd.eq(itemEntity.itemCd), because no
 * association paths are declared.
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
 * QInventoryEntity is a Querydsl query type for InventoryEntity
 */
public class QInventoryEntity extends EntityPathBase<InventoryEntity> {

    private static final long serialVersionUID = 1017231527L;

    public static final QInventoryEntity inventoryEntity = new QInventoryEntity("inventoryEntity");

    /**
     * Must sit above the inherited copies; Java initializes fields in order, and a null _super
     * makes construction fail.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath altRoutePolicy = createString("altRoutePolicy");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    /**
     * invFenceTime and invKeepingTime are Double paths whose unit is given by timeUom on the same
     * row; comparing either with a constant assumes that unit.
     */
    public final NumberPath<Double> invFenceTime = createNumber("invFenceTime", Double.class);

    public final NumberPath<Double> invKeepingTime = createNumber("invKeepingTime", Double.class);

    public final StringPath inventoryCd = createString("inventoryCd");

    public final StringPath inventoryGrpCd = createString("inventoryGrpCd");

    public final StringPath inventoryNm = createString("inventoryNm");

    public final StringPath itemCd = createString("itemCd");

    public final StringPath itemTpCd = createString("itemTpCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath stageCd = createString("stageCd");

    /**
     * String paths, so conditions on them are text comparisons such as stockSelectTpCd.eq("x").
     */
    public final StringPath stockSelectTpCd = createString("stockSelectTpCd");

    public final StringPath stockSplitCombination = createString("stockSplitCombination");

    public final StringPath timeUom = createString("timeUom");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * Builds a new root alias from the variable so inventory can be joined to itself.
     */
    public QInventoryEntity(String variable) {
        super(InventoryEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Reuses the alias and type of the given path.
     */
    public QInventoryEntity(Path<? extends InventoryEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QInventoryEntity(PathMetadata metadata) {
        super(InventoryEntity.class, metadata);
    }

}
