/*
 * Describes the queryable properties of FactoryOrderDemandEntity as typed Querydsl paths, so
 * queries on demand rows can filter and sort by account, item, plant, version, requested quantity
 * and request time without writing property names as strings. Each public final field is a child
 * path of this instance, built by an inherited create method with the property name it renders in
 * the query. Callers usually start from the static instance, or build another with a different
 * variable when the same entity must appear twice in one query.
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
 * QFactoryOrderDemandEntity is a Querydsl query type for FactoryOrderDemandEntity
 */
public class QFactoryOrderDemandEntity extends EntityPathBase<FactoryOrderDemandEntity> {

	/**
	 * Kept fixed because the base path type is serializable; changing it makes earlier serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = -1198147931L;

	public static final QFactoryOrderDemandEntity factoryOrderDemandEntity = new QFactoryOrderDemandEntity("factoryOrderDemandEntity");

	public final StringPath accountCd = createString("accountCd");

	public final DateTimePath<java.time.LocalDateTime> createdAt = createDateTime("createdAt", java.time.LocalDateTime.class);

	public final StringPath createdBy = createString("createdBy");

	public final StringPath demandCd = createString("demandCd");

	public final StringPath id = createString("id");

	public final StringPath itemCd = createString("itemCd");

	public final StringPath plantCd = createString("plantCd");

	public final NumberPath<Double> requestQty = createNumber("requestQty", Double.class);

	public final DateTimePath<java.time.LocalDateTime> requestTs = createDateTime("requestTs", java.time.LocalDateTime.class);

	public final DateTimePath<java.time.LocalDateTime> updatedAt = createDateTime("updatedAt", java.time.LocalDateTime.class);

	public final StringPath updatedBy = createString("updatedBy");

	public final StringPath versionCd = createString("versionCd");

	public QFactoryOrderDemandEntity(String variable) {
		super(FactoryOrderDemandEntity.class, PathMetadataFactory.forVariable(variable));
	}

	public QFactoryOrderDemandEntity(Path<? extends FactoryOrderDemandEntity> path) {
		super(path.getType(), path.getMetadata());
	}

	public QFactoryOrderDemandEntity(PathMetadata metadata) {
		super(FactoryOrderDemandEntity.class, metadata);
	}

}
