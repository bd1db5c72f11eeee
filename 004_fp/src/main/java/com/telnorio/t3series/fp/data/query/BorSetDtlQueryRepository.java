/*
 * Reads borSetDtl rows for search and builds a key-to-id lookup over the same table. getDtos
 * projects each row into BorSetDtlDto and adds names from borSetMst, route and resource. It also
 * adds the inventory and item reached through a bomRouting row of type "P", then filters with the
 * predicate from makeWhereClause. getIds runs a separate query over borSetDtl alone and keys each
 * id by the uniqueKey expression. Both methods use the Q-type path fields declared on the
 * instance.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.BorSetDtlDto;
import com.telnorio.t3series.fp.data.entity.QBomRoutingEntity;
import com.telnorio.t3series.fp.data.entity.QBorSetDtlEntity;
import com.telnorio.t3series.fp.data.entity.QBorSetMstEntity;
import com.telnorio.t3series.fp.data.entity.QInventoryEntity;
import com.telnorio.t3series.fp.data.entity.QItemEntity;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpBorSetDtlQueryRepository")
@RequiredArgsConstructor
public class BorSetDtlQueryRepository {

  /**
   * Lombok's generated constructor takes only final fields, so this factory is the one injected
   * dependency; the Q-type fields below are set by their own initialisers.
   */
  private final JPAQueryFactory jpaQueryFactory;

  QBomRoutingEntity bomRouting = QBomRoutingEntity.bomRoutingEntity;
  QBorSetDtlEntity borSetDtl = QBorSetDtlEntity.borSetDtlEntity;
  QBorSetMstEntity borSetMst = QBorSetMstEntity.borSetMstEntity;
  QResourceEntity resource = QResourceEntity.resourceEntity;
  QRouteEntity route = QRouteEntity.routeEntity;
  QInventoryEntity inventory = QInventoryEntity.inventoryEntity;
  QItemEntity item = QItemEntity.itemEntity;
  /**
   * Builds planScope-borSetCd-routeCd-resourceCd inside the query. For example, scope S1, set B1,
   * route R1 and resource X give "S1-B1-R1-X", which getIds uses as its map key.
   */
  StringExpression uniqueKey = borSetDtl.planScope
          .append("-").append(borSetDtl.borSetCd).append("-")
          .append(borSetDtl.routeCd).append("-")
          .append(borSetDtl.resourceCd);

  /**
   * 조건에 맞는 Data 조회.
   */
  public List<BorSetDtlDto> getDtos(
          String planScope, String routeCdOrNm, String resourceCdOrNm, String inventoryCd, String itemCdOrNm) {

    // Every join is a left join, so a borSetDtl row with no match is kept and gets null joined
    // fields. Inventory and item are reached only through the bomRouting join, so when a route has
    // several "P" bomRouting rows the detail row appears once per match. Results are sorted by
    // set, route and resource code.
    return jpaQueryFactory.select(
            Projections.fields(BorSetDtlDto.class,
                    borSetDtl.id,
                    borSetDtl.planScope,
                    borSetDtl.borSetCd,
                    borSetDtl.routeCd,
                    route.routeNm,
                    borSetDtl.resourceCd,
                    resource.resourceNm,
                    borSetDtl.resourceTpCd,
                    inventory.inventoryCd,
                    inventory.inventoryNm,
                    item.itemCd,
                    item.itemNm,
                    item.itemClassCd,
                    borSetMst.descTxt.as("mstDescTxt"),
                    borSetDtl.descTxt
            )
            )
            .from(borSetDtl)
            .leftJoin(borSetMst)
            .on(borSetMst.planScope.eq(borSetDtl.planScope).and(borSetMst.borSetCd.eq(borSetDtl.borSetCd)))
            .leftJoin(route)
            .on(route.planScope.eq(borSetDtl.planScope).and(route.routeCd.eq(borSetDtl.routeCd)))
            .leftJoin(resource)
            .on(resource.planScope.eq(borSetDtl.planScope).and(resource.resourceCd.eq(borSetDtl.resourceCd)))
            .leftJoin(bomRouting)
            .on(bomRouting.planScope.eq(borSetDtl.planScope).and(bomRouting.routeCd.eq(borSetDtl.routeCd))
                    .and(bomRouting.bomTpCd.eq("P")))
            .leftJoin(inventory)
            .on(inventory.planScope.eq(bomRouting.planScope).and(inventory.inventoryCd.eq(bomRouting.inventoryCd)))
            .leftJoin(item)
            .on(item.planScope.eq(inventory.planScope).and(item.itemCd.eq(inventory.itemCd)))
            .where(makeWhereClause(planScope, routeCdOrNm, resourceCdOrNm, inventoryCd, itemCdOrNm))
            .orderBy(borSetDtl.borSetCd.asc(),borSetDtl.routeCd.asc(),borSetDtl.resourceCd.asc())
            .fetch();
  }

  /**
   * A condition is added only for an argument that is non-null and non-empty; with none, the
   * builder stays empty and every row is returned. Each code-or-name filter is a substring match
   * on either the code or the joined name.
   */
  private BooleanBuilder makeWhereClause(String planScope, String routeCdOrNm, String resourceCdOrNm, String inventoryCd, String itemCdOrNm) {
    BooleanBuilder builder = new BooleanBuilder();
    if (planScope != null && !planScope.isEmpty()) {
      builder.and(borSetDtl.planScope.eq(planScope));
    }

    if (routeCdOrNm != null && !routeCdOrNm.isEmpty()) {
      builder.and(
              borSetDtl.routeCd.contains(routeCdOrNm)
                      .or(route.routeNm.contains(routeCdOrNm))
      );
    }

    if (resourceCdOrNm != null && !resourceCdOrNm.isEmpty()) {
      builder.and(
              borSetDtl.resourceCd.contains(resourceCdOrNm)
                      .or(resource.resourceNm.contains(resourceCdOrNm))
      );
    }

    // This filter is an exact match, and it tests a left-joined column, so once it is set, rows
    // without an inventory drop out.
    if (inventoryCd != null && !inventoryCd.isEmpty()) {
      builder.and(inventory.inventoryCd.eq(inventoryCd));
    }

    if (itemCdOrNm != null && !itemCdOrNm.isEmpty()) {
      builder.and(
              item.itemCd.contains(itemCdOrNm)
                      .or(item.itemNm.contains(itemCdOrNm))
      );
    }
    return builder;
  }


  /**
   * Groups all borSetDtl rows by uniqueKey with no filtering and maps each key to that row's id.
   */
  public Map<String, String> getIds() {
    Map<String, String> result = jpaQueryFactory
            .from(borSetDtl)
            .transform(GroupBy.groupBy(uniqueKey).as(borSetDtl.id));
    return result;
  }

}
