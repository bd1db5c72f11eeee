/*
 * Finds route groups by plan scope, by a substring of the group's code or name, and by a substring
 * of the code or name of any resource reached through the group's routes and bor rows. getDtos
 * builds the join chain route group → route → bor → resource, and makeWhereClause supplies its
 * filter. getIds maps every route group's composite key to its id.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.RouteGrpDto;
import com.telnorio.t3series.fp.data.entity.QBorEntity;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;
import com.telnorio.t3series.fp.data.entity.QRouteGrpEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpRouteGrpQueryRepository")
@RequiredArgsConstructor
public class RouteGrpQueryRepository {

    private final JPAQueryFactory jpaQueryFactory;

    QRouteGrpEntity routeGrp = QRouteGrpEntity.routeGrpEntity;
    QRouteEntity route = QRouteEntity.routeEntity;
    QBorEntity bor = QBorEntity.borEntity;
    QResourceEntity resource = QResourceEntity.resourceEntity;
    /**
     * This must stay below routeGrp, because field initializers run in order and an earlier
     * position would dereference null. For plan scope "P1" and code "G1" it yields "P1-G1".
     */
    StringExpression uniqueKey = routeGrp.planScope.append("-").append(routeGrp.routeGrpCd);

    /**
     * After the joins, a group appears once per matching route, bor and resource row. distinct
     * over the selected group columns collapses these into one DTO per group. The left joins keep
     * groups that have no routes as long as no resource filter is given.
     */
    public List<RouteGrpDto> getDtos(String planScope, String routeGrpCdOrNm, String resourceCdOrNm) {
        return jpaQueryFactory
                .select(
                        Projections.fields(
                                RouteGrpDto.class,
                                routeGrp.id,
                                routeGrp.planScope,
                                routeGrp.routeGrpCd,
                                routeGrp.routeGrpNm,
                                routeGrp.descTxt,
                                routeGrp.updatedBy,
                                routeGrp.updatedAt,
                                routeGrp.createdBy,
                                routeGrp.createdAt
                        ))
                .distinct()
                .from(routeGrp)
                .leftJoin(route).on(
                        route.planScope.eq(routeGrp.planScope)
                                .and(route.routeGrpCd.eq(routeGrp.routeGrpCd))
                )
                .leftJoin(bor).on(
                        bor.planScope.eq(route.planScope)
                                .and(bor.routeCd.eq(route.routeCd))
                )
                .leftJoin(resource).on(
                        resource.planScope.eq(bor.planScope)
                                .and(resource.resourceCd.eq(bor.resourceCd))
                )
                .where(makeWhereClause(planScope, routeGrpCdOrNm, resourceCdOrNm))
                .fetch();
    }

    /**
     * Each non-empty argument adds one ANDed predicate, and null or "" counts as absent. With all
     * three absent, the builder stays empty and adds no condition.
     */
    private BooleanBuilder makeWhereClause(String planScope, String routeGrpCdOrNm, String resourceCdOrNm) {
        BooleanBuilder builder = new BooleanBuilder();

        if (planScope != null && !planScope.isEmpty()) {
            builder.and(routeGrp.planScope.eq(planScope));
        }

        if (routeGrpCdOrNm != null && !routeGrpCdOrNm.isEmpty()) {
            builder.and(routeGrp.routeGrpCd.contains(routeGrpCdOrNm)
                    .or(routeGrp.routeGrpNm.contains(routeGrpCdOrNm)));
        }

        // Resource columns come from left joins. When this filter is set, a group with no linked
        // resource drops out, because contains on a null column is not true.
        if (resourceCdOrNm != null && !resourceCdOrNm.isEmpty()) {
            builder.and(resource.resourceCd.contains(resourceCdOrNm)
                    .or(resource.resourceNm.contains(resourceCdOrNm)));
        }

        return builder;
    }

    /**
     * This reads all route groups with no filter. Keys come from uniqueKey and values from the
     * group's id.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory.from(routeGrp)
                .transform(GroupBy.groupBy(uniqueKey)
                        .as(routeGrp.id));
    }
}
