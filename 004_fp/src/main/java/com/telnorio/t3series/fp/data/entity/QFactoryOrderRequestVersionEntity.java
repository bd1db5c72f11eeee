/*
 * Exposes the properties of FactoryOrderRequestVersionEntity as typed Querydsl paths covering a
 * version's start, end, plan and freeze dates, its confirmation time, bucket and module codes, and
 * an account flag. Date-only columns are DatePath of LocalDate while the confirm and audit stamps
 * are DateTimePath of LocalDateTime, so predicates must use the matching Java type. The three
 * constructors build a root path from a variable name, wrap another path's type and metadata, or
 * attach to given metadata.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DatePath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QFactoryOrderRequestVersionEntity is a Querydsl query type for FactoryOrderRequestVersionEntity
 */
public class QFactoryOrderRequestVersionEntity extends EntityPathBase<FactoryOrderRequestVersionEntity> {

	private static final long serialVersionUID = -674258397L;

	/**
	 * Shared root path whose variable name becomes the alias in queries; a self-join needs a
	 * second instance made with another name through the String constructor.
	 */
	public static final QFactoryOrderRequestVersionEntity factoryOrderRequestVersionEntity = new QFactoryOrderRequestVersionEntity("factoryOrderRequestVersionEntity");

	public final StringPath bucketCd = createString("bucketCd");

	public final DateTimePath<java.time.LocalDateTime> confirmTs = createDateTime("confirmTs", java.time.LocalDateTime.class);

	public final DateTimePath<java.time.LocalDateTime> createdAt = createDateTime("createdAt", java.time.LocalDateTime.class);

	public final StringPath createdBy = createString("createdBy");

	public final StringPath descTxt = createString("descTxt");

	public final DatePath<java.time.LocalDate> endDt = createDate("endDt", java.time.LocalDate.class);

	public final DatePath<java.time.LocalDate> freezeDt = createDate("freezeDt", java.time.LocalDate.class);

	public final StringPath id = createString("id");

	public final StringPath moduleCd = createString("moduleCd");

	public final DatePath<java.time.LocalDate> planDt = createDate("planDt", java.time.LocalDate.class);

	public final DatePath<java.time.LocalDate> startDt = createDate("startDt", java.time.LocalDate.class);

	public final DateTimePath<java.time.LocalDateTime> updatedAt = createDateTime("updatedAt", java.time.LocalDateTime.class);

	public final StringPath updatedBy = createString("updatedBy");

	/**
	 * A BooleanPath, so it is tested with isTrue, isFalse or eq(Boolean) rather than compared as
	 * text.
	 */
	public final BooleanPath useAccountYn = createBoolean("useAccountYn");

	public final StringPath versionCd = createString("versionCd");

	public QFactoryOrderRequestVersionEntity(String variable) {
		super(FactoryOrderRequestVersionEntity.class, PathMetadataFactory.forVariable(variable));
	}

	public QFactoryOrderRequestVersionEntity(Path<? extends FactoryOrderRequestVersionEntity> path) {
		super(path.getType(), path.getMetadata());
	}

	public QFactoryOrderRequestVersionEntity(PathMetadata metadata) {
		super(FactoryOrderRequestVersionEntity.class, metadata);
	}

}
