/*
 * Reads BatchResrcInv rows with QueryDSL, either as DTO lists narrowed by optional plan scope,
 * inventory, resource and route codes, or as a map from a hyphen-joined key to row id. getDtos
 * gets its filter from makeWhereClause. getIds groups the whole table by uniqueKey, which is built
 * from the batchResrcInv path when the repository is constructed.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.BatchResrcInvDto;
import com.telnorio.t3series.fp.data.entity.QBatchResrcInvEntity;
import com.telnorio.t3series.fp.data.entity.QInventoryEntity;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@RequiredArgsConstructor
@Repository("fpBatchResrcInvQueryRepository")
public class BatchResrcInvQueryRepository {
  private final JPAQueryFactory jpaQueryFactory;

  /**
   * Declared before uniqueKey because instance fields initialize top to bottom and the key
   * expression reads this path.
   */
  QBatchResrcInvEntity batchResrcInv = QBatchResrcInvEntity.batchResrcInvEntity;
  QInventoryEntity inventory = QInventoryEntity.inventoryEntity;
  QResourceEntity resource = QResourceEntity.resourceEntity;
  QRouteEntity route = QRouteEntity.routeEntity;

  /**
   * Joins plan scope, inventory, resource and route in that order, which differs from the
   * parameter order of getDtos. P1, I1, RS1 and RT1 give P1-I1-RS1-RT1.
   */
  StringExpression uniqueKey =
      batchResrcInv
          .planScope
          .append("-")
          .append(batchResrcInv.inventoryCd)
          .append("-")
          .append(batchResrcInv.resourceCd)
          .append("-")
          .append(batchResrcInv.routeCd);

  public List<BatchResrcInvDto> getDtos(
      String planScope, String inventoryCd, String resourceCd, String routeCd) {
    // Each selected column lands in the DTO field of the same name. The three left joins match on
    // plan scope plus the respective code and keep the BatchResrcInv row when no partner row
    // exists.
    return jpaQueryFactory
        .select(
            Projections.fields(
                BatchResrcInvDto.class,
                batchResrcInv.id,
                batchResrcInv.planScope,
                batchResrcInv.inventoryCd,
                batchResrcInv.resourceCd,
                batchResrcInv.routeCd,
                batchResrcInv.batchSize,
                batchResrcInv.batchCd,
                batchResrcInv.createdBy,
                batchResrcInv.createdAt,
                batchResrcInv.updatedBy,
                batchResrcInv.updatedAt))
        .from(batchResrcInv)
        .leftJoin(inventory)
        .on(
            inventory
                .planScope
                .eq(batchResrcInv.planScope)
                .and(inventory.inventoryCd.eq(batchResrcInv.inventoryCd)))
        .leftJoin(resource)
        .on(
            resource
                .planScope
                .eq(batchResrcInv.planScope)
                .and(resource.resourceCd.eq(batchResrcInv.resourceCd)))
        .leftJoin(route)
        .on(
            route
                .planScope
                .eq(batchResrcInv.planScope)
                .and(route.routeCd.eq(batchResrcInv.routeCd)))
        .where(makeWhereClause(planScope, inventoryCd, resourceCd, routeCd))
        .fetch();
  }

  /**
   * Conditions are ANDed, so the order of the checks does not change the result. Blank strings are
   * skipped, and an all-blank call yields an empty builder that filters nothing.
   */
  private BooleanBuilder makeWhereClause(
      String planScope, String inventoryCd, String resourceCd, String routeCd) {
    BooleanBuilder builder = new BooleanBuilder();

    if (planScope != null && !planScope.isEmpty())
      builder.and(batchResrcInv.planScope.eq(planScope));

    if (inventoryCd != null && !inventoryCd.isEmpty())
      builder.and(batchResrcInv.inventoryCd.eq(inventoryCd));

    if (routeCd != null && !routeCd.isEmpty()) builder.and(batchResrcInv.routeCd.eq(routeCd));

    if (resourceCd != null && !resourceCd.isEmpty())
      builder.and(batchResrcInv.resourceCd.eq(resourceCd));

    return builder;
  }

  /**
   * Groups the entire table, not just one plan scope, by uniqueKey and maps each key to id.
   */
  public Map<String, String> getIds() {
    return jpaQueryFactory
        .from(batchResrcInv)
        .transform(GroupBy.groupBy(uniqueKey).as(batchResrcInv.id));
  }
}
