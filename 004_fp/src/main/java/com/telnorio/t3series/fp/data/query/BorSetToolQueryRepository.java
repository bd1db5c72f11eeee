/*
 * Reads borSetTool rows into BorSetToolDto, filtered by plan scope and tool resource code, and
 * builds a map from a composite key to row id. getDtos passes its toolResource argument to
 * makeWhereClause as toolResourceCd. getIds reads the table without filters.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.BorSetToolDto;
import com.telnorio.t3series.fp.data.entity.QBorSetToolEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpBorSetToolQueryRepository")
@RequiredArgsConstructor
public class BorSetToolQueryRepository {
  private final JPAQueryFactory jpaQueryFactory;

  QBorSetToolEntity borSetTool = QBorSetToolEntity.borSetToolEntity;
  /**
   * The key has the form planScope-borSetCd-toolResourceCd, so scope S1, set B1 and tool T9 give
   * "S1-B1-T9".
   */
  StringExpression uniqueKey = borSetTool.planScope
          .append("-").append(borSetTool.borSetCd)
          .append("-").append(borSetTool.toolResourceCd);



  /**
   * 조건에 맞는 Data 조회.
   */
  public List<BorSetToolDto> getDtos(
          String planScope, String toolResource) {
    // There is no borSetCd filter and no ordering, so a matching tool code returns its rows across
    // every set in the scope.
    return jpaQueryFactory.select(
                    Projections.fields(BorSetToolDto.class,
                            borSetTool.id,
                            borSetTool.planScope,
                            borSetTool.borSetCd,
                            borSetTool.toolResourceCd,
                            borSetTool.usableCnt,
                            borSetTool.descTxt
                    )
            )
            .from(borSetTool)
            .where(makeWhereClause(planScope, toolResource) )
            .fetch();
  }

  /**
   * Each filter is an exact match, applied only when its argument is non-null and non-empty; with
   * neither applied, every row is returned.
   */
  private BooleanBuilder makeWhereClause(String planScope, String toolResourceCd ) {
    BooleanBuilder builder = new BooleanBuilder();
    if (planScope != null && !planScope.isEmpty()) {
      builder.and(borSetTool.planScope.eq(planScope));
    }
    if (toolResourceCd != null && !toolResourceCd.isEmpty()) {
      builder.and(borSetTool.toolResourceCd.eq(toolResourceCd));
    }
    return builder;
  }


  public Map<String, String> getIds() {
    return jpaQueryFactory
            .from(borSetTool)
            .transform(GroupBy.groupBy(uniqueKey).as(borSetTool.id));
  }


}
