/*
 * Reads demand BOR-efficiency rows, either as filtered DTOs or as a map from a five-part key to
 * row id. getDtos projects efficiency and process-time type along with the row's codes and audit
 * columns. It left-joins demand, route, resource and period, each matched on plan scope plus its
 * code, and narrows the result with optional equality filters from makeWhereClause. getIds works
 * on the raw table only, grouping by uniqueKey with no filter or join.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.DmndBorEfficiencyDto;
import com.telnorio.t3series.fp.data.entity.QDemandEntity;
import com.telnorio.t3series.fp.data.entity.QDmndBorEfficiencyEntity;
import com.telnorio.t3series.fp.data.entity.QPeriodEntity;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpDmndBorEfficiencyQueryRepository")
@RequiredArgsConstructor
public class DmndBorEfficiencyQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QDmndBorEfficiencyEntity dmndBorEfficiency = QDmndBorEfficiencyEntity.dmndBorEfficiencyEntity;
    QDemandEntity demand = QDemandEntity.demandEntity;
    QRouteEntity route = QRouteEntity.routeEntity;
    QResourceEntity resource = QResourceEntity.resourceEntity;
    QPeriodEntity period = QPeriodEntity.periodEntity;

    /**
     * The key joins plan scope, demand, route, resource and period codes with hyphens, e.g.
     * "P1-D100-R1-RES2-W05". These are the same five columns that makeWhereClause can filter on.
     */
    StringExpression	uniqueKey = dmndBorEfficiency.planScope.append("-").append(dmndBorEfficiency.dmndCd).append("-").append(dmndBorEfficiency.routeCd).append("-")
            .append(dmndBorEfficiency.resourceCd).append("-").append(dmndBorEfficiency.periodCd);

    /**
     * The query has no orderBy, so callers cannot rely on row order. The joined tables add no
     * selected columns. Each accepts a null-padded match because the joins are left joins, so an
     * efficiency row with no matching period or resource still appears.
     */
    public List<DmndBorEfficiencyDto> getDtos(String planScope, String dmndCd, String routeCd, String resourceCd, String periodCd) {
        return jpaQueryFactory.select( Projections.fields(DmndBorEfficiencyDto.class,
                dmndBorEfficiency.id,
                dmndBorEfficiency.planScope,
                dmndBorEfficiency.dmndCd,
                dmndBorEfficiency.routeCd,
                dmndBorEfficiency.resourceCd,
                dmndBorEfficiency.periodCd,
                dmndBorEfficiency.efficiency,
                dmndBorEfficiency.processTimeTpCd,
                dmndBorEfficiency.createdBy,
                dmndBorEfficiency.createdAt,
                dmndBorEfficiency.updatedBy,
                dmndBorEfficiency.updatedAt
        ))
            .from(dmndBorEfficiency)
            .leftJoin(demand).on(demand.planScope.eq(dmndBorEfficiency.planScope).and(demand.dmndCd.eq(dmndBorEfficiency.dmndCd)))
            .leftJoin(route).on(route.planScope.eq(dmndBorEfficiency.planScope).and(route.routeCd.eq(dmndBorEfficiency.routeCd)))
            .leftJoin(resource).on(resource.planScope.eq(dmndBorEfficiency.planScope).and(resource.resourceCd.eq(dmndBorEfficiency.resourceCd)))
            .leftJoin(period).on(period.planScope.eq(dmndBorEfficiency.planScope).and(period.periodCd.eq(dmndBorEfficiency.periodCd)))            
            .where(makeWhereClause(planScope, dmndCd, routeCd, resourceCd, periodCd))
            .fetch();
    }

    /**
     * Each non-blank argument adds one ANDed equality on the efficiency row's own column. For
     * example, ("P1", null, null, "RES2", "") filters on plan scope and resource only, and
     * all-blank input returns the whole table.
     */
    private BooleanBuilder makeWhereClause(String planScope, String dmndCd, String routeCd, String resourceCd, String periodCd) {
        BooleanBuilder builder = new BooleanBuilder();

        if(planScope != null && !planScope.isEmpty())  builder.and(dmndBorEfficiency.planScope.eq(planScope));
        if(dmndCd != null && !dmndCd.isEmpty())  builder.and(dmndBorEfficiency.dmndCd.eq(dmndCd));
        if(routeCd != null && !routeCd.isEmpty())  builder.and(dmndBorEfficiency.routeCd.eq(routeCd));
        if(resourceCd != null && !resourceCd.isEmpty())  builder.and(dmndBorEfficiency.resourceCd.eq(resourceCd));
        if(periodCd != null && !periodCd.isEmpty())  builder.and(dmndBorEfficiency.periodCd.eq(periodCd));

        return builder;
    }

    /**
     * Every efficiency row is read and grouped by the five-part key, so the map holds one id per
     * distinct key. Because this skips the joins used by getDtos, the set of ids here comes from
     * the table alone.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory
            .from(dmndBorEfficiency)
            .transform(GroupBy.groupBy(uniqueKey).as(dmndBorEfficiency.id));
    }
}
