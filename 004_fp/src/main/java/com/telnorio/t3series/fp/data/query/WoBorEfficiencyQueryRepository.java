/*
 * Reads work-order resource efficiency rows into WoBorEfficiencyDto through Querydsl, filtered by
 * any of planScope, woCd, routeCd, resourceCd and periodCd, and builds a map from a five-part
 * composite key to row id. getDtos takes its conditions from makeWhereClause, and getIds issues
 * its own unfiltered query using the uniqueKey expression. The five filter arguments are the same
 * five columns that make up the key, so passing all of them narrows the result to the rows that
 * share one key.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.WoBorEfficiencyDto;
import com.telnorio.t3series.fp.data.entity.QPeriodEntity;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;
import com.telnorio.t3series.fp.data.entity.QWoBorEfficiencyEntity;
import com.telnorio.t3series.fp.data.entity.QWorkOrderEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

@Repository("fpWoBorEfficiencyQueryRepository")
@RequiredArgsConstructor
public class WoBorEfficiencyQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QWoBorEfficiencyEntity woBorEfficiency = QWoBorEfficiencyEntity.woBorEfficiencyEntity;
    QWorkOrderEntity workOrder = QWorkOrderEntity.workOrderEntity;
    QRouteEntity route = QRouteEntity.routeEntity;
    QResourceEntity resource = QResourceEntity.resourceEntity;
    QPeriodEntity period = QPeriodEntity.periodEntity;

    /**
     * Joins planScope, woCd, routeCd, resourceCd and periodCd with hyphens, for example
     * "P1-WO7-R2-RES3-M01". It has to follow the woBorEfficiency declaration because field
     * initializers run in order.
     */
    StringExpression uniqueKey =  woBorEfficiency.planScope.append("-").append(woBorEfficiency.woCd).append("-").
        append(woBorEfficiency.routeCd).append("-").append(woBorEfficiency.resourceCd).append("-").append(woBorEfficiency.periodCd);

    /**
     * Four left joins, to work order, route, resource and period, each match on planScope plus
     * that entity's code. None of them supplies a column or a condition, so an efficiency row is
     * returned even when a referenced record is absent. No ordering is applied.
     */
    public List<WoBorEfficiencyDto> getDtos(String planScope, String woCd, String routeCd, String resourceCd, String periodCd) {
        return jpaQueryFactory.select(Projections.fields(WoBorEfficiencyDto.class,
                woBorEfficiency.id,
                woBorEfficiency.planScope,
                woBorEfficiency.woCd,
                woBorEfficiency.routeCd,
                woBorEfficiency.resourceCd,
                woBorEfficiency.periodCd,
                woBorEfficiency.efficiency,
                woBorEfficiency.processTimeTpCd,

                woBorEfficiency.createdBy,
                woBorEfficiency.createdAt,
                woBorEfficiency.updatedBy,
                woBorEfficiency.updatedAt
                
            ))
            .from(woBorEfficiency)
            .leftJoin(workOrder)
                .on(workOrder.planScope.eq(woBorEfficiency.planScope)
                    .and(workOrder.woCd.eq(woBorEfficiency.woCd)))
            .leftJoin(route)
                .on(route.planScope.eq(woBorEfficiency.planScope)
                    .and(route.routeCd.eq(woBorEfficiency.routeCd)))
            .leftJoin(resource)
                .on(resource.planScope.eq(woBorEfficiency.planScope)
                    .and(resource.resourceCd.eq(woBorEfficiency.resourceCd)))
            .leftJoin(period)
                .on(period.planScope.eq(woBorEfficiency.planScope)
                    .and(period.periodCd.eq(woBorEfficiency.periodCd)))
            .where(makeWhereClause(planScope, woCd, routeCd, resourceCd, periodCd))
            .fetch();
    }

    /**
     * Skips each argument that is null or empty and joins the rest as equalities with AND. If none
     * are left, the query is unrestricted.
     */
    private BooleanBuilder makeWhereClause(String planScope, String woCd, String routeCd, String resourceCd, String periodCd) {

        BooleanBuilder builder = new BooleanBuilder();

        if (planScope != null && !planScope.isEmpty()) builder.and(woBorEfficiency.planScope.eq(planScope));
        if (woCd != null && !woCd.isEmpty()) builder.and(woBorEfficiency.woCd.eq(woCd));
        if (routeCd != null && !routeCd.isEmpty()) builder.and(woBorEfficiency.routeCd.eq(routeCd));
        if (resourceCd != null && !resourceCd.isEmpty()) builder.and(woBorEfficiency.resourceCd.eq(resourceCd));
        if (periodCd != null && !periodCd.isEmpty()) builder.and(woBorEfficiency.periodCd.eq(periodCd));

        return builder;
    }

    /**
     * Maps each distinct uniqueKey to one id, reading the whole table without joins or sorting.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory.from(woBorEfficiency).
                transform(GroupBy.groupBy(uniqueKey).
                        as(woBorEfficiency.id));
    }
}
