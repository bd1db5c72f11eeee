/*
 * Exposes typed Querydsl paths for ModelPropertyEntity, name and value rows scoped by a model code
 * and a model type code, with id, plan scope and audit paths reused from the _super QBaseEntity.
 * propertyVal is a StringPath, so any numeric or boolean setting stored there is compared as text
 * in queries unless the caller converts it.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QModelPropertyEntity is a Querydsl query type for ModelPropertyEntity
 */
public class QModelPropertyEntity extends EntityPathBase<ModelPropertyEntity> {

	private static final long serialVersionUID = -201900114L;

	public static final QModelPropertyEntity modelPropertyEntity = new QModelPropertyEntity("modelPropertyEntity");

	/**
	 * Built on this path before the fields that copy its id, planScope and audit paths; those
	 * copies are the same objects, not new paths.
	 */
	public final QBaseEntity _super = new QBaseEntity(this);

	public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

	public final StringPath createdBy = _super.createdBy;

	//inherited
	public final StringPath id = _super.id;

	public final StringPath modelCd = createString("modelCd");

	public final StringPath modelTpCd = createString("modelTpCd");

	//inherited
	public final StringPath planScope = _super.planScope;

	public final StringPath propertyNm = createString("propertyNm");

	public final StringPath propertyVal = createString("propertyVal");

	public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

	public final StringPath updatedBy = _super.updatedBy;

	public QModelPropertyEntity(String variable) {
		super(ModelPropertyEntity.class, PathMetadataFactory.forVariable(variable));
	}

	public QModelPropertyEntity(Path<? extends ModelPropertyEntity> path) {
		super(path.getType(), path.getMetadata());
	}

	public QModelPropertyEntity(PathMetadata metadata) {
		super(ModelPropertyEntity.class, metadata);
	}

}
