/*
 * Supplies typed Querydsl paths for JcTimeEntity, which holds a resource code, a previous and a
 * next route code with a time for each, a divide type code and a time unit. The base fields id,
 * planScope and the audit columns are the same path objects held by _super, so the class depends
 * on _super being initialized first.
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
 * QJcTimeEntity is a Querydsl query type for JcTimeEntity
 */
public class QJcTimeEntity extends EntityPathBase<JcTimeEntity> {

	private static final long serialVersionUID = 491427260L;

	public static final QJcTimeEntity jcTimeEntity = new QJcTimeEntity("jcTimeEntity");

	/**
	 * Declared ahead of the fields that alias its members, since they are copied from it during
	 * construction.
	 */
	public final QBaseEntity _super = new QBaseEntity(this);

	public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

	public final StringPath createdBy = _super.createdBy;

	//inherited
	public final StringPath id = _super.id;

	public final StringPath jcDivideTpCd = createString("jcDivideTpCd");

	/**
	 * Double-valued like prevJcTime, so comparisons and sums take Double arguments; the path
	 * itself carries no unit, which sits in the separate timeUom column.
	 */
	public final NumberPath<Double> nextJcTime = createNumber("nextJcTime", Double.class);

	public final StringPath nextRouteCd = createString("nextRouteCd");

	//inherited
	public final StringPath planScope = _super.planScope;

	public final NumberPath<Double> prevJcTime = createNumber("prevJcTime", Double.class);

	public final StringPath prevRouteCd = createString("prevRouteCd");

	public final StringPath resourceCd = createString("resourceCd");

	public final StringPath timeUom = createString("timeUom");

	public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

	public final StringPath updatedBy = _super.updatedBy;

	public QJcTimeEntity(String variable) {
		super(JcTimeEntity.class, PathMetadataFactory.forVariable(variable));
	}

	public QJcTimeEntity(Path<? extends JcTimeEntity> path) {
		super(path.getType(), path.getMetadata());
	}

	public QJcTimeEntity(PathMetadata metadata) {
		super(JcTimeEntity.class, metadata);
	}

}
