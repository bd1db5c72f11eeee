/*
 * Provides typed Querydsl paths for MovableRouteEntity: a previous and a next route code with a
 * reverseYn flag, plus id, plan scope and audit paths shared with the _super QBaseEntity built
 * over this path. The static instance gives the default query alias; the constructors let a caller
 * root the type under another variable or existing metadata.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QMovableRouteEntity is a Querydsl query type for MovableRouteEntity
 */
public class QMovableRouteEntity extends EntityPathBase<MovableRouteEntity> {

	private static final long serialVersionUID = -1718264687L;

	public static final QMovableRouteEntity movableRouteEntity = new QMovableRouteEntity("movableRouteEntity");

	/**
	 * Must precede the fields that read its paths, because field initializers run top to bottom.
	 */
	public final QBaseEntity _super = new QBaseEntity(this);

	public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

	public final StringPath createdBy = _super.createdBy;

	//inherited
	public final StringPath id = _super.id;

	public final StringPath nextRouteCd = createString("nextRouteCd");

	//inherited
	public final StringPath planScope = _super.planScope;

	public final StringPath prevRouteCd = createString("prevRouteCd");

	/**
	 * BooleanPath, tested with isTrue, isFalse or eq(Boolean).
	 */
	public final BooleanPath reverseYn = createBoolean("reverseYn");

	public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

	public final StringPath updatedBy = _super.updatedBy;

	public QMovableRouteEntity(String variable) {
		super(MovableRouteEntity.class, PathMetadataFactory.forVariable(variable));
	}

	public QMovableRouteEntity(Path<? extends MovableRouteEntity> path) {
		super(path.getType(), path.getMetadata());
	}

	public QMovableRouteEntity(PathMetadata metadata) {
		super(MovableRouteEntity.class, metadata);
	}

}
