/*
 * Gives typed Querydsl paths for ItemGrpEntity: its own group code, name, description and
 * production-limit code, plus audit, id and plan-scope paths taken from a QBaseEntity built on
 * this same path. Because the inherited fields reuse the objects held by _super, a predicate on id
 * or planScope here is the same expression as one written through _super.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QItemGrpEntity is a Querydsl query type for ItemGrpEntity
 */
public class QItemGrpEntity extends EntityPathBase<ItemGrpEntity> {

	private static final long serialVersionUID = -1252846814L;

	public static final QItemGrpEntity itemGrpEntity = new QItemGrpEntity("itemGrpEntity");

	/**
	 * Must stay above the fields that read from it; Java runs field initializers in order, so
	 * moving it lower would leave those fields null.
	 */
	public final QBaseEntity _super = new QBaseEntity(this);

	public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

	public final StringPath createdBy = _super.createdBy;

	public final StringPath descTxt = createString("descTxt");

	//inherited
	public final StringPath id = _super.id;

	public final StringPath itemGrpCd = createString("itemGrpCd");

	public final StringPath itemGrpNm = createString("itemGrpNm");

	//inherited
	public final StringPath planScope = _super.planScope;

	public final StringPath prodtnLimitCd = createString("prodtnLimitCd");

	public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

	public final StringPath updatedBy = _super.updatedBy;

	public QItemGrpEntity(String variable) {
		super(ItemGrpEntity.class, PathMetadataFactory.forVariable(variable));
	}

	public QItemGrpEntity(Path<? extends ItemGrpEntity> path) {
		super(path.getType(), path.getMetadata());
	}

	public QItemGrpEntity(PathMetadata metadata) {
		super(ItemGrpEntity.class, metadata);
	}

}
