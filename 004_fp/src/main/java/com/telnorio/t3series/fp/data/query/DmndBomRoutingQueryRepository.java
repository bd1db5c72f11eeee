/*
 * Reads demand BOM-routing rows, either as DTOs or as a map from a composite key to row id.
 * getDtos selects the routing columns and left-joins demand, route and inventory, each matched on
 * plan scope plus its own code. It filters through makeWhereClause and sorts by priority and then
 * by the demand, route and inventory codes. getIds bypasses the filters and joins and groups the
 * whole table by uniqueKey.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.DmndBomRoutingDto;
import com.telnorio.t3series.fp.data.entity.QDemandEntity;
import com.telnorio.t3series.fp.data.entity.QDmndBomRoutingEntity;
import com.telnorio.t3series.fp.data.entity.QInventoryEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpDmndBomRoutingQueryRepository")
@RequiredArgsConstructor
public class DmndBomRoutingQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QDmndBomRoutingEntity dmndBomRouting = QDmndBomRoutingEntity.dmndBomRoutingEntity;
    QDemandEntity demand = QDemandEntity.demandEntity;
    QRouteEntity route = QRouteEntity.routeEntity;
    QInventoryEntity inventory = QInventoryEntity.inventoryEntity;

    /**
     * The six parts are joined by hyphens in the database, e.g. "P1-D100-OP1-R1-INV9-B1".
     * Operation type and BOM type are part of the key even though getDtos cannot filter on them.
     */
    StringExpression	uniqueKey = dmndBomRouting.planScope.append("-").append(dmndBomRouting.dmndCd).append("-").append(dmndBomRouting.operationTpCd).append("-").append(dmndBomRouting.routeCd)
            .append("-").append(dmndBomRouting.inventoryCd).append("-").append(dmndBomRouting.bomTpCd);

    /**
     * Rows are sorted with priority first, so the lowest priority value comes first. Ties fall
     * back to demand, route and inventory code in that order.
     */
    public List<DmndBomRoutingDto> getDtos(String planScope, String dmndCd, String routeCd, String inventoryCd) {
        return jpaQueryFactory.select( Projections.fields(DmndBomRoutingDto.class,
                dmndBomRouting.id,
                dmndBomRouting.planScope,
                dmndBomRouting.dmndCd,
                dmndBomRouting.operationTpCd,
                dmndBomRouting.routeCd,
                dmndBomRouting.inventoryCd,
                dmndBomRouting.bomTpCd,
                dmndBomRouting.bomRate,
                dmndBomRouting.priority,
                dmndBomRouting.inputTpCd,
                dmndBomRouting.createdBy,
                dmndBomRouting.createdAt,
                dmndBomRouting.updatedBy,
                dmndBomRouting.updatedAt
        ))
            .from(dmndBomRouting)
            .leftJoin(demand).on(demand.planScope.eq(dmndBomRouting.planScope).and(demand.dmndCd.eq(dmndBomRouting.dmndCd)))
            .leftJoin(route).on(route.planScope.eq(dmndBomRouting.planScope).and(route.routeCd.eq(dmndBomRouting.routeCd)))
            .leftJoin(inventory).on(inventory.planScope.eq(dmndBomRouting.planScope).and(inventory.inventoryCd.eq(dmndBomRouting.inventoryCd)))
            .where(makeWhereClause(planScope, dmndCd, routeCd, inventoryCd))
            .orderBy(dmndBomRouting.priority.asc(), dmndBomRouting.dmndCd.asc(), dmndBomRouting.routeCd.asc(), dmndBomRouting.inventoryCd.asc())
            .fetch();
    }

    /**
     * Only four columns can be filtered. Blank or null arguments are skipped, so passing all nulls
     * returns every routing row in the sort order of getDtos.
     */
    private BooleanBuilder makeWhereClause(String planScope, String dmndCd, String routeCd, String inventoryCd) {
        BooleanBuilder builder = new BooleanBuilder();

        if(planScope != null && !planScope.isEmpty())  builder.and(dmndBomRouting.planScope.eq(planScope));
        if(dmndCd != null && !dmndCd.isEmpty())  builder.and(dmndBomRouting.dmndCd.eq(dmndCd));
        if(routeCd != null && !routeCd.isEmpty())  builder.and(dmndBomRouting.routeCd.eq(routeCd));
        if(inventoryCd != null && !inventoryCd.isEmpty())  builder.and(dmndBomRouting.inventoryCd.eq(inventoryCd));

        return builder;
    }

    /**
     * Every row is grouped by the six-part uniqueKey, giving one map entry per distinct key. Two
     * rows that match on all six parts collapse into one entry.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory
            .from(dmndBomRouting)
            .transform(GroupBy.groupBy(uniqueKey).as(dmndBomRouting.id));
    }
}
