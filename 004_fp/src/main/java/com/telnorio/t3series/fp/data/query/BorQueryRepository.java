/*
 * Reads BOR rows that pair a route with a resource and carry priority, timing and lot-size values,
 * returning them as BorDto objects. Each row is enriched with route and resource names and with
 * the inventory and item reached through BOM routing rows of type P. A second query maps a
 * composite text key to row id. getDtos takes its predicate from makeWhereClause, which mixes
 * exact-code filters with substring filters on codes or names. Both queries share the Q-type
 * fields and uniqueKey, which are built once at bean creation.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.BorDto;
import com.telnorio.t3series.fp.data.entity.QBomRoutingEntity;
import com.telnorio.t3series.fp.data.entity.QBorEntity;
import com.telnorio.t3series.fp.data.entity.QInventoryEntity;
import com.telnorio.t3series.fp.data.entity.QItemEntity;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;
import com.telnorio.t3series.util.StringUtils;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpBorQueryRepository")
@RequiredArgsConstructor
public class BorQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QBorEntity bor = QBorEntity.borEntity;
    QBomRoutingEntity bomRouting = QBomRoutingEntity.bomRoutingEntity;
    QResourceEntity resource = QResourceEntity.resourceEntity;
    QRouteEntity route = QRouteEntity.routeEntity;
    QInventoryEntity inventory = QInventoryEntity.inventoryEntity;
    QItemEntity item = QItemEntity.itemEntity;
    /**
     * Joins plan scope, route code and resource code with hyphens, so A, R1 and M1 give A-R1-M1.
     * This is the key format of the getIds map. It must stay below the bor field that it reads.
     */
    StringExpression uniqueKey = bor.planScope.append("-")
            .append(bor.routeCd).append("-")
            .append(bor.resourceCd);

    /**
     * The joins chain from the BOR row to the BOM routing rows of the same route with bomTpCd P,
     * then to that row's inventory, then to the inventory's item. A BOR row appears once for each
     * matching P row. With no matching P row, it appears once with null inventory and item
     * columns. The resource description is aliased to resourceDescTxt because Projections.fields
     * assigns values by name, and bor.descTxt already fills descTxt. Results are sorted by
     * alternative-resource priority, then by route code, then by resource code.
     */
    public List<BorDto> getDtos(String planScope, String routeCd, String resourceCd, String routeCdOrNm, String resourceCdOrNm, String inventoryCd, String itemCdOrNm) {
        return jpaQueryFactory
                .select(Projections.fields(BorDto.class
                        , bor.id
                        , bor.planScope
                        , bor.routeCd
                        , route.routeNm
                        , bor.resourceCd
                        , resource.resourceNm
                        , resource.descTxt.as("resourceDescTxt")
                        , resource.toolResourceYn
                        , inventory.inventoryCd
                        , inventory.inventoryNm
                        , item.itemCd
                        , item.itemNm
                        , item.itemClassCd
                        , bor.altResourcePriority
                        , bor.efficiency
                        , bor.queueTime
                        , bor.setupTime
                        , bor.processTime
                        , bor.waitTime
                        , bor.moveTime
                        , bor.transferBatchTime
                        , bor.stdProcessTime
                        , bor.timeUom
                        , bor.processTimeTpCd
                        , bor.lotSizeMin
                        , bor.lotSizeMax
                        , bor.lotSizeMultiplr
                        , bor.divideTpCd
                        , bor.descTxt
                        , bor.createdBy
                        , bor.createdAt
                        , bor.updatedBy
                        , bor.updatedAt))
                .from(bor)
                .leftJoin(route)
                    .on(route.planScope.eq(bor.planScope)
                        .and(route.routeCd.eq(bor.routeCd)))
                .leftJoin(resource)
                    .on(resource.planScope.eq(bor.planScope)
                        .and(resource.resourceCd.eq(bor.resourceCd)))
                .leftJoin(bomRouting)
                    .on(bomRouting.planScope.eq(bor.planScope)
                        .and(bomRouting.routeCd.eq(bor.routeCd))
                        .and(bomRouting.bomTpCd.eq("P")))
                .leftJoin(inventory)
                    .on(inventory.planScope.eq(bomRouting.planScope)
                        .and(inventory.inventoryCd.eq(bomRouting.inventoryCd)))
                .leftJoin(item)
                    .on(item.planScope.eq(inventory.planScope)
                        .and(item.itemCd.eq(inventory.itemCd)))
                .where(makeWhereClause(planScope, routeCd, resourceCd, routeCdOrNm, resourceCdOrNm, inventoryCd, itemCdOrNm))
                .orderBy(bor.altResourcePriority.asc()
                        , bor.routeCd.asc()
                        , bor.resourceCd.asc())
                .fetch();
    }

    /**
     * Each argument adds a condition only when StringUtils.isNotEmpty accepts it. The Cd arguments
     * require an exact match, while the CdOrNm arguments match a substring of either the code or
     * the joined name.
     */
    private BooleanBuilder makeWhereClause(String planScope, String routeCd, String resourceCd, String routeCdOrNm, String resourceCdOrNm, String inventoryCd, String itemCdOrNm) {
        BooleanBuilder builder = new BooleanBuilder();

        if (StringUtils.isNotEmpty(planScope)) {
            builder.and(bor.planScope.eq(planScope));
        }

        if (StringUtils.isNotEmpty(routeCd)) {
            builder.and(bor.routeCd.eq(routeCd));
        }

        if (StringUtils.isNotEmpty(resourceCd)) {
            builder.and(bor.resourceCd.eq(resourceCd));
        }

        // Matches when the text appears in the BOR route code or in the joined route name. For
        // example, R1 matches route code R10 and any route named Line R1.
        if (StringUtils.isNotEmpty(routeCdOrNm)) {
            builder.and(bor.routeCd.contains(routeCdOrNm)
                                    .or(route.routeNm.contains(routeCdOrNm)));
        }

        // Works like the route filter, but on the BOR resource code and the joined resource name.
        if (StringUtils.isNotEmpty(resourceCdOrNm)) {
            builder.and(bor.resourceCd.contains(resourceCdOrNm)
                                .or(resource.resourceNm.contains(resourceCdOrNm)));
        }

        // This tests the inventory reached through the left joins. When the filter is set, BOR
        // rows without a P BOM routing row have a null inventory code, so they are excluded.
        if (StringUtils.isNotEmpty(inventoryCd)) {
            builder.and(inventory.inventoryCd.eq(inventoryCd));
        }

        // Matches a substring of the joined item's code or name. BOR rows with no item reached
        // through the joins fail this test, so they are dropped whenever the argument is given.
        if (StringUtils.isNotEmpty(itemCdOrNm)) {
            builder.and(item.itemCd.contains(itemCdOrNm)
                    .or(item.itemNm.contains(itemCdOrNm)));
        }
        return builder;
    }

    /**
     * Maps each uniqueKey value to its BOR id across the whole table, with no filter applied.
     */
    public Map<String, String>  getIds() {
        Map<String, String> result = jpaQueryFactory
                .from(bor)
                .transform(GroupBy.groupBy(uniqueKey).as(bor.id)
                );
        return result;
    }
}
