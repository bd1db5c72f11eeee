/*
 * Reads bundleBor rows into BundleBorDto, filtered by optional plan scope, bundle, route and
 * resource codes, and builds a map from a composite key to row id. getDtos composes its predicate
 * with makeWhereClause. getIds groups the whole table by the uniqueKey expression in the database.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.BundleBorDto;
import com.telnorio.t3series.fp.data.entity.QBundleBorEntity;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpBundleBorQueryRepository")
@RequiredArgsConstructor
public class BundleBorQueryRepository {

  private final JPAQueryFactory jpaQueryFactory;

  QBundleBorEntity bundleBor = QBundleBorEntity.bundleBorEntity;
  QRouteEntity route = QRouteEntity.routeEntity;
  QResourceEntity resource = QResourceEntity.resourceEntity;
  /**
   * The key has the form planScope-bundleCd-routeCd-resourceCd; scope S1, bundle K1, route R1 and
   * resource X give "S1-K1-R1-X".
   */
  StringExpression uniqueKey = bundleBor.planScope
          .append("-").append(bundleBor.bundleCd).append("-")
          .append(bundleBor.routeCd).append("-")
          .append(bundleBor.resourceCd);

  /**
   * 조건에 맞는 Data 조회.
   */
  public List<BundleBorDto> getDtos(
          String planScope, String bundleCd, String routeCd, String resourceCd) {

    // The route and resource left joins add no selected column and no filter, so every bundleBor
    // row that matches the filters is returned. A row is repeated only when several route or
    // resource rows match, and no ordering is applied.
    return jpaQueryFactory.select(
            Projections.fields(BundleBorDto.class,
                    bundleBor.id,
                    bundleBor.planScope,
                    bundleBor.bundleCd,
                    bundleBor.routeCd,
                    bundleBor.resourceCd,
                    bundleBor.cutoffYn,
                    bundleBor.createdBy,
                    bundleBor.createdAt,
                    bundleBor.updatedBy,
                    bundleBor.updatedAt
            )
    )
    .from(bundleBor)
    .leftJoin(route)
    .on(route.planScope.eq(bundleBor.planScope).and(route.routeCd.eq(bundleBor.routeCd)))
    .leftJoin(resource)
    .on(resource.planScope.eq(bundleBor.planScope).and(resource.resourceCd.eq(bundleBor.resourceCd)))
    .where(makeWhereClause(planScope, bundleCd, routeCd, resourceCd))
    .fetch();
  }

  /**
   * All four filters are exact matches on bundleBor columns, each skipped when null or empty; an
   * empty builder leaves the query unfiltered.
   */
  private BooleanBuilder makeWhereClause(String planScope, String bundleCd, String routeCd, String resourceCd) {
    BooleanBuilder builder = new BooleanBuilder();
    if (planScope != null && !planScope.isEmpty()) {
      builder.and(bundleBor.planScope.eq(planScope));
    }

    if (bundleCd != null && !bundleCd.isEmpty()) {
      builder.and(bundleBor.bundleCd.eq(bundleCd));
    }

    if (routeCd != null && !routeCd.isEmpty()) {
      builder.and(bundleBor.routeCd.eq(routeCd));
    }

    if (resourceCd != null && !resourceCd.isEmpty()) {
      builder.and(bundleBor.resourceCd.eq(resourceCd));
    }

    return builder;
  }


  /**
   * Unfiltered, so every bundleBor row in every plan scope contributes its key.
   */
  public Map<String, String> getIds() {
    return jpaQueryFactory
            .from(bundleBor)
            .transform(GroupBy.groupBy(uniqueKey).as(bundleBor.id));
  }


}
