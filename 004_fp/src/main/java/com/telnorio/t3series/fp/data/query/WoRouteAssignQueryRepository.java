/*
 * Queries work-order route assignment rows with QueryDSL and maps them to WoRouteAssignDto. Each
 * row is identified by plan scope, work order and route. getDtos applies optional exact-match
 * filters from makeWhereClause. getIds returns a map from a database-concatenated key to each row
 * id.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.WoRouteAssignDto;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;
import com.telnorio.t3series.fp.data.entity.QWoRouteAssignEntity;
import com.telnorio.t3series.fp.data.entity.QWorkOrderEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

import static com.querydsl.core.group.GroupBy.groupBy;

@Repository("fpWoRouteAssignQueryRepository")
@RequiredArgsConstructor
public class WoRouteAssignQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    /**
     * These are the shared generated QueryDSL path singletons; woRouteAssign is declared before
     * uniqueKey because that initializer reads it.
     */
    QWoRouteAssignEntity woRouteAssign = QWoRouteAssignEntity.woRouteAssignEntity;
    QWorkOrderEntity workOrder = QWorkOrderEntity.workOrderEntity;
    QRouteEntity route = QRouteEntity.routeEntity;

    /**
     * For scope P1, work order W1 and route R1 the key is "P1-W1-R1", concatenated by the
     * database.
     */
    StringExpression uniqueKey = woRouteAssign.planScope
            .append("-").append(woRouteAssign.woCd)
            .append("-").append(woRouteAssign.routeCd)
            ;

    /**
     * Results are not ordered. Field names in WoRouteAssignDto must match the selected path names
     * for Projections.fields to fill them.
     */
    public List<WoRouteAssignDto> getDtos(String planScope, String woCd, String routeCd) {
        return jpaQueryFactory
                .select(Projections.fields(WoRouteAssignDto.class,
                        woRouteAssign.id,
                        woRouteAssign.planScope,
                        woRouteAssign.woCd,
                        woRouteAssign.routeCd,
                        woRouteAssign.assignYn,
                        woRouteAssign.createdBy,
                        woRouteAssign.createdAt,
                        woRouteAssign.updatedBy,
                        woRouteAssign.updatedAt
                ))
                .from(woRouteAssign)
                .leftJoin(workOrder).on(workOrder.planScope.eq(woRouteAssign.planScope).and(workOrder.woCd.eq(woRouteAssign.woCd)))
                .leftJoin(route).on(route.planScope.eq(woRouteAssign.planScope).and(route.routeCd.eq(woRouteAssign.routeCd)))
                .where(makeWhereClause(planScope, woCd, routeCd))
                .fetch();
    }

    /**
     * Only non-null, non-empty codes become equality conditions; with none, the query returns
     * every row.
     */
    private BooleanBuilder makeWhereClause(String planScope, String woCd, String routeCd) {
        BooleanBuilder builder = new BooleanBuilder();

        if (planScope != null && !planScope.isEmpty()) {
            builder.and(woRouteAssign.planScope.eq(planScope));
        }
        if (woCd != null && !woCd.isEmpty()) {
            builder.and(woRouteAssign.woCd.eq(woCd));
        }
        if (routeCd != null && !routeCd.isEmpty()) {
            builder.and(woRouteAssign.routeCd.eq(routeCd));
        }

        return builder;
    }

    /**
     * Loads every row, unfiltered, and groups by the composite key, giving one map entry per
     * distinct key.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory.from(woRouteAssign).transform(
                groupBy(uniqueKey).as(woRouteAssign.id)
        );
    }
}
