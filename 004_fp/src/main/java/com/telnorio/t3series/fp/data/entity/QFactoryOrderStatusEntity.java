/*
 * Maps FactoryOrderStatusEntity to typed Querydsl paths for status rows that carry a version code,
 * a group code, status, method and due-date type codes, a date range, a quantity and bucket
 * settings. Every field is a child of this path created with its property name, so renaming an
 * entity property means changing the matching string here too. The useBucket and useQty flags are
 * boolean paths that queries can combine with the bucketSize and qty values in one predicate.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DatePath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QFactoryOrderStatusEntity is a Querydsl query type for FactoryOrderStatusEntity
 */
public class QFactoryOrderStatusEntity extends EntityPathBase<FactoryOrderStatusEntity> {

	private static final long serialVersionUID = 1672315660L;

	public static final QFactoryOrderStatusEntity factoryOrderStatusEntity = new QFactoryOrderStatusEntity("factoryOrderStatusEntity");

	public final StringPath bucketCd = createString("bucketCd");

	/**
	 * Typed as Long while qty below is Double; arguments to its comparisons must be Long values.
	 */
	public final NumberPath<Long> bucketSize = createNumber("bucketSize", Long.class);

	public final DateTimePath<java.time.LocalDateTime> createdAt = createDateTime("createdAt", java.time.LocalDateTime.class);

	public final StringPath createdBy = createString("createdBy");

	public final StringPath dueDateTpCd = createString("dueDateTpCd");

	public final DatePath<java.time.LocalDate> endDt = createDate("endDt", java.time.LocalDate.class);

	public final StringPath groupCd = createString("groupCd");

	public final StringPath id = createString("id");

	public final StringPath methodTpCd = createString("methodTpCd");

	public final NumberPath<Double> qty = createNumber("qty", Double.class);

	public final DatePath<java.time.LocalDate> startDt = createDate("startDt", java.time.LocalDate.class);

	public final StringPath statusTpCd = createString("statusTpCd");

	public final DateTimePath<java.time.LocalDateTime> updatedAt = createDateTime("updatedAt", java.time.LocalDateTime.class);

	public final StringPath updatedBy = createString("updatedBy");

	public final BooleanPath useBucket = createBoolean("useBucket");

	public final BooleanPath useQty = createBoolean("useQty");

	public final StringPath versionCd = createString("versionCd");

	public QFactoryOrderStatusEntity(String variable) {
		super(FactoryOrderStatusEntity.class, PathMetadataFactory.forVariable(variable));
	}

	public QFactoryOrderStatusEntity(Path<? extends FactoryOrderStatusEntity> path) {
		super(path.getType(), path.getMetadata());
	}

	/**
	 * Used when this type is reached as a property of another path; the entity class is fixed and
	 * only the metadata comes from the caller.
	 */
	public QFactoryOrderStatusEntity(PathMetadata metadata) {
		super(FactoryOrderStatusEntity.class, metadata);
	}

}
