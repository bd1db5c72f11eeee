/*
 * Reads borSetMst rows into BorSetMstDto, optionally narrowed by plan scope and set code, and
 * builds a map from a "planScope-borSetCd" key to row id. getDtos composes its predicate with
 * makeWhereClause, while getIds queries the whole table with no filter.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.BorSetMstDto;
import com.telnorio.t3series.fp.data.entity.QBorSetMstEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpBorSetMstQueryRepository")
@RequiredArgsConstructor
public class BorSetMstQueryRepository {
  private final JPAQueryFactory jpaQueryFactory;

  QBorSetMstEntity borSetMst = QBorSetMstEntity.borSetMstEntity;
  StringExpression uniqueKey = borSetMst.planScope
          .append("-").append(borSetMst.borSetCd);



  /**
   * 조건에 맞는 Data 조회.
   */
  public List<BorSetMstDto> getDtos(
          String planScope, String borSetCd) {
    // No orderBy is applied, so rows come back in whatever order the database returns them.
    return jpaQueryFactory.select(
                    Projections.fields(BorSetMstDto.class,
                            borSetMst.id,
                            borSetMst.planScope,
                            borSetMst.borSetCd,
                            borSetMst.descTxt,
                            borSetMst.createdBy,
                            borSetMst.createdAt,
                            borSetMst.updatedBy,
                            borSetMst.updatedAt
                    )
            )
            .from(borSetMst)
            .where(makeWhereClause(planScope, borSetCd) )
            .fetch();
  }

  /**
   * Both filters are exact matches and are skipped when null or empty; when both are skipped,
   * every row is returned.
   */
  private BooleanBuilder makeWhereClause(String planScope, String borSetCd ) {
    BooleanBuilder builder = new BooleanBuilder();
    if (planScope != null && !planScope.isEmpty()) {
      builder.and(borSetMst.planScope.eq(planScope));
    }
    if (borSetCd != null && !borSetCd.isEmpty()) {
      builder.and(borSetMst.borSetCd.eq(borSetCd));
    }
    return builder;
  }


  /**
   * Covers every borSetMst row; for scope S1 and set B1 the key is "S1-B1".
   */
  public Map<String, String> getIds() {
    return jpaQueryFactory
            .from(borSetMst)
            .transform(GroupBy.groupBy(uniqueKey).as(borSetMst.id));
  }


}
