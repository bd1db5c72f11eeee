/*
 * Reads borTimeConstraint rows into BorTimeConstraintDto, filtered by optional plan scope, route
 * code and resource code, and builds an id lookup from those DTOs. getIds does not group in the
 * database. Instead it calls getDtos with no filters and collects the results in memory, so it
 * runs the same joins.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.BorTimeConstraintDto;
import com.telnorio.t3series.fp.data.entity.QBorTimeConstraintEntity;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpBorTimeConstraintQueryRepository")
@RequiredArgsConstructor
public class BorTimeConstraintQueryRepository {

  private final JPAQueryFactory jpaQueryFactory;

  QBorTimeConstraintEntity borTimeConstraint = QBorTimeConstraintEntity.borTimeConstraintEntity;
  QResourceEntity resource = QResourceEntity.resourceEntity;
  QRouteEntity route = QRouteEntity.routeEntity;

  /**
   * 조건에 맞는 Data 조회.
   */
  public List<BorTimeConstraintDto> getDtos(
          String planScope, String routeCd, String resourceCd) {
    // Route and resource are left-joined on plan scope and code, but no column from them is
    // selected or filtered, so they never remove a row. A row is repeated only if several route or
    // resource rows match it. No ordering is applied.
    return jpaQueryFactory.select(
            Projections.fields(BorTimeConstraintDto.class,
                    borTimeConstraint.id,
                    borTimeConstraint.planScope,
                    borTimeConstraint.routeCd,
                    borTimeConstraint.resourceCd,
                    borTimeConstraint.constraintTm,
                    borTimeConstraint.constraintTmTpCd,
                    borTimeConstraint.calendarWorkYn,
                    borTimeConstraint.createdBy,
                    borTimeConstraint.createdAt,
                    borTimeConstraint.updatedBy,
                    borTimeConstraint.updatedAt
            )
    )
    .from(borTimeConstraint)
            .leftJoin(resource)
            .on(resource.planScope.eq(borTimeConstraint.planScope)
                    .and(resource.resourceCd.eq(borTimeConstraint.resourceCd))
            )
            .leftJoin(route)
            .on(route.planScope.eq(borTimeConstraint.planScope)
            .and(route.routeCd.eq(borTimeConstraint.routeCd))
            )
            .where(makeWhereClause(planScope, routeCd, resourceCd) )
            .fetch();
  }

  /**
   * Each argument adds an exact-match condition only when non-null and non-empty. All three null,
   * as getIds passes them, gives no condition.
   */
  private BooleanBuilder makeWhereClause(String planScope, String routeCd, String resourceCd ) {
    BooleanBuilder builder = new BooleanBuilder();
    if (planScope != null && !planScope.isEmpty()) {
      builder.and(borTimeConstraint.planScope.eq(planScope));
    }
    if (routeCd != null && !routeCd.isEmpty()) {
      builder.and(borTimeConstraint.routeCd.eq(routeCd));
    }
    if (resourceCd != null && !resourceCd.isEmpty()) {
      builder.and(borTimeConstraint.resourceCd.eq(resourceCd));
    }
    return builder;
  }


  /**
   * Maps getUniqueKey() to id over all rows. Time and type are part of the key, so one route and
   * resource pair can hold several entries. For a duplicate key, the first row read wins.
   */
  public Map<String, String> getIds() {
    // Collectors.toMap does not accept null values, so a row with a null id makes this throw.
    return getDtos(null, null, null).stream()
            .collect(Collectors.toMap(BorTimeConstraintDto::getUniqueKey, BorTimeConstraintDto::getId, (first, second) -> first));
  }


}
