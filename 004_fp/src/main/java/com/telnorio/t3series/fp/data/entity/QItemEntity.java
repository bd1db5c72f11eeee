/*
 * Exposes ItemEntity as typed Querydsl paths. Codes and names are strings, and two dates, npi and
 * eol, use DatePath over LocalDate. baseLt, displaySeq and priority are Long, and the three woSize
 * columns are Double. The audit and scope paths come from a QBaseEntity on the same root, so they
 * share this alias.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DatePath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QItemEntity is a Querydsl query type for ItemEntity
 */
public class QItemEntity extends EntityPathBase<ItemEntity> {

    private static final long serialVersionUID = 1835179918L;

    public static final QItemEntity itemEntity = new QItemEntity("itemEntity");

    /**
     * Initialized before the inherited fields read it; reversing that order leaves it null and
     * throws during construction.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Long path, so arithmetic such as baseLt.add(1L) stays Long.
     */
    public final NumberPath<Long> baseLt = createNumber("baseLt", Long.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath descTxt = createString("descTxt");

    public final StringPath displayColor = createString("displayColor");

    public final NumberPath<Long> displaySeq = createNumber("displaySeq", Long.class);

    /**
     * npi and eol are date-only paths. Checking whether a date d lies between them reads
     * npi.loe(d).and(eol.goe(d)), and a null in either column makes that row fail the test.
     */
    public final DatePath<java.time.LocalDate> eol = createDate("eol", java.time.LocalDate.class);

    //inherited
    public final StringPath id = _super.id;

    public final StringPath itemCd = createString("itemCd");

    public final StringPath itemClassCd = createString("itemClassCd");

    public final StringPath itemGrpCd = createString("itemGrpCd");

    public final StringPath itemNm = createString("itemNm");

    public final StringPath itemParentGrpCd = createString("itemParentGrpCd");

    public final StringPath itemUom = createString("itemUom");

    public final DatePath<java.time.LocalDate> npi = createDate("npi", java.time.LocalDate.class);

    //inherited
    public final StringPath planScope = _super.planScope;

    /**
     * Long path; orderBy(priority.asc(), displaySeq.asc()) sorts by priority first and breaks ties
     * with displaySeq.
     */
    public final NumberPath<Long> priority = createNumber("priority", Long.class);

    public final StringPath prodtnLimitCd = createString("prodtnLimitCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * woSizeMax, woSizeMin and woSizeMultiplr are Double paths, so a range test such as
     * woSizeMin.loe(q).and(woSizeMax.goe(q)) needs a Double q.
     */
    public final NumberPath<Double> woSizeMax = createNumber("woSizeMax", Double.class);

    public final NumberPath<Double> woSizeMin = createNumber("woSizeMin", Double.class);

    public final NumberPath<Double> woSizeMultiplr = createNumber("woSizeMultiplr", Double.class);

    /**
     * The variable is used as the alias in the rendered query, so distinct names permit
     * self-joins.
     */
    public QItemEntity(String variable) {
        super(ItemEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Takes type and alias from the given path, which may be typed as a subclass of ItemEntity.
     */
    public QItemEntity(Path<? extends ItemEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Wraps existing metadata and fixes the type to ItemEntity.
     */
    public QItemEntity(PathMetadata metadata) {
        super(ItemEntity.class, metadata);
    }

}
