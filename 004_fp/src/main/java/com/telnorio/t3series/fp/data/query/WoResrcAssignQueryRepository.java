/*
 * Queries work-order resource assignment rows with QueryDSL and maps them to WoResrcAssignDto.
 * Each row is identified by plan scope, work order, route and resource. getDtos applies the
 * optional exact-match filters built by makeWhereClause. getIds gives a key-to-id map whose key is
 * concatenated in the database from the same four columns.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.WoResrcAssignDto;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;
import com.telnorio.t3series.fp.data.entity.QWoResrcAssignEntity;
import com.telnorio.t3series.fp.data.entity.QWorkOrderEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

import static com.querydsl.core.group.GroupBy.groupBy;

@Repository("fpWoResrcAssignQueryRepository")
@RequiredArgsConstructor
public class WoResrcAssignQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    /**
     * These are the shared generated QueryDSL path singletons; woResrcAssign must stay above
     * uniqueKey because that initializer reads it.
     */
    QWoResrcAssignEntity woResrcAssign = QWoResrcAssignEntity.woResrcAssignEntity;
    QWorkOrderEntity workOrder = QWorkOrderEntity.workOrderEntity;
    QRouteEntity route = QRouteEntity.routeEntity;
    QResourceEntity resource = QResourceEntity.resourceEntity;

    /**
     * Built as a SQL expression: for scope P1, work order W1, route R1 and resource RS1 the key is
     * "P1-W1-R1-RS1".
     */
    StringExpression uniqueKey = woResrcAssign.planScope
            .append("-").append(woResrcAssign.woCd)
            .append("-").append(woResrcAssign.routeCd)
            .append("-").append(woResrcAssign.resourceCd)
            ;

    /**
     * No orderBy is applied, so row order is whatever the database returns. Projections.fields
     * copies each selected path into the WoResrcAssignDto field of the same name.
     */
    public List<WoResrcAssignDto> getDtos(String planScope, String woCd, String routeCd, String resourceCd) {
        return jpaQueryFactory
                .select(Projections.fields(WoResrcAssignDto.class,
                        woResrcAssign.id,
                        woResrcAssign.planScope,
                        woResrcAssign.woCd,
                        woResrcAssign.routeCd,
                        woResrcAssign.resourceCd,
                        woResrcAssign.assignYn,
                        woResrcAssign.createdBy,
                        woResrcAssign.createdAt,
                        woResrcAssign.updatedBy,
                        woResrcAssign.updatedAt
                ))
                .from(woResrcAssign)
                .leftJoin(workOrder).on(workOrder.planScope.eq(woResrcAssign.planScope).and(workOrder.woCd.eq(woResrcAssign.woCd)))
                .leftJoin(route).on(route.planScope.eq(woResrcAssign.planScope).and(route.routeCd.eq(woResrcAssign.routeCd)))
                .leftJoin(resource).on(resource.planScope.eq(woResrcAssign.planScope).and(resource.resourceCd.eq(woResrcAssign.resourceCd)))
                .where(makeWhereClause(planScope, woCd, routeCd, resourceCd))
                .fetch();
    }

    /**
     * Each code is added as an equality test only when it is non-null and non-empty; all-null
     * arguments yield an empty builder and no WHERE condition.
     */
    private BooleanBuilder makeWhereClause(String planScope, String woCd, String routeCd, String resourceCd) {
        BooleanBuilder builder = new BooleanBuilder();

        if (planScope != null && !planScope.isEmpty()) {
            builder.and(woResrcAssign.planScope.eq(planScope));
        }
        if (woCd != null && !woCd.isEmpty()) {
            builder.and(woResrcAssign.woCd.eq(woCd));
        }
        if (routeCd != null && !routeCd.isEmpty()) {
            builder.and(woResrcAssign.routeCd.eq(routeCd));
        }
        if (resourceCd != null && !resourceCd.isEmpty()) {
            builder.and(woResrcAssign.resourceCd.eq(resourceCd));
        }

        return builder;
    }

    /**
     * Reads all assignment rows, unfiltered, and groups them by the SQL-built key, one entry per
     * distinct key.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory.from(woResrcAssign).transform(
                groupBy(uniqueKey).as(woResrcAssign.id)
        );
    }
}
