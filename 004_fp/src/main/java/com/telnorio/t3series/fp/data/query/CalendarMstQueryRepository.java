/*
 * Reads calendar master rows with Querydsl. getDtos filters with makeWhereClause, projects into
 * CalendarMstDto and sorts by calendar code. getIds maps the text key planScope-calendarCd, for
 * example "P1-CAL1", to each id. Both methods share the path and key expression held in fields.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.CalendarMstDto;
import com.telnorio.t3series.fp.data.entity.QCalendarMstEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

import static com.telnorio.t3series.fp.data.entity.QCalendarMstEntity.calendarMstEntity;

@Repository("fpCalendarMstQueryRepository")
@RequiredArgsConstructor
public class CalendarMstQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QCalendarMstEntity calendarMst = calendarMstEntity;
    StringExpression uniqueKey = calendarMst.planScope.append("-").append(calendarMst.calendarCd);

    public List<CalendarMstDto> getDtos(String planScope, String calendarCdOrNm) {
        return jpaQueryFactory.select(Projections.fields(CalendarMstDto.class,
                calendarMst.id,
                calendarMst.planScope,
                calendarMst.calendarCd,
                calendarMst.calendarNm,
                calendarMst.descTxt,
                calendarMst.createdBy,
                calendarMst.createdAt,
                calendarMst.updatedBy,
                calendarMst.updatedAt
        )).from(calendarMst)
                .where(makeWhereClause(planScope, calendarCdOrNm))
                .orderBy(calendarMst.calendarCd.asc())
                .fetch();
    }

    /**
     * Plan scope must match exactly. The second argument is a substring searched in both code and
     * name, so "CAL" matches code "CAL1" as well as any name that contains it. A null or empty
     * argument adds no condition, and with neither set every calendar is returned.
     */
    private BooleanBuilder makeWhereClause(String planScope, String calendarCdOrNm) {
        BooleanBuilder builder = new BooleanBuilder();
        if (planScope != null && !planScope.isEmpty()) {
            builder.and(calendarMst.planScope.eq(planScope));
        }
        if (calendarCdOrNm != null && !calendarCdOrNm.isEmpty()) {
            builder.and(calendarMst.calendarCd.contains(calendarCdOrNm).or(calendarMst.calendarNm.contains(calendarCdOrNm)));
        }
        return builder;
    }

    /**
     * Reads the whole table with no filter and builds the map in memory from the grouped rows.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory
                .from(calendarMst)
                .transform(GroupBy.groupBy(uniqueKey).as(calendarMst.id));
    }
}
