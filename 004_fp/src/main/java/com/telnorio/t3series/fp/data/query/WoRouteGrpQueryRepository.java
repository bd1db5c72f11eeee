/*
 * Queries work-order route group rows with QueryDSL and maps them to WoRouteGrpDto. getDtos sorts
 * the rows by group priority. makeWhereClause supplies optional exact-match filters on plan scope,
 * work order and route. getIds maps a database-built plan scope, work order and route key to each
 * row id.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.WoRouteGrpDto;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;
import com.telnorio.t3series.fp.data.entity.QWoRouteGrpEntity;
import com.telnorio.t3series.fp.data.entity.QWorkOrderEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

import static com.querydsl.core.group.GroupBy.groupBy;

@Repository("fpWoRouteGrpQueryRepository")
@RequiredArgsConstructor
public class WoRouteGrpQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    /**
     * These are the shared generated QueryDSL path singletons; woRouteGrp must precede uniqueKey,
     * which reads it during field initialization.
     */
    QWoRouteGrpEntity woRouteGrp = QWoRouteGrpEntity.woRouteGrpEntity;
    QWorkOrderEntity workOrder = QWorkOrderEntity.workOrderEntity;
    QRouteEntity route = QRouteEntity.routeEntity;

    /**
     * For scope P1, work order W1 and route R1 the SQL-built key is "P1-W1-R1".
     */
    StringExpression uniqueKey = woRouteGrp.planScope
            .append("-").append(woRouteGrp.woCd)
            .append("-").append(woRouteGrp.routeCd)
            ;

    /**
     * Rows are sorted by grpPriority ascending, with ties broken by work order and then route
     * code, giving callers a deterministic order.
     */
    public List<WoRouteGrpDto> getDtos(String planScope, String woCd, String routeCd) {
        return jpaQueryFactory
                .select(Projections.fields(WoRouteGrpDto.class,
                        woRouteGrp.id,
                        woRouteGrp.planScope,
                        woRouteGrp.woCd,
                        woRouteGrp.routeCd,
                        woRouteGrp.grpPriority,
                        woRouteGrp.createdBy,
                        woRouteGrp.createdAt,
                        woRouteGrp.updatedBy,
                        woRouteGrp.updatedAt
                ))
                .from(woRouteGrp)
                .leftJoin(workOrder).on(workOrder.planScope.eq(woRouteGrp.planScope).and(workOrder.woCd.eq(woRouteGrp.woCd)))
                .leftJoin(route).on(route.planScope.eq(woRouteGrp.planScope).and(route.routeCd.eq(woRouteGrp.routeCd)))
                .where(makeWhereClause(planScope, woCd, routeCd))
                .orderBy(woRouteGrp.grpPriority.asc(), woRouteGrp.woCd.asc(), woRouteGrp.routeCd.asc())
                .fetch();
    }

    /**
     * A code is filtered on only when it is non-null and non-empty; all-null arguments leave the
     * builder empty and return every row.
     */
    private BooleanBuilder makeWhereClause(String planScope, String woCd, String routeCd) {
        BooleanBuilder builder = new BooleanBuilder();

        if (planScope != null && !planScope.isEmpty()) {
            builder.and(woRouteGrp.planScope.eq(planScope));
        }
        if (woCd != null && !woCd.isEmpty()) {
            builder.and(woRouteGrp.woCd.eq(woCd));
        }
        if (routeCd != null && !routeCd.isEmpty()) {
            builder.and(woRouteGrp.routeCd.eq(routeCd));
        }

        return builder;
    }

    /**
     * Reads every route group row, unfiltered, and groups by the composite key, giving one map
     * entry per distinct key.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory.from(woRouteGrp).transform(
                groupBy(uniqueKey).as(woRouteGrp.id)
        );
    }
}
