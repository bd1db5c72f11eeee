/*
 * Reads calendar rows that hold an availability flag for each plan scope, route, resource and
 * period, returning them as BorCalendarDto objects, and builds a map from a composite text key to
 * row id. getDtos narrows the rows with the predicate from makeWhereClause, which adds an equality
 * test for each non-empty argument. getIds reads all rows without filtering. Both rely on the
 * Q-type fields and uniqueKey, which are built once at bean construction.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.BorCalendarDto;
import com.telnorio.t3series.fp.data.entity.QBorCalendarEntity;
import com.telnorio.t3series.fp.data.entity.QPeriodEntity;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpBorCalendarQueryRepository")
@RequiredArgsConstructor
public class BorCalendarQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QBorCalendarEntity borCalendar = QBorCalendarEntity.borCalendarEntity;
    QRouteEntity route = QRouteEntity.routeEntity;
    QResourceEntity resource = QResourceEntity.resourceEntity;
    QPeriodEntity period = QPeriodEntity.periodEntity;
    /**
     * Produces keys such as A-R1-M1-W01 from plan scope, route code, resource code and period
     * code, in that order. This is the key format of the getIds map. It depends on borCalendar
     * being initialized first, so it must keep its place below that field.
     */
    StringExpression uniqueKey = borCalendar.planScope.append("-")
            .append(borCalendar.routeCd).append("-")
            .append(borCalendar.resourceCd).append("-")
            .append(borCalendar.periodCd);

    /**
     * The left joins keep calendar rows whose route, resource or period is missing in the same
     * plan scope. Every selected column comes from the calendar table. No ordering is applied.
     */
    public List<BorCalendarDto> getDtos(String planScope, String routeCd, String resourceCd, String periodCd) {
        return jpaQueryFactory
                .select(Projections.fields(BorCalendarDto.class
                        , borCalendar.id
                        , borCalendar.planScope
                        , borCalendar.routeCd
                        , borCalendar.resourceCd
                        , borCalendar.periodCd
                        , borCalendar.availYn
                        , borCalendar.createdBy
                        , borCalendar.createdAt
                        , borCalendar.updatedBy
                        , borCalendar.updatedAt))
                .from(borCalendar)
                .leftJoin(route)
                    .on(route.planScope.eq(borCalendar.planScope)
                        .and(route.routeCd.eq(borCalendar.routeCd)))
                .leftJoin(resource)
                    .on(resource.planScope.eq(borCalendar.planScope)
                        .and(resource.resourceCd.eq(borCalendar.resourceCd)))
                .leftJoin(period)
                    .on(period.planScope.eq(borCalendar.planScope)
                        .and(period.periodCd.eq(borCalendar.periodCd)))
                .where(makeWhereClause(planScope, routeCd, resourceCd, periodCd))
                .fetch();
    }

    /**
     * Conditions test the calendar table's own columns. A null or empty argument adds nothing, so
     * passing only planScope returns every calendar row in that scope, and passing nothing returns
     * the whole table.
     */
    private BooleanBuilder makeWhereClause(String planScope, String routeCd, String resourceCd, String periodCd) {
        BooleanBuilder builder = new BooleanBuilder();

        if (planScope != null && !planScope.isEmpty()) {
            builder.and(borCalendar.planScope.eq(planScope));
        }
        if (routeCd != null && !routeCd.isEmpty()) {
            builder.and(borCalendar.routeCd.eq(routeCd));
        }
        if (resourceCd != null && !resourceCd.isEmpty()) {
            builder.and(borCalendar.resourceCd.eq(resourceCd));
        }
        if (periodCd != null && !periodCd.isEmpty()) {
            builder.and(borCalendar.periodCd.eq(periodCd));
        }
        return builder;
    }

    /**
     * Groups every calendar row by uniqueKey and maps each key to the row's id, with no filter
     * applied.
     */
    public Map<String, String>  getIds() {
        Map<String, String> result = jpaQueryFactory
                .from(borCalendar)
                .transform(GroupBy
                        .groupBy(uniqueKey)
                        .as(borCalendar.id));
        return result;
    }
}
