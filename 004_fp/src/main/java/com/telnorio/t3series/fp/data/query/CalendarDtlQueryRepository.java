/*
 * Lists calendar period details together with the owning calendar's name. getDtos left-joins the
 * calendar master on plan scope and calendar code, filters with makeWhereClause and sorts the
 * result. getIds maps a three-part text key to each detail id. The filter can test master columns,
 * so it depends on the join that getDtos sets up.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.CalendarDtlDto;
import com.telnorio.t3series.fp.data.entity.QCalendarDtlEntity;
import com.telnorio.t3series.fp.data.entity.QCalendarMstEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

import static com.telnorio.t3series.fp.data.entity.QCalendarDtlEntity.calendarDtlEntity;
import static com.telnorio.t3series.fp.data.entity.QCalendarMstEntity.calendarMstEntity;

@Repository("fpCalendarDtlQueryRepository")
@RequiredArgsConstructor
public class CalendarDtlQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QCalendarDtlEntity calendarDtl = calendarDtlEntity;
    QCalendarMstEntity calendarMst = calendarMstEntity;
    /**
     * Key is planScope-calendarCd-periodCd, for example "P1-CAL1-M01".
     */
    StringExpression uniqueKey = calendarDtl.planScope.append("-")
            .append(calendarDtl.calendarCd).append("-").append(calendarDtl.periodCd);

    /**
     * calendarNm comes from the joined master, and when no master row matches, the left join
     * leaves it null in the DTO. Rows come back by ascending priority, with ties broken by
     * calendar code.
     */
    public List<CalendarDtlDto> getDtos(String planScope, String calendarCdOrNm, String periodCd) {
        return jpaQueryFactory.select(Projections.fields(CalendarDtlDto.class,
                calendarDtl.id,
                calendarDtl.planScope,
                calendarDtl.calendarCd,
                calendarMst.calendarNm,
                calendarDtl.periodCd,
                calendarDtl.calendarTpCd,

                calendarDtl.priority,
                calendarDtl.startDt,
                calendarDtl.endDt,
                calendarDtl.displayColor,
                calendarDtl.descTxt
        )).from(calendarDtl)
                .leftJoin(calendarMst).on(
                        calendarMst.planScope.eq(calendarDtl.planScope).and(calendarMst.calendarCd.eq(calendarDtl.calendarCd)))
                .where(makeWhereClause(planScope, calendarCdOrNm, periodCd))
                .orderBy(calendarDtl.priority.asc(),calendarDtl.calendarCd.asc())
                .fetch();
    }

    private BooleanBuilder makeWhereClause(String planScope, String calendarCdOrNm, String periodCd) {
        BooleanBuilder builder = new BooleanBuilder();
        if (planScope != null && !planScope.isEmpty()) {
            builder.and(calendarDtl.planScope.eq(planScope));
        }
        // One search text is matched as a substring against either the master's code or its name.
        // A detail whose master row is missing has null in both columns, so it drops out whenever
        // this filter is set.
        if (calendarCdOrNm != null && !calendarCdOrNm.isEmpty()) {
            builder.and(calendarMst.calendarCd.contains(calendarCdOrNm).or(calendarMst.calendarNm.contains(calendarCdOrNm)));
        }
        if (periodCd != null && !periodCd.isEmpty()) {
            builder.and(calendarDtl.periodCd.eq(periodCd));
        }
        return builder;
    }

    public Map<String, String> getIds() {
        return jpaQueryFactory
                .from(calendarDtl)
                .transform(GroupBy.groupBy(uniqueKey).as(calendarDtl.id));
    }
}
