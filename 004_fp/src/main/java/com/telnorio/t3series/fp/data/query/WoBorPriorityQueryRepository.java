/*
 * Reads work-order resource priority rows into WoBorPriorityDto through Querydsl, with optional
 * equality filters on planScope, woCd, routeCd, resourceCd and periodCd, and builds a map from a
 * five-part composite key to row id. getDtos draws its conditions from makeWhereClause, while
 * getIds queries the table directly through uniqueKey. The key covers the same five columns as the
 * filters.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.WoBorPriorityDto;
import com.telnorio.t3series.fp.data.entity.QPeriodEntity;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;
import com.telnorio.t3series.fp.data.entity.QWoBorPriorityEntity;
import com.telnorio.t3series.fp.data.entity.QWorkOrderEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

@Repository("fpWoBorPriorityQueryRepository")
@RequiredArgsConstructor
public class WoBorPriorityQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QWoBorPriorityEntity woBorPriority = QWoBorPriorityEntity.woBorPriorityEntity;
    QWorkOrderEntity workOrder = QWorkOrderEntity.workOrderEntity;
    QRouteEntity route = QRouteEntity.routeEntity;
    QResourceEntity resource = QResourceEntity.resourceEntity;
    QPeriodEntity period = QPeriodEntity.periodEntity;

    /**
     * Produces planScope-woCd-routeCd-resourceCd-periodCd, for example "P1-WO7-R2-RES3-M01". It is
     * declared below woBorPriority because field initializers run from top to bottom and need that
     * path to be set first.
     */
    StringExpression uniqueKey = woBorPriority.planScope.append("-").append(woBorPriority.woCd).append("-").
        append(woBorPriority.routeCd).append("-").append(woBorPriority.resourceCd).append("-").append(woBorPriority.periodCd);

    /**
     * Work order, route, resource and period are left-joined on planScope plus their own code but
     * add no columns or filters, so every priority row that passes makeWhereClause is kept. Rows
     * sort by priority, then woCd, routeCd and resourceCd, all ascending. periodCd is not a sort
     * key, so rows that differ only in period have no defined order relative to each other.
     */
    public List<WoBorPriorityDto> getDtos(String planScope, String woCd, String routeCd, String resourceCd, String periodCd) {
        return jpaQueryFactory.select(Projections.fields(WoBorPriorityDto.class,
                woBorPriority.id,
                woBorPriority.planScope,
                woBorPriority.woCd,
                woBorPriority.routeCd,
                woBorPriority.resourceCd,
                woBorPriority.periodCd,
                woBorPriority.priority,

                woBorPriority.createdBy,
                woBorPriority.createdAt,
                woBorPriority.updatedBy,
                woBorPriority.updatedAt
                
            ))
            .from(woBorPriority)
            .leftJoin(workOrder)
                .on(workOrder.planScope.eq(woBorPriority.planScope)
                    .and(workOrder.woCd.eq(woBorPriority.woCd)))
            .leftJoin(route)
                .on(route.planScope.eq(woBorPriority.planScope)
                    .and(route.routeCd.eq(woBorPriority.routeCd)))
            .leftJoin(resource)
                .on(resource.planScope.eq(woBorPriority.planScope)
                    .and(resource.resourceCd.eq(woBorPriority.resourceCd)))
            .leftJoin(period)
                .on(period.planScope.eq(woBorPriority.planScope)
                    .and(period.periodCd.eq(woBorPriority.periodCd)))
            .where(makeWhereClause(planScope, woCd, routeCd, resourceCd, periodCd))
            .orderBy(woBorPriority.priority.asc(), woBorPriority.woCd.asc(), woBorPriority.routeCd.asc(), woBorPriority.resourceCd.asc())
            .fetch();
    }

    /**
     * Null or empty arguments add nothing, and the others become equalities joined with AND. With
     * ("P1", null, null, "RES3", null), only planScope and resourceCd are tested.
     */
    private BooleanBuilder makeWhereClause(String planScope, String woCd, String routeCd, String resourceCd, String periodCd) {

        BooleanBuilder builder = new BooleanBuilder();

        if (planScope != null && !planScope.isEmpty()) builder.and(woBorPriority.planScope.eq(planScope));
        if (woCd != null && !woCd.isEmpty()) builder.and(woBorPriority.woCd.eq(woCd));
        if (routeCd != null && !routeCd.isEmpty()) builder.and(woBorPriority.routeCd.eq(routeCd));
        if (resourceCd != null && !resourceCd.isEmpty()) builder.and(woBorPriority.resourceCd.eq(resourceCd));
        if (periodCd != null && !periodCd.isEmpty()) builder.and(woBorPriority.periodCd.eq(periodCd));

        return builder;
    }

    /**
     * Reads all rows without filtering and groups them by uniqueKey, giving one id for each
     * distinct key.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory.from(woBorPriority).
                transform(GroupBy.groupBy(uniqueKey).
                        as(woBorPriority.id));
    }
}
