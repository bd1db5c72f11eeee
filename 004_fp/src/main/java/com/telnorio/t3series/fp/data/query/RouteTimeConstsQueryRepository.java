/*
 * Reads route time constraint rows filtered by plan scope and route code. getIds builds its map
 * from the DTOs that getDtos returns, not from a grouped query. Both public methods share the same
 * Q path fields.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.RouteTimeConstsDto;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;
import com.telnorio.t3series.fp.data.entity.QRouteTimeConstsEntity;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpRouteTimeConstsQueryRepository")
@RequiredArgsConstructor
public class RouteTimeConstsQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QRouteTimeConstsEntity routeTimeConsts = QRouteTimeConstsEntity.routeTimeConstsEntity;
    QRouteEntity route = QRouteEntity.routeEntity;

    /**
     * The left join to route matches on plan scope and code and does not remove constraint rows
     * that lack a route. Only routeTimeConsts columns are projected.
     */
    public List<RouteTimeConstsDto> getDtos(String planScope, String routeCd) {
        return jpaQueryFactory
                .select(
                        Projections.fields(
                                RouteTimeConstsDto.class,
                                routeTimeConsts.id,
                                routeTimeConsts.planScope,
                                routeTimeConsts.routeCd,
                                routeTimeConsts.constsTm,
                                routeTimeConsts.constsTmTpCd,
                                routeTimeConsts.calendarWorkYn,
                                routeTimeConsts.createdBy,
                                routeTimeConsts.createdAt,
                                routeTimeConsts.updatedBy,
                                routeTimeConsts.updatedAt
                        )
                )
                .from(routeTimeConsts)
                .leftJoin(route).on(
                        route.planScope.eq(routeTimeConsts.planScope)
                                .and(route.routeCd.eq(routeTimeConsts.routeCd))
                )
                .where(makeWhereClause(planScope, routeCd))
                .fetch();
    }

    /**
     * Both filters are exact matches, and null or "" skips them. Passing two nulls returns every
     * row.
     */
    private BooleanBuilder makeWhereClause(String planScope, String routeCd) {
        BooleanBuilder builder = new BooleanBuilder();

        if (planScope != null && !planScope.isEmpty()) {
            builder.and(routeTimeConsts.planScope.eq(planScope));
        }

        if (routeCd != null && !routeCd.isEmpty()) {
            builder.and(routeTimeConsts.routeCd.eq(routeCd));
        }

        return builder;
    }

    /**
     * Passing nulls to getDtos loads all rows into memory. Each DTO's getUniqueKey supplies the
     * map key. On a repeated key, the merge function keeps the first id, so Collectors.toMap does
     * not throw IllegalStateException.
     */
    public Map<String, String> getIds() {
        return getDtos(null, null).stream()
                .collect(Collectors.toMap(RouteTimeConstsDto::getUniqueKey, RouteTimeConstsDto::getId, (first, second) -> first));
    }
}
