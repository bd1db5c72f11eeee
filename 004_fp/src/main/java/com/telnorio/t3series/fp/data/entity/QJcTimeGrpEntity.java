/*
 * Sets out typed Querydsl paths for JcTimeGrpEntity at group level: previous and next route group
 * codes take the place of the single route codes in QJcTimeEntity, alongside the resource code,
 * divide type code, the two Double times and the time unit. Base columns come from the _super
 * QBaseEntity built over this path, so id and planScope expressions are shared with it.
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
 * QJcTimeGrpEntity is a Querydsl query type for JcTimeGrpEntity
 */
public class QJcTimeGrpEntity extends EntityPathBase<JcTimeGrpEntity> {

	private static final long serialVersionUID = 1631040687L;

	public static final QJcTimeGrpEntity jcTimeGrpEntity = new QJcTimeGrpEntity("jcTimeGrpEntity");

	/**
	 * Has to be initialized before the inherited field copies below it, or they would read null.
	 */
	public final QBaseEntity _super = new QBaseEntity(this);

	public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

	public final StringPath createdBy = _super.createdBy;

	//inherited
	public final StringPath id = _super.id;

	public final StringPath jcDivideTpCd = createString("jcDivideTpCd");

	public final NumberPath<Double> nextJcTime = createNumber("nextJcTime", Double.class);

	/**
	 * Where QJcTimeEntity has nextRouteCd, this type renders nextRouteGrpCd, so code shared
	 * between the two types must switch field names rather than reuse one.
	 */
	public final StringPath nextRouteGrpCd = createString("nextRouteGrpCd");

	//inherited
	public final StringPath planScope = _super.planScope;

	public final NumberPath<Double> prevJcTime = createNumber("prevJcTime", Double.class);

	public final StringPath prevRouteGrpCd = createString("prevRouteGrpCd");

	public final StringPath resourceCd = createString("resourceCd");

	public final StringPath timeUom = createString("timeUom");

	public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

	public final StringPath updatedBy = _super.updatedBy;

	public QJcTimeGrpEntity(String variable) {
		super(JcTimeGrpEntity.class, PathMetadataFactory.forVariable(variable));
	}

	public QJcTimeGrpEntity(Path<? extends JcTimeGrpEntity> path) {
		super(path.getType(), path.getMetadata());
	}

	public QJcTimeGrpEntity(PathMetadata metadata) {
		super(JcTimeGrpEntity.class, metadata);
	}

}
