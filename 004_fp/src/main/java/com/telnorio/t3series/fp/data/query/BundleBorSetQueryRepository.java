/*
 * Reads bundleBorSet rows into BundleBorSetDto, filtered by optional plan scope, bundle code and
 * set code, and builds a map from a composite key to row id. getDtos joins through borSetMst to
 * borSetDtl and removes duplicate rows from the result. getIds groups the table by uniqueKey
 * without joins or filters.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.BundleBorSetDto;
import com.telnorio.t3series.fp.data.entity.QBorSetDtlEntity;
import com.telnorio.t3series.fp.data.entity.QBorSetMstEntity;
import com.telnorio.t3series.fp.data.entity.QBundleBorSetEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpBundleBorSetQueryRepository")
@RequiredArgsConstructor
public class BundleBorSetQueryRepository {

  private final JPAQueryFactory jpaQueryFactory;

  QBundleBorSetEntity bundleBorSet = QBundleBorSetEntity.bundleBorSetEntity;
  QBorSetMstEntity borSetMst = QBorSetMstEntity.borSetMstEntity;
  QBorSetDtlEntity borSetDtl = QBorSetDtlEntity.borSetDtlEntity;
  /**
   * The key has the form planScope-bundleCd-borSetCd, for example "S1-K1-B1".
   */
  StringExpression uniqueKey = bundleBorSet.planScope
          .append("-").append(bundleBorSet.bundleCd).append("-")
          .append(bundleBorSet.borSetCd);

  /**
   * 조건에 맞는 Data 조회.
   */
  public List<BundleBorSetDto> getDtos(
          String planScope, String bundleCd, String borSetCd) {
    // The borSetDtl join gives one row per detail row of the set, but only bundleBorSet columns,
    // id included, are selected. Distinct therefore collapses those copies to one row per
    // bundleBorSet record. The joined tables add no filter, and the left joins keep a set that has
    // no master or detail row.
    return jpaQueryFactory.select(
            Projections.fields(BundleBorSetDto.class,
                    bundleBorSet.id,
                    bundleBorSet.planScope,
                    bundleBorSet.bundleCd,
                    bundleBorSet.borSetCd,
                    bundleBorSet.cutoffYn,
                    bundleBorSet.createdBy,
                    bundleBorSet.createdAt,
                    bundleBorSet.updatedBy,
                    bundleBorSet.updatedAt
            )
    )
    .from(bundleBorSet)
    .distinct()
    .leftJoin(borSetMst)
    .on(borSetMst.planScope.eq(bundleBorSet.planScope).and(borSetMst.borSetCd.eq(bundleBorSet.borSetCd)))
    .leftJoin(borSetDtl)
    .on(borSetDtl.planScope.eq(borSetMst.planScope).and(borSetDtl.borSetCd.eq(borSetMst.borSetCd)))
    .where(makeWhereClause(planScope, bundleCd, borSetCd))
    .fetch();
  }

  /**
   * Filters match exactly, only on bundleBorSet columns, and each is skipped when its argument is
   * null or empty.
   */
  private BooleanBuilder makeWhereClause(String planScope, String bundleCd, String borSetCd) {
    BooleanBuilder builder = new BooleanBuilder();
    if (planScope != null && !planScope.isEmpty()) {
      builder.and(bundleBorSet.planScope.eq(planScope));
    }

    if (bundleCd != null && !bundleCd.isEmpty()) {
      builder.and(bundleBorSet.bundleCd.eq(bundleCd));
    }

    if (borSetCd != null && !borSetCd.isEmpty()) {
      builder.and(bundleBorSet.borSetCd.eq(borSetCd));
    }

    return builder;
  }
  /**
   * Runs without the joins or distinct of getDtos, so every bundleBorSet row contributes its key.
   */
  public Map<String, String> getIds() {
    return jpaQueryFactory
            .from(bundleBorSet)
            .transform(GroupBy.groupBy(uniqueKey).as(bundleBorSet.id));
  }


}
