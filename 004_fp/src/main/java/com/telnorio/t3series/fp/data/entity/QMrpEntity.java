/*
 * Lays out typed Querydsl paths for MrpEntity rows, which carry an input quantity and time
 * together with codes and names for item, item class, parent item group, plant, resource, stage
 * and inventory, plus version and work order codes. Names sit beside codes on the same row, so
 * queries here can filter or sort by display name without joining the group, plant or resource
 * types. Id, plan scope and audit paths are the ones owned by _super.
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
 * QMrpEntity is a Querydsl query type for MrpEntity
 */
public class QMrpEntity extends EntityPathBase<MrpEntity> {

	private static final long serialVersionUID = -200461957L;

	public static final QMrpEntity mrpEntity = new QMrpEntity("mrpEntity");

	/**
	 * Initialized first so the inherited field copies below see a non-null object.
	 */
	public final QBaseEntity _super = new QBaseEntity(this);

	public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

	public final StringPath createdBy = _super.createdBy;

	//inherited
	public final StringPath id = _super.id;

	/**
	 * Double quantity path, so comparisons and sums take Double arguments.
	 */
	public final NumberPath<Double> inputQty = createNumber("inputQty", Double.class);

	public final DateTimePath<java.time.LocalDateTime> inputTs = createDateTime("inputTs", java.time.LocalDateTime.class);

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

	public final StringPath resourceCd = createString("resourceCd");

	public final StringPath resourceNm = createString("resourceNm");

	public final StringPath stageCd = createString("stageCd");

	public final StringPath stageNm = createString("stageNm");

	public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

	public final StringPath updatedBy = _super.updatedBy;

	public final StringPath versionCd = createString("versionCd");

	public final StringPath woCd = createString("woCd");

	/**
	 * Creates a root path whose alias is the given variable, e.g. new QMrpEntity("m2") for a
	 * second MrpEntity in the same query alongside mrpEntity.
	 */
	public QMrpEntity(String variable) {
		super(MrpEntity.class, PathMetadataFactory.forVariable(variable));
	}

	public QMrpEntity(Path<? extends MrpEntity> path) {
		super(path.getType(), path.getMetadata());
	}

	public QMrpEntity(PathMetadata metadata) {
		super(MrpEntity.class, metadata);
	}

}
