/*
 * Reads demand batch-group rows, either as filtered DTOs or as a map from a composite key to row
 * id. getDtos projects each row into a DTO, left-joins demand and route on plan scope plus code,
 * and applies the optional equality filters from makeWhereClause. getIds skips the filters and
 * joins and groups the raw table by the uniqueKey expression.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.DmndBatchGrpDto;
import com.telnorio.t3series.fp.data.entity.QDemandEntity;
import com.telnorio.t3series.fp.data.entity.QDmndBatchGrpEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpDmndBatchGrpQueryRepository")
@RequiredArgsConstructor
public class DmndBatchGrpQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QDmndBatchGrpEntity dmndBatchGrp = QDmndBatchGrpEntity.dmndBatchGrpEntity;
    QDemandEntity demand = QDemandEntity.demandEntity;
    QRouteEntity route = QRouteEntity.routeEntity;

    /**
     * The key is built in the query as plan scope, demand code and route code joined by hyphens,
     * e.g. "P1-D100-R1". Batch group code is not part of it, so rows that differ only in batch
     * group share one key.
     */
    StringExpression	uniqueKey = dmndBatchGrp.planScope.append("-").append(dmndBatchGrp.dmndCd).append("-").append(dmndBatchGrp.routeCd);


    /**
     * There is no orderBy, so row order is whatever the database returns. Projections.fields maps
     * the selected properties onto DTO fields of the same names.
     */
    public List<DmndBatchGrpDto> getDtos(String planScope, String dmndCd, String routeCd, String batchGrpCd) {
        return jpaQueryFactory.select( Projections.fields(DmndBatchGrpDto.class,
                dmndBatchGrp.id,
                dmndBatchGrp.planScope,
                dmndBatchGrp.dmndCd,
                dmndBatchGrp.routeCd,
                dmndBatchGrp.batchGrpCd,
                dmndBatchGrp.createdBy,
                dmndBatchGrp.createdAt,
                dmndBatchGrp.updatedBy,
                dmndBatchGrp.updatedAt
        ))
        .from(dmndBatchGrp)
        .leftJoin(demand).on(demand.planScope.eq(dmndBatchGrp.planScope).and(demand.dmndCd.eq(dmndBatchGrp.dmndCd)))
        .leftJoin(route).on(route.planScope.eq(dmndBatchGrp.planScope).and(route.routeCd.eq(dmndBatchGrp.routeCd)))
        .where(makeWhereClause(planScope, dmndCd, routeCd, batchGrpCd))
        .fetch();
    }

    /**
     * A null or empty argument adds no condition. With all four blank the query returns every
     * batch-group row.
     */
    private BooleanBuilder makeWhereClause(String planScope, String dmndCd, String routeCd, String batchGrpCd) {
        BooleanBuilder builder = new BooleanBuilder();

        if(planScope != null && !planScope.isEmpty())  builder.and(dmndBatchGrp.planScope.eq(planScope));
        if(dmndCd != null && !dmndCd.isEmpty())  builder.and(dmndBatchGrp.dmndCd.eq(dmndCd));
        if(routeCd != null && !routeCd.isEmpty())  builder.and(dmndBatchGrp.routeCd.eq(routeCd));
        if(batchGrpCd != null && !batchGrpCd.isEmpty())  builder.and(dmndBatchGrp.batchGrpCd.eq(batchGrpCd));

        return builder;
    }

    /**
     * GroupBy.groupBy(...).as(...) returns a map from each distinct uniqueKey value to an id. Rows
     * sharing a key collapse into a single entry, and every row in the table is read because there
     * is no where clause.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory
            .from(dmndBatchGrp)
            .transform(GroupBy.groupBy(uniqueKey).as(dmndBatchGrp.id));
    }
}
