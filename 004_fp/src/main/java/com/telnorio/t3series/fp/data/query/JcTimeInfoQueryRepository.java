/*
 * Lists activity rows for a plan scope, version, set of plants and resource. Each row carries its
 * start date split into year, month and day, a combined jc time, and a 0/1 jcCount flag that adds
 * up to a count when rows are summed. makeWhereClause supplies the filters, and the single
 * activity path is shared by both methods.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.ExpressionUtils;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.CaseBuilder;
import com.querydsl.core.types.dsl.DateTimeExpression;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.core.types.dsl.NumberExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.JcTimeInfoDto;
import com.telnorio.t3series.fp.data.entity.QActivityEntity;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository("fpJcTimeInfoQueryRepository")
public class JcTimeInfoQueryRepository {

    private final JPAQueryFactory jpaQueryFactory;

    public JcTimeInfoQueryRepository(JPAQueryFactory jpaQueryFactory) {
        this.jpaQueryFactory = jpaQueryFactory;
    }

    /**
     * Shared Querydsl path for the activity entity, used by both the select and the where clause.
     */
    QActivityEntity activity = QActivityEntity.activityEntity;

    public List<JcTimeInfoDto> getJcTimeInfos(String planScope, String versionCd, List<String> plantCds, String resourceCd) {
        // Wraps startTs as a date-time expression so that year, month and dayOfMonth can be taken
        // inside the query rather than in Java.
        DateTimeExpression<LocalDateTime> inputTsExpression = Expressions.asDateTime(activity.startTs);

        NumberExpression<Integer> year = inputTsExpression.year();
        NumberExpression<Integer> month = inputTsExpression.month();
        NumberExpression<Integer> day = inputTsExpression.dayOfMonth();

        // jcTime adds the two times, treating null as 0.0. For example, prev null and next 1.5
        // give 1.5. jcCount is 1 when either time is positive, so prev 0.0 with next null gives 0.
        // No orderBy is applied.
        List<JcTimeInfoDto> dtos = jpaQueryFactory.select(Projections.fields(JcTimeInfoDto.class,
                        activity.plantCd,
                        activity.plantNm,
                        activity.resourceCd,
                        activity.resourceNm,
                        year.as("year"),
                        month.as("month"),
                        day.as("day"),
                        (activity.prevJcTime.coalesce(0.0).add(activity.nextJcTime.coalesce(0.0))).as("jcTime"),
                        ExpressionUtils.as (
                                new CaseBuilder()
                                        .when((activity.prevJcTime.isNotNull().and(activity.prevJcTime.gt(0.0))).or(activity.nextJcTime.isNotNull().and(activity.nextJcTime.gt(0.0)))).then(1)
                                        .otherwise(0),
                                "jcCount"
                        ),
                        activity.startTs.as("activityStartTs"),
                        activity.timeUom
                        ))
                .from(activity)
                .where(makeWhereClause(planScope, versionCd, plantCds, resourceCd))
                .fetch();
        return dtos;
    }

    /**
     * Each filter is added only when its argument is non-null and non-empty. An empty plantCds
     * list is skipped instead of producing an empty IN, so it selects all plants.
     */
    private BooleanBuilder makeWhereClause(String planScope, String versionCd, List<String> plantCds, String resourceCd) {
        BooleanBuilder builder = new BooleanBuilder();

        if ( planScope != null && !planScope.isEmpty() ) {
            builder.and(activity.planScope.eq(planScope));
        }

        if ( versionCd != null && !versionCd.isEmpty() ) {
            builder.and(activity.versionCd.eq(versionCd));
        }

        if ( plantCds != null && !plantCds.isEmpty() ) {
            builder.and(activity.plantCd.in(plantCds));
        }

        if ( resourceCd != null && !resourceCd.isEmpty() ) {
            builder.and(activity.resourceCd.eq(resourceCd));
        }

        return builder;
    }
}
