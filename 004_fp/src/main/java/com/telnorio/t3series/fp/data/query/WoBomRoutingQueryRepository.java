/*
 * Reads work-order BOM routing rows into WoBomRoutingDto through Querydsl, with optional filters
 * on planScope, woCd, routeCd and inventoryCd, and builds a map from a six-part composite key to
 * row id. getDtos gets its conditions from makeWhereClause, while getIds queries the table on its
 * own with the uniqueKey expression. operationTpCd and bomTpCd are part of the key but cannot be
 * filtered on.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.WoBomRoutingDto;
import com.telnorio.t3series.fp.data.entity.QInventoryEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;
import com.telnorio.t3series.fp.data.entity.QWoBomRoutingEntity;
import com.telnorio.t3series.fp.data.entity.QWorkOrderEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

@Repository("fpWoBomRoutingQueryRepository")
@RequiredArgsConstructor
public class WoBomRoutingQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QWoBomRoutingEntity woBomRouting = QWoBomRoutingEntity.woBomRoutingEntity;
    QWorkOrderEntity workOrder = QWorkOrderEntity.workOrderEntity;
    QRouteEntity route = QRouteEntity.routeEntity;
    QInventoryEntity inventory = QInventoryEntity.inventoryEntity;

    /**
     * Joins planScope, woCd, operationTpCd, routeCd, inventoryCd and bomTpCd with hyphens, for
     * example "P1-WO7-OP-R2-INV9-B". It is declared after woBomRouting because field initializers
     * run from top to bottom.
     */
    StringExpression uniqueKey = woBomRouting.planScope.append("-").append(woBomRouting.woCd).append("-").
        append(woBomRouting.operationTpCd).append("-").
        append(woBomRouting.routeCd).append("-").
        append(woBomRouting.inventoryCd).append("-").
            append(woBomRouting.bomTpCd);

    /**
     * Work order, route and inventory are left-joined on planScope plus their own code, yet they
     * supply no column or condition, so routing rows with no match still appear. Sorting is by
     * priority, then woCd, routeCd and inventoryCd, all ascending.
     */
    public List<WoBomRoutingDto> getDtos(String planScope, String woCd, String routeCd, String inventoryCd) {
        return jpaQueryFactory.select(Projections.fields(WoBomRoutingDto.class,
                woBomRouting.id,
                woBomRouting.planScope,
                woBomRouting.woCd,
                woBomRouting.operationTpCd,
                woBomRouting.routeCd,
                woBomRouting.inventoryCd,
                woBomRouting.bomTpCd,
                woBomRouting.bomRate,
                woBomRouting.priority,
                woBomRouting.inputTpCd,

                woBomRouting.createdBy,
                woBomRouting.createdAt,
                woBomRouting.updatedBy,
                woBomRouting.updatedAt

            ))
            .from(woBomRouting)
            .leftJoin(workOrder)
                .on(workOrder.planScope.eq(woBomRouting.planScope)
                    .and(workOrder.woCd.eq(woBomRouting.woCd)))
            .leftJoin(route)
                .on(route.planScope.eq(woBomRouting.planScope)
                    .and(route.routeCd.eq(woBomRouting.routeCd)))
            .leftJoin(inventory)
                .on(inventory.planScope.eq(woBomRouting.planScope)
                    .and(inventory.inventoryCd.eq(woBomRouting.inventoryCd)))
            .where(makeWhereClause(planScope, woCd, routeCd,  inventoryCd))
            .orderBy(woBomRouting.priority.asc(), woBomRouting.woCd.asc(), woBomRouting.routeCd.asc(), woBomRouting.inventoryCd.asc())
            .fetch();
    }

    /**
     * Only arguments that are not null or empty become equalities, joined with AND, and passing
     * nothing returns the whole table. For example, (null, "WO7", null, "") filters on woCd alone.
     */
    private BooleanBuilder makeWhereClause(String planScope, String woCd, String routeCd, String inventoryCd) {

        BooleanBuilder builder = new BooleanBuilder();

        if (planScope != null && !planScope.isEmpty()) builder.and(woBomRouting.planScope.eq(planScope));
        if (woCd != null && !woCd.isEmpty()) builder.and(woBomRouting.woCd.eq(woCd));
        if (routeCd != null && !routeCd.isEmpty()) builder.and(woBomRouting.routeCd.eq(routeCd));
        if (inventoryCd != null && !inventoryCd.isEmpty()) builder.and(woBomRouting.inventoryCd.eq(inventoryCd));

        return builder;
    }

    /**
     * Reads every row without filtering or sorting and groups by uniqueKey, so each distinct key
     * maps to one id.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory.from(woBomRouting).
                transform(GroupBy.groupBy(uniqueKey).
                        as(woBomRouting.id));
    }
}
