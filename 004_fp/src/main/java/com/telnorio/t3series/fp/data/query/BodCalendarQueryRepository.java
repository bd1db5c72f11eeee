/*
 * Reads BodCalendar rows with QueryDSL. getDtos returns DTOs narrowed through makeWhereClause by
 * optional plan scope, bod code and period code, and getIds maps a hyphen-joined key, taken over
 * the whole table, to row id. Both use the bodCalendar path held in an instance field.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.BodCalendarDto;
import com.telnorio.t3series.fp.data.entity.QBodCalendarEntity;
import com.telnorio.t3series.fp.data.entity.QPeriodEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@RequiredArgsConstructor
@Repository("fpBodCalendarQueryRepository")
public class BodCalendarQueryRepository {
  private final JPAQueryFactory jpaQueryFactory;

  QBodCalendarEntity bodCalendar = QBodCalendarEntity.bodCalendarEntity;
  QPeriodEntity period = QPeriodEntity.periodEntity;

  /**
   * Built once per instance from the bodCalendar path declared above it. Plan scope P1, bod B1 and
   * period PD1 give P1-B1-PD1.
   */
  StringExpression uniqueKey =
      bodCalendar
          .planScope
          .append("-")
          .append(bodCalendar.bodCd)
          .append("-")
          .append(bodCalendar.periodCd);

  public List<BodCalendarDto> getDtos(String planScope, String bodCd, String periodCd) {
    // The left join on plan scope and period code keeps calendar rows whose period has no matching
    // row. Selected columns fill DTO fields of the same name.
    return jpaQueryFactory
        .select(
            Projections.fields(
                BodCalendarDto.class,
                bodCalendar.id,
                bodCalendar.planScope,
                bodCalendar.bodCd,
                bodCalendar.periodCd,
                bodCalendar.createdBy,
                bodCalendar.createdAt,
                bodCalendar.updatedBy,
                bodCalendar.updatedAt))
        .from(bodCalendar)
        .leftJoin(period)
        .on(
            period
                .planScope
                .eq(bodCalendar.planScope)
                .and(period.periodCd.eq(bodCalendar.periodCd)))
        .where(makeWhereClause(planScope, bodCd, periodCd))
        .fetch();
  }

  /**
   * Null or empty arguments add no condition, so a call with all three blank returns every row.
   */
  private BooleanBuilder makeWhereClause(String planScope, String bodCd, String periodCd) {
    BooleanBuilder builder = new BooleanBuilder();

    if (planScope != null && !planScope.isEmpty())
      builder.and(bodCalendar.planScope.eq(planScope));

    if (bodCd != null && !bodCd.isEmpty()) builder.and(bodCalendar.bodCd.eq(bodCd));

    if (periodCd != null && !periodCd.isEmpty()) builder.and(bodCalendar.periodCd.eq(periodCd));

    return builder;
  }

  /**
   * Runs without a filter, grouping every row by uniqueKey to yield a key-to-id map.
   */
  public Map<String, String> getIds() {
    return jpaQueryFactory
        .from(bodCalendar)
        .transform(GroupBy.groupBy(uniqueKey).as(bodCalendar.id));
  }
}
