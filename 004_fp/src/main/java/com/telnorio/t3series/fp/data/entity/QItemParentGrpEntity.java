/*
 * Provides typed Querydsl paths for ItemParentGrpEntity, pairing its parent-group code, name and
 * description with the id, plan-scope and audit paths read from the _super QBaseEntity created
 * over this path. Queries use the static instance as their alias, or one of the constructors to
 * root the type at a new variable, at another path's metadata or at given metadata.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QItemParentGrpEntity is a Querydsl query type for ItemParentGrpEntity
 */
public class QItemParentGrpEntity extends EntityPathBase<ItemParentGrpEntity> {

	private static final long serialVersionUID = 1666541080L;

	public static final QItemParentGrpEntity itemParentGrpEntity = new QItemParentGrpEntity("itemParentGrpEntity");

	/**
	 * Initialized before createdAt, id, planScope and the other fields that copy its paths;
	 * reordering would make them null.
	 */
	public final QBaseEntity _super = new QBaseEntity(this);

	public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

	public final StringPath createdBy = _super.createdBy;

	public final StringPath descTxt = createString("descTxt");

	//inherited
	public final StringPath id = _super.id;

	public final StringPath itemParentGrpCd = createString("itemParentGrpCd");

	public final StringPath itemParentGrpNm = createString("itemParentGrpNm");

	//inherited
	public final StringPath planScope = _super.planScope;

	public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

	public final StringPath updatedBy = _super.updatedBy;

	public QItemParentGrpEntity(String variable) {
		super(ItemParentGrpEntity.class, PathMetadataFactory.forVariable(variable));
	}

	public QItemParentGrpEntity(Path<? extends ItemParentGrpEntity> path) {
		super(path.getType(), path.getMetadata());
	}

	public QItemParentGrpEntity(PathMetadata metadata) {
		super(ItemParentGrpEntity.class, metadata);
	}

}
