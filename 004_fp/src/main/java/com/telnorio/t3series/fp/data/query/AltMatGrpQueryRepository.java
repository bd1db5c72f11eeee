/*
 * Reads AltMatGrp rows with QueryDSL in two shapes. getDtos returns DTO lists narrowed by
 * whichever code arguments are given, and getIds returns a map from a hyphen-joined composite key
 * to the row id. getDtos gets its filter from makeWhereClause. getIds groups every row by the
 * uniqueKey expression, so a caller holding the five code values can look up an existing id. Both
 * queries share the Q-type paths and the key expression held in instance fields.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.AltMatGrpDto;
import com.telnorio.t3series.fp.data.entity.QAltMatGrpEntity;
import com.telnorio.t3series.fp.data.entity.QInventoryEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@RequiredArgsConstructor
@Repository("fpAltMatGrpQueryRepository")
public class AltMatGrpQueryRepository {
  private final JPAQueryFactory jpaQueryFactory;

  /**
   * Instance fields initialize in textual order, so these paths must stay above uniqueKey, which
   * reads altMatGrp while it is being built.
   */
  QAltMatGrpEntity altMatGrp = QAltMatGrpEntity.altMatGrpEntity;
  QInventoryEntity inventory = QInventoryEntity.inventoryEntity;
  QRouteEntity route = QRouteEntity.routeEntity;

  /**
   * The concatenation happens in the database, not in Java. For plan scope P1, inventory I1, route
   * R1, mat group M1 and input group N1, the key reads P1-I1-R1-M1-N1.
   */
  StringExpression uniqueKey =
      altMatGrp
          .planScope
          .append("-")
          .append(altMatGrp.inventoryCd)
          .append("-")
          .append(altMatGrp.routeCd)
          .append("-")
          .append(altMatGrp.matInventoryGrpCd)
          .append("-")
          .append(altMatGrp.inputInventoryGrpCd);

  public List<AltMatGrpDto> getDtos(
      String planScope,
      String inventoryCd,
      String routeCd,
      String matInventoryGrpCd,
      String inputInventoryGrpCd) {
    // Projections.fields copies each selected column into the DTO field of the same name. The left
    // joins keep an AltMatGrp row even when no route or inventory matches its plan scope and code.
    return jpaQueryFactory
        .select(
            Projections.fields(
                AltMatGrpDto.class,
                altMatGrp.id,
                altMatGrp.planScope,
                altMatGrp.inventoryCd,
                altMatGrp.routeCd,
                altMatGrp.matInventoryGrpCd,
                altMatGrp.inputInventoryGrpCd,
                altMatGrp.inputRate,
                altMatGrp.inputPriority,
                altMatGrp.createdBy,
                altMatGrp.createdAt,
                altMatGrp.updatedBy,
                altMatGrp.updatedAt))
        .from(altMatGrp)
        .leftJoin(route)
        .on(
            route
                .planScope
                .eq(altMatGrp.planScope)
                .and(route.routeCd.eq(altMatGrp.routeCd)))
        .leftJoin(inventory)
        .on(
            inventory
                .planScope
                .eq(altMatGrp.planScope)
                .and(inventory.inventoryCd.eq(altMatGrp.inventoryCd)))
        .where(
            makeWhereClause(
                planScope, inventoryCd, routeCd, matInventoryGrpCd, inputInventoryGrpCd))
        .fetch();
  }

  /**
   * Adds an equality test for each argument that is neither null nor empty and ANDs them together.
   * When all five are blank, the builder stays empty and the query returns every row.
   */
  private BooleanBuilder makeWhereClause(
      String planScope,
      String inventoryCd,
      String routeCd,
      String matInventoryGrpCd,
      String inputInventoryGrpCd) {
    BooleanBuilder builder = new BooleanBuilder();

    if (planScope != null && !planScope.isEmpty())
      builder.and(altMatGrp.planScope.eq(planScope));

    if (inventoryCd != null && !inventoryCd.isEmpty())
      builder.and(altMatGrp.inventoryCd.eq(inventoryCd));

    if (routeCd != null && !routeCd.isEmpty())
      builder.and(altMatGrp.routeCd.eq(routeCd));

    if (matInventoryGrpCd != null && !matInventoryGrpCd.isEmpty())
      builder.and(altMatGrp.matInventoryGrpCd.eq(matInventoryGrpCd));

    if (inputInventoryGrpCd != null && !inputInventoryGrpCd.isEmpty())
      builder.and(altMatGrp.inputInventoryGrpCd.eq(inputInventoryGrpCd));

    return builder;
  }

  /**
   * Has no filter: groups the entire table by uniqueKey and maps each key to its id.
   */
  public Map<String, String> getIds() {
    return jpaQueryFactory
        .from(altMatGrp)
        .transform(GroupBy.groupBy(uniqueKey).as(altMatGrp.id));
  }
}
