/*
 * Provides typed Querydsl paths for CalendarDtlEntity. Its date range uses DatePath over
 * LocalDate, while the audit timestamps inherited through a QBaseEntity on the same root use
 * DateTimePath over LocalDateTime. Calendar, type and period codes, a color, a description and a
 * Long priority fill out the row.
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
 * QCalendarDtlEntity is a Querydsl query type for CalendarDtlEntity
 */
public class QCalendarDtlEntity extends EntityPathBase<CalendarDtlEntity> {

    private static final long serialVersionUID = -956908151L;

    public static final QCalendarDtlEntity calendarDtlEntity = new QCalendarDtlEntity("calendarDtlEntity");

    /**
     * Must be initialized before the inherited fields that read it; initializers run in
     * declaration order.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath calendarCd = createString("calendarCd");

    public final StringPath calendarTpCd = createString("calendarTpCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath descTxt = createString("descTxt");

    public final StringPath displayColor = createString("displayColor");

    /**
     * Date-only path. Testing whether a day falls inside a row's range, with both ends inclusive,
     * reads startDt.loe(day).and(endDt.goe(day)), where day is a LocalDate; a LocalDateTime
     * argument does not fit this path's type.
     */
    public final DatePath<java.time.LocalDate> endDt = createDate("endDt", java.time.LocalDate.class);

    //inherited
    public final StringPath id = _super.id;

    public final StringPath periodCd = createString("periodCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    /**
     * Long path. Where ranges overlap, ordering by priority.asc() or priority.desc() decides which
     * row comes first.
     */
    public final NumberPath<Long> priority = createNumber("priority", Long.class);

    public final DatePath<java.time.LocalDate> startDt = createDate("startDt", java.time.LocalDate.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * The variable string becomes the alias, so two detail rows can be compared in one query.
     */
    public QCalendarDtlEntity(String variable) {
        super(CalendarDtlEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QCalendarDtlEntity(Path<? extends CalendarDtlEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QCalendarDtlEntity(PathMetadata metadata) {
        super(CalendarDtlEntity.class, metadata);
    }

}
