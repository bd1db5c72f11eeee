/*
 * Reads Bod rows with QueryDSL. getDtos returns DTOs filtered by optional plan scope, bod code and
 * from and to route codes, and getIds maps a five-part hyphen-joined key, taken over the whole
 * table, to row id. A Bod row refers to two routes, so the route entity is joined twice under
 * separate aliases. The paths and the key are instance fields shared by both queries.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.BodDto;
import com.telnorio.t3series.fp.data.entity.QBodEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@RequiredArgsConstructor
@Repository("fpBodQueryRepository")
public class BodQueryRepository {
  private final JPAQueryFactory jpaQueryFactory;

  QBodEntity bod = QBodEntity.bodEntity;
  /**
   * Two distinct aliases are needed because the same route entity is joined twice. With one shared
   * alias, both join conditions would bind to the same route row, and the from and to joins could
   * not differ.
   */
  QRouteEntity fromRoute = new QRouteEntity("fromRoute");
  QRouteEntity toRoute = new QRouteEntity("toRoute");

  /**
   * Includes transferTpCd, which getDtos cannot filter by. Plan scope P1, bod B1, routes RA and RB
   * and transfer type T give P1-B1-RA-RB-T.
   */
  StringExpression uniqueKey =
      bod
          .planScope
          .append("-")
          .append(bod.bodCd)
          .append("-")
          .append(bod.fromRouteCd)
          .append("-")
          .append(bod.toRouteCd)
          .append("-")
          .append(bod.transferTpCd);

  /**
   * Each left join matches the route with the same plan scope and the from or to code, and keeps
   * Bod rows whose routes have no match.
   */
  public List<BodDto> getDtos(
      String planScope, String bodCd, String fromRouteCd, String toRouteCd) {
    return jpaQueryFactory
        .select(
            Projections.fields(
                BodDto.class,
                bod.id,
                bod.planScope,
                bod.bodCd,
                bod.fromRouteCd,
                bod.toRouteCd,
                bod.transferTpCd,
                bod.transferTime,
                bod.deliveryTpCd,
                bod.transferLotSize,
                bod.supplyTpCd,
                bod.prevBufferTime,
                bod.nextBufferTime,
                bod.timeUom,
                bod.applyStartTs,
                bod.applyEndTs,
                bod.createdBy,
                bod.createdAt,
                bod.updatedBy,
                bod.updatedAt))
        .from(bod)
        .leftJoin(fromRoute)
        .on(
            fromRoute.planScope.eq(bod.planScope).and(fromRoute.routeCd.eq(bod.fromRouteCd)))
        .leftJoin(toRoute)
        .on(toRoute.planScope.eq(bod.planScope).and(toRoute.routeCd.eq(bod.toRouteCd)))
        .where(makeWhereClause(planScope, bodCd, fromRouteCd, toRouteCd))
        .fetch();
  }

  /**
   * Each non-blank argument adds an equality test, and the tests are ANDed together. An all-blank
   * call leaves the builder empty and returns every row.
   */
  private BooleanBuilder makeWhereClause(
      String planScope, String bodCd, String fromRouteCd, String toRouteCd) {
    BooleanBuilder builder = new BooleanBuilder();

    if (planScope != null && !planScope.isEmpty())
      builder.and(bod.planScope.eq(planScope));

    if (bodCd != null && !bodCd.isEmpty()) builder.and(bod.bodCd.eq(bodCd));

    if (fromRouteCd != null && !fromRouteCd.isEmpty()) builder.and(bod.fromRouteCd.eq(fromRouteCd));

    if (toRouteCd != null && !toRouteCd.isEmpty()) builder.and(bod.toRouteCd.eq(toRouteCd));

    return builder;
  }

  /**
   * Groups all Bod rows by uniqueKey, applying no filter, and maps each key to id.
   */
  public Map<String, String> getIds() {
    return jpaQueryFactory
        .from(bod)
        .transform(GroupBy.groupBy(uniqueKey).as(bod.id));
  }
}
