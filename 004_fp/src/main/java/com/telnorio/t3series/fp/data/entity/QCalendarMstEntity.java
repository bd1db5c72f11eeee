/*
 * Exposes CalendarMstEntity columns as typed Querydsl paths: a calendar code, name and
 * description, plus the base audit and scope paths. These come from a QBaseEntity bound to this
 * root, so they share its alias. Linking to detail rows takes an explicit condition such as
 * calendarMstEntity.calendarCd.eq(calendarDtlEntity.calendarCd).
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QCalendarMstEntity is a Querydsl query type for CalendarMstEntity
 */
public class QCalendarMstEntity extends EntityPathBase<CalendarMstEntity> {

    /**
     * Serialization version; changing it invalidates previously serialized instances of this
     * class.
     */
    private static final long serialVersionUID = 1018122683L;

    public static final QCalendarMstEntity calendarMstEntity = new QCalendarMstEntity("calendarMstEntity");

    /**
     * Must precede the inherited fields, or they read null and construction throws
     * NullPointerException.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath calendarCd = createString("calendarCd");

    public final StringPath calendarNm = createString("calendarNm");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath descTxt = createString("descTxt");

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * Uses the given variable as the alias in the query text.
     */
    public QCalendarMstEntity(String variable) {
        super(CalendarMstEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Takes over the type and alias of an existing path.
     */
    public QCalendarMstEntity(Path<? extends CalendarMstEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QCalendarMstEntity(PathMetadata metadata) {
        super(CalendarMstEntity.class, metadata);
    }

}
