/*
 * Queries activity records with Querydsl. getDtos left-joins work orders and routes on plan scope
 * plus their code, applies the optional filters from makeWhereClause and projects the rows into
 * CfmActivityDto. getIds maps a text key to each record's id. The numeric activity id is turned
 * into text inside the query so it can form part of that key.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.CfmActivityDto;
import com.telnorio.t3series.fp.data.entity.QCfmActivityEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;
import com.telnorio.t3series.fp.data.entity.QWorkOrderEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

import static com.telnorio.t3series.fp.data.entity.QCfmActivityEntity.cfmActivityEntity;
import static com.telnorio.t3series.fp.data.entity.QRouteEntity.routeEntity;
import static com.telnorio.t3series.fp.data.entity.QWorkOrderEntity.workOrderEntity;

@Repository("fpCfmActivityQueryRepository")
@RequiredArgsConstructor
public class CfmActivityQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QCfmActivityEntity cfmActivity = cfmActivityEntity;
    QWorkOrderEntity workOrder = workOrderEntity;
    QRouteEntity route = routeEntity;
    /**
     * stringValue casts activityId to text in SQL before the concatenation, so plan scope P1 with
     * activity 42 yields "P1-42".
     */
    StringExpression uniqueKey = cfmActivity.planScope.append("-").append(cfmActivity.activityId.stringValue());


    /**
     * activityId is a boxed Long, so callers can pass null to mean any activity; the string
     * arguments treat both null and empty as not given. No orderBy is set, so row order is left to
     * the database.
     */
    public List<CfmActivityDto> getDtos(String planScope, Long activityId, String woCd, String routeCd) {
        return jpaQueryFactory.select(Projections.fields(CfmActivityDto.class,
                cfmActivity.id,
                cfmActivity.planScope,
                cfmActivity.activityId,
                cfmActivity.woCd,
                cfmActivity.routeCd,
                cfmActivity.qty,
                cfmActivity.startTs,
                cfmActivity.endTs,
                cfmActivity.stockUsingTpCd,
                cfmActivity.createdBy,
                cfmActivity.createdAt,
                cfmActivity.updatedBy,
                cfmActivity.updatedAt
        )).from(cfmActivity)
                .leftJoin(workOrder).on(
                        workOrder.planScope.eq(cfmActivity.planScope).and(workOrder.woCd.eq(cfmActivity.woCd))
                )
                .leftJoin(route).on(
                        route.planScope.eq(cfmActivity.planScope).and(route.routeCd.eq(cfmActivity.routeCd))
                )
                .where(makeWhereClause(planScope, activityId, woCd, routeCd))
                .fetch();
    }

    /**
     * Builds an AND of up to four equality tests, one for each supplied argument. With planScope
     * P1 and woCd W7, only those two conditions apply; with nothing supplied, every record
     * matches.
     */
    private BooleanBuilder makeWhereClause(String planScope, Long activityId, String woCd, String routeCd) {
        BooleanBuilder builder = new BooleanBuilder();
        if (planScope != null && !planScope.isEmpty()) {
            builder.and(cfmActivity.planScope.eq(planScope));
        }
        if (activityId != null) {
            builder.and(cfmActivity.activityId.eq(activityId));
        }
        if (woCd != null && !woCd.isEmpty()) {
            builder.and(cfmActivity.woCd.eq(woCd));
        }
        if (routeCd != null && !routeCd.isEmpty()) {
            builder.and(cfmActivity.routeCd.eq(routeCd));
        }
        return builder;
    }

    public Map<String, String> getIds() {
        return jpaQueryFactory
                .from(cfmActivity)
                .transform(GroupBy.groupBy(uniqueKey).as(cfmActivity.id));
    }
}
