/*
 * Queries route sync rows, which link a previous inventory and route to a next inventory and route
 * within a plan scope. getDtos returns the sync columns, filtered by optional exact matches on the
 * plan scope and any of the four codes. getIds maps each row's five-part composite key to its id.
 * The inventory and route entities are each joined twice, so separate named aliases are kept as
 * fields.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.RouteSyncDto;
import com.telnorio.t3series.fp.data.entity.QInventoryEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;
import com.telnorio.t3series.fp.data.entity.QRouteSyncEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpRouteSyncQueryRepository")
@RequiredArgsConstructor
public class RouteSyncQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QRouteSyncEntity routeSync = QRouteSyncEntity.routeSyncEntity;
    /**
     * A separately named alias is needed for each side. Joining one entity twice under the default
     * alias would make both joins refer to the same query variable.
     */
    QInventoryEntity prevInventory = new QInventoryEntity("prevInventory");
    QInventoryEntity nextInventory = new QInventoryEntity("nextInventory");
    QRouteEntity prevRoute = new QRouteEntity("prevRoute");
    QRouteEntity nextRoute = new QRouteEntity("nextRoute");
    /**
     * The five parts are joined by "-". For example, plan scope "P1", previous inventory "I1",
     * previous route "R1", next inventory "I2" and next route "R2" give "P1-I1-R1-I2-R2".
     */
    StringExpression uniqueKey = routeSync.planScope
            .append("-").append(routeSync.prevInventoryCd)
            .append("-").append(routeSync.prevRouteCd)
            .append("-").append(routeSync.nextInventoryCd)
            .append("-").append(routeSync.nextRouteCd);

    /**
     * The joins match on plan scope plus the relevant code. Because they are left joins, a sync
     * row is kept even when its inventory or route row is absent. The projection takes only
     * routeSync columns.
     */
    public List<RouteSyncDto> getDtos(String planScope, String prevInventoryCd, String nextInventoryCd, String prevRouteCd, String nextRouteCd) {
        return jpaQueryFactory
                .select(
                        Projections.fields(
                                RouteSyncDto.class,
                                routeSync.id,
                                routeSync.planScope,
                                routeSync.prevInventoryCd,
                                routeSync.prevRouteCd,
                                routeSync.nextInventoryCd,
                                routeSync.nextRouteCd,
                                routeSync.createdBy,
                                routeSync.createdAt,
                                routeSync.updatedBy,
                                routeSync.updatedAt
                        )
                )
                .from(routeSync)
                .leftJoin(prevInventory).on(
                        prevInventory.planScope.eq(routeSync.planScope)
                                .and(prevInventory.inventoryCd.eq(routeSync.prevInventoryCd))
                )
                .leftJoin(prevRoute).on(
                        prevRoute.planScope.eq(routeSync.planScope)
                                .and(prevRoute.routeCd.eq(routeSync.prevRouteCd))
                )
                .leftJoin(nextInventory).on(
                        nextInventory.planScope.eq(routeSync.planScope)
                                .and(nextInventory.inventoryCd.eq(routeSync.nextInventoryCd))
                )
                .leftJoin(nextRoute).on(
                        nextRoute.planScope.eq(routeSync.planScope)
                                .and(nextRoute.routeCd.eq(routeSync.nextRouteCd))
                )
                .where(makeWhereClause(planScope, prevInventoryCd, nextInventoryCd, prevRouteCd, nextRouteCd))
                .fetch();
    }

    /**
     * Every filter is an exact equality, added only when its argument is non-null and non-empty.
     * Any subset may be combined, and the predicates are ANDed in parameter order.
     */
    private BooleanBuilder makeWhereClause(String planScope, String prevInventoryCd, String nextInventoryCd, String prevRouteCd, String nextRouteCd) {
        BooleanBuilder builder = new BooleanBuilder();

        if (planScope != null && !planScope.isEmpty()) {
            builder.and(routeSync.planScope.eq(planScope));
        }

        if (prevInventoryCd != null && !prevInventoryCd.isEmpty()) {
            builder.and(routeSync.prevInventoryCd.eq(prevInventoryCd));
        }

        if (nextInventoryCd != null && !nextInventoryCd.isEmpty()) {
            builder.and(routeSync.nextInventoryCd.eq(nextInventoryCd));
        }

        if (prevRouteCd != null && !prevRouteCd.isEmpty()) {
            builder.and(routeSync.prevRouteCd.eq(prevRouteCd));
        }

        if (nextRouteCd != null && !nextRouteCd.isEmpty()) {
            builder.and(routeSync.nextRouteCd.eq(nextRouteCd));
        }

        return builder;
    }

    /**
     * This reads every sync row with no filter and keys each id by uniqueKey.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory.from(routeSync)
                .transform(GroupBy.groupBy(uniqueKey)
                        .as(routeSync.id));
    }
}
