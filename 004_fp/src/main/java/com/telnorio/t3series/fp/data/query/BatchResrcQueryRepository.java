/*
 * Reads BatchResrc rows with QueryDSL. getDtos returns DTOs filtered through makeWhereClause by
 * optional plan scope and resource code, and getIds maps a plan-scope-plus-resource key, taken
 * over the whole table, to row id.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.BatchResrcDto;
import com.telnorio.t3series.fp.data.entity.QBatchResrcEntity;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@RequiredArgsConstructor
@Repository("fpBatchResrcQueryRepository")
public class BatchResrcQueryRepository {
  private final JPAQueryFactory jpaQueryFactory;

  QBatchResrcEntity batchResrc = QBatchResrcEntity.batchResrcEntity;
  QResourceEntity resource = QResourceEntity.resourceEntity;

  /**
   * Depends on batchResrc being initialized above it. Plan scope P1 and resource RS1 yield the key
   * P1-RS1.
   */
  StringExpression uniqueKey = batchResrc.planScope.append("-").append(batchResrc.resourceCd);

  public List<BatchResrcDto> getDtos(String planScope, String resourceCd) {
    // The left join on plan scope and resource code keeps BatchResrc rows that have no matching
    // resource row. Projections.fields fills DTO fields by column name.
    return jpaQueryFactory
        .select(
            Projections.fields(
                BatchResrcDto.class,
                batchResrc.id,
                batchResrc.planScope,
                batchResrc.resourceCd,
                batchResrc.delayTime,
                batchResrc.timeUom,
                batchResrc.delayTpCd,
                batchResrc.createdBy,
                batchResrc.createdAt,
                batchResrc.updatedBy,
                batchResrc.updatedAt))
        .from(batchResrc)
        .leftJoin(resource)
        .on(
            resource
                .planScope
                .eq(batchResrc.planScope)
                .and(resource.resourceCd.eq(batchResrc.resourceCd)))
        .where(makeWhereClause(planScope, resourceCd))
        .fetch();
  }

  /**
   * Only non-null, non-empty arguments become equality tests. With both blank, the builder is
   * empty and every row is returned.
   */
  private BooleanBuilder makeWhereClause(String planScope, String resourceCd) {
    BooleanBuilder builder = new BooleanBuilder();

    if (planScope != null && !planScope.isEmpty())
      builder.and(batchResrc.planScope.eq(planScope));

    if (resourceCd != null && !resourceCd.isEmpty())
      builder.and(batchResrc.resourceCd.eq(resourceCd));

    return builder;
  }

  /**
   * Groups the entire table by uniqueKey and maps each key to id.
   */
  public Map<String, String> getIds() {
    return jpaQueryFactory
        .from(batchResrc)
        .transform(GroupBy.groupBy(uniqueKey).as(batchResrc.id));
  }
}
