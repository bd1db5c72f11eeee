/*
 * Reads period rows through QueryDSL: getDtos applies optional scope and period-code filters from
 * makeWhereClause, and getIds maps a "planScope-periodCd" key to each row's id.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.PeriodDto;
import com.telnorio.t3series.fp.data.entity.QPeriodEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository(value = "fpPeriodQueryRepository")
@RequiredArgsConstructor
public class PeriodQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QPeriodEntity period = QPeriodEntity.periodEntity;
    /**
     * Built in SQL, e.g. scope "S1" and period "W01" give "S1-W01".
     */
    StringExpression uniqueKey = period.planScope.append("-").append(period.periodCd);

    /**
     * planScope is used for filtering but is not among the selected columns, so the DTOs do not
     * receive it from this query.
     */
    public List<PeriodDto> getDtos(String planScope, String periodCd) {
        return jpaQueryFactory.select(Projections.fields(PeriodDto.class,
                        period.id, period.periodCd, period.startTs, period.endTs, period.cycleTpCd, period.descTxt,
                        period.createdBy, period.createdAt, period.updatedBy, period.updatedAt)
                )
                .from(period)
                .where(this.makeWhereClause(planScope, periodCd))
                .fetch();
    }

    /**
     * Both filters are exact matches, added only when the value is non-null and non-empty; with
     * neither set, every period row is returned.
     */
    private BooleanBuilder makeWhereClause(String planScope, String periodCd) {
        BooleanBuilder builder = new BooleanBuilder();
        if (planScope != null && !planScope.isEmpty()) {
            builder.and(period.planScope.eq(planScope));
        }
        if (periodCd != null && !periodCd.isEmpty()) {
            builder.and(period.periodCd.eq(periodCd));
        }

        return builder;
    }

    /**
     * Unfiltered, so keys from every plan scope share one map.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory.from(period)
                .transform(GroupBy.groupBy(uniqueKey).as(period.id));
    }
}
