/*
 * Reads BOM routing rows joined to their route, their inventory and that inventory's item,
 * returning them as BomRoutingDto objects, and builds a map from a composite text key to row id.
 * getDtos combines fixed joins with the predicate from makeWhereClause, where each non-empty
 * argument adds one equality test. getIds applies no filter. Both queries share the Q-type fields
 * and uniqueKey, which are built once when the bean is constructed.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.BomRoutingDto;
import com.telnorio.t3series.fp.data.entity.QBomRoutingEntity;
import com.telnorio.t3series.fp.data.entity.QInventoryEntity;
import com.telnorio.t3series.fp.data.entity.QItemEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpBomRoutingQueryRepository")
@RequiredArgsConstructor
public class BomRoutingQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QRouteEntity route = QRouteEntity.routeEntity;
    QInventoryEntity inventory = QInventoryEntity.inventoryEntity;
    QItemEntity item = QItemEntity.itemEntity;

    /**
     * Must stay above uniqueKey, because field initializers run top to bottom and uniqueKey
     * dereferences bomRouting; moved below, it would be null and construction would throw a
     * NullPointerException.
     */
    QBomRoutingEntity bomRouting = QBomRoutingEntity.bomRoutingEntity;
    /**
     * Joins plan scope, route code, inventory code and BOM type with hyphens, so the values A, R1,
     * I1 and P give A-R1-I1-P. The map returned by getIds uses keys of this form.
     */
    StringExpression uniqueKey = bomRouting.planScope.append("-")
            .append(bomRouting.routeCd).append("-")
            .append(bomRouting.inventoryCd).append("-")
            .append(bomRouting.bomTpCd);

    /**
     * The inner joins drop any BOM routing row whose route or inventory, or whose inventory's
     * item, is missing in the same plan scope. The item is matched through inventory.itemCd, not
     * through a column of the BOM routing row. Results are sorted by priority, then by route code,
     * then by inventory code.
     */
    public List<BomRoutingDto> getDtos(String planScope, String routeCd, String inventoryCd, String itemCd, String bomTpCd) {
        return jpaQueryFactory
                .select(Projections.fields(BomRoutingDto.class,
                        bomRouting.id
                        , bomRouting.planScope
                        , route.routeCd
                        , route.routeNm
                        , inventory.inventoryCd
                        , inventory.inventoryNm
                        , item.itemCd
                        , item.itemNm
                        , item.itemClassCd
                        , item.itemUom
                        , bomRouting.bomTpCd
                        , bomRouting.bomRate
                        , bomRouting.priority
                        , bomRouting.inputTpCd
                        , bomRouting.altVal))
                .from(bomRouting)
                .innerJoin(route)
                    .on(route.planScope.eq(bomRouting.planScope)
                        .and(route.routeCd.eq(bomRouting.routeCd)))
                .innerJoin(inventory)
                    .on(inventory.planScope.eq(bomRouting.planScope)
                        .and(inventory.inventoryCd.eq(bomRouting.inventoryCd)))
                .innerJoin(item)
                    .on(item.planScope.eq(inventory.planScope)
                        .and(item.itemCd.eq(inventory.itemCd)))
                .where(makeWhereClause(planScope, routeCd, inventoryCd, itemCd, bomTpCd))
                .orderBy(bomRouting.priority.asc()
                        ,bomRouting.routeCd.asc()
                        ,bomRouting.inventoryCd.asc())
                .fetch();
    }

    /**
     * Null and empty arguments are skipped. If all are skipped, the builder stays empty, adds no
     * condition, and every joined row is returned. The route and inventory tests use joined
     * columns, which the join keys make equal to the BOM routing columns.
     */
    private BooleanBuilder makeWhereClause(String planScope, String routeCd, String inventoryCd, String itemCd, String bomTpCd) {
        BooleanBuilder builder = new BooleanBuilder();

        if (planScope != null && !planScope.isEmpty()) {
            builder.and(bomRouting.planScope.eq(planScope));
        }
        if (routeCd != null && !routeCd.isEmpty()) {
            builder.and(route.routeCd.eq(routeCd));
        }
        if (inventoryCd != null && !inventoryCd.isEmpty()) {
            builder.and(inventory.inventoryCd.eq(inventoryCd));
        }
        if (itemCd != null && !itemCd.isEmpty()) {
            builder.and(item.itemCd.eq(itemCd));
        }
        if (bomTpCd != null && !bomTpCd.isEmpty()) {
            builder.and(bomRouting.bomTpCd.eq(bomTpCd));
        }
        return builder;
    }

    /**
     * Maps each uniqueKey value to its id across the whole table, with no plan-scope or other
     * filter.
     */
    public Map<String, String>  getIds() {
        return jpaQueryFactory
                .from(bomRouting)
                .transform(GroupBy
                        .groupBy(uniqueKey)
                        .as(bomRouting.id));
    }
}
