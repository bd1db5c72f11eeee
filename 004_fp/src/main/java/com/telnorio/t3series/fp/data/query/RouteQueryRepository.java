/*
 * Looks up routes together with their stage name, their plant code and name, and their route
 * group's name and description. getDtos left-joins stage, plant and route group onto each route
 * and filters through makeWhereClause. getIds maps every route's plan-scope-and-code key to its
 * id. The Q path fields are set once at construction and shared by both queries.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.RouteDto;
import com.telnorio.t3series.fp.data.entity.QPlantEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;
import com.telnorio.t3series.fp.data.entity.QRouteGrpEntity;
import com.telnorio.t3series.fp.data.entity.QStageEntity;
import com.telnorio.t3series.util.StringUtils;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpRouteQueryRepository")
@RequiredArgsConstructor
public class RouteQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QRouteEntity route = QRouteEntity.routeEntity;
    QRouteGrpEntity routeGrp = QRouteGrpEntity.routeGrpEntity;
    QPlantEntity plant = QPlantEntity.plantEntity;
    QStageEntity stage = QStageEntity.stageEntity;
    /**
     * This depends on route being initialized first. Plan scope "P1" and route code "R7" give the
     * key "P1-R7".
     */
    StringExpression uniqueKey = route.planScope.append("-").append(route.routeCd);

    /**
     * Plant is joined through stage's plan scope and plant code, so a route whose stage row is
     * missing also gets null plant fields. The route group is joined directly on the route's own
     * columns. routeGrp.descTxt is aliased to routeGrpDescTxt because Projections.fields fills DTO
     * fields by name, and route.descTxt already fills descTxt.
     */
    public List<RouteDto> getDtos(String planScope, String routeCd, String routeCdOrNm, String routeGrpCdOrNm) {
        return jpaQueryFactory
                .select(
                        Projections.fields(
                                RouteDto.class,
                                route.id,
                                route.planScope,
                                plant.plantCd,
                                plant.plantNm,
                                route.stageCd,
                                stage.stageNm,
                                route.routeCd,
                                route.routeNm,
                                route.routeGrpCd,
                                routeGrp.routeGrpNm,
                                routeGrp.descTxt.as("routeGrpDescTxt"),
                                route.candidatePeriodCnt,
                                route.divideTpCd,
                                route.batchRouteYn,
                                route.lazyJcTimeYn,
                                route.lotSizeMin,
                                route.lotSizeMax,
                                route.lotSizeMultiplr,
                                route.descTxt,
                                route.createdBy,
                                route.createdAt,
                                route.updatedBy,
                                route.updatedAt
                        )
                )
                .from(route)
                .leftJoin(stage).on(
                        stage.planScope.eq(route.planScope)
                        .and(stage.stageCd.eq(route.stageCd))
                )
                .leftJoin(plant)
                .on(
                        plant.planScope.eq(stage.planScope)
                                .and(plant.plantCd.eq(stage.plantCd))
                )
                .leftJoin(routeGrp)
                .on(
                        routeGrp.planScope.eq(route.planScope)
                        .and(routeGrp.routeGrpCd.eq(route.routeGrpCd))
                )
                .where(makeWhereClause(planScope, routeCd, routeCdOrNm, routeGrpCdOrNm))
                .fetch();
    }

    /**
     * Each argument that StringUtils.isEmpty does not report as empty adds one ANDed predicate.
     * When none qualify, the query is unfiltered.
     */
    private BooleanBuilder makeWhereClause(String planScope, String routeCd, String routeCdOrNm, String routeGrpCdOrNm) {
        BooleanBuilder builder = new BooleanBuilder();

        if (!StringUtils.isEmpty(planScope)) {
            builder.and(route.planScope.eq(planScope));
        }

        // This is an exact code match, while routeCdOrNm below is a substring test on code or
        // name. If both are given, a route must satisfy both.
        if (!StringUtils.isEmpty(routeCd)) {
            builder.and(route.routeCd.eq(routeCd));
        }

        if (!StringUtils.isEmpty(routeCdOrNm)) {
            builder.and(route.routeCd.contains(routeCdOrNm).or(route.routeNm.contains(routeCdOrNm)));
        }

        // The code is tested on the route's own column but the name on the joined group. A route
        // whose group row is missing can therefore still match by code, but never by name.
        if (!StringUtils.isEmpty(routeGrpCdOrNm)) {
            builder.and(route.routeGrpCd.contains(routeGrpCdOrNm).or(routeGrp.routeGrpNm.contains(routeGrpCdOrNm)));
        }

        return builder;
    }

    /**
     * This reads every route with no filter and keys each id by uniqueKey.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory.from(route)
                .transform(GroupBy.groupBy(uniqueKey)
                        .as(route.id));
    }
}
