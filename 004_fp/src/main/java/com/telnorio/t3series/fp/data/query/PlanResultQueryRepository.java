/*
 * Builds the plan result listing, one row per activity split. Each split is joined to its parent
 * activity by scope, version, plant, stage and activity id, and left-joined to the plant and
 * resource master rows for their names. Results are filtered by the optional conditions from
 * makeWhereClause and sorted by plant, resource, item, quantity and split start time.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.DateTimeExpression;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.core.types.dsl.NumberExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.PlanResultDto;
import com.telnorio.t3series.fp.data.entity.QActivityEntity;
import com.telnorio.t3series.fp.data.entity.QActivitySplitEntity;
import com.telnorio.t3series.fp.data.entity.QPlantEntity;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository("fpPlanResultQueryRepository")
public class PlanResultQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;
    QActivityEntity activity = QActivityEntity.activityEntity;
    QActivitySplitEntity activitySplit = QActivitySplitEntity.activitySplitEntity;
    QPlantEntity plant = QPlantEntity.plantEntity;
    QResourceEntity resource = QResourceEntity.resourceEntity;

    public PlanResultQueryRepository(final JPAQueryFactory jpaQueryFactory) {
        this.jpaQueryFactory = jpaQueryFactory;
    }

    public List<PlanResultDto> getPlanResults(final String planScope, final String versionCd, final List<String> plantCds, final String resourceCd, final String ItemCd) {
        // Year, month and day come from the parent activity's start time, not from the split's own
        // startTs projected below. Every split of one activity therefore carries the same date
        // parts. Wrapping the column as a date-time expression gives access to these extract
        // functions.
        DateTimeExpression<LocalDateTime> inputTsExpression = Expressions.asDateTime(activity.startTs);
        NumberExpression<Integer> year = inputTsExpression.year();
        NumberExpression<Integer> month = inputTsExpression.month();
        NumberExpression<Integer> day = inputTsExpression.dayOfMonth();

        // The inner join drops splits that have no matching activity. If no resource master row
        // matches, coalesce puts the resource code in resourceNm, so a split on R9 with no master
        // shows "R9" as its name. A missing plant row just leaves plantNm null.
        return jpaQueryFactory.select(
                Projections.fields(PlanResultDto.class,
                        activitySplit.plantCd,
                        plant.plantNm,
                        activitySplit.resourceCd,
                        resource.resourceNm.coalesce(activitySplit.resourceCd).as("resourceNm"),
                        activitySplit.itemCd,
                        activity.itemNm,
                        activity.itemUom,
                        year.as("year"),
                        month.as("month"),
                        day.as("day"),
                        activitySplit.qty,
                        activitySplit.startTs))
                .from(activitySplit)
                .innerJoin(activity)
                .on(activity.planScope.eq(activitySplit.planScope)
                        .and(activity.versionCd.eq(activitySplit.versionCd))
                        .and(activity.plantCd.eq(activitySplit.plantCd))
                        .and(activity.stageCd.eq(activitySplit.stageCd))
                        .and(activity.activityId.eq(activitySplit.activityId)))
                .leftJoin(plant)
                .on(plant.planScope.eq(activitySplit.planScope)
                        .and(plant.plantCd.eq(activitySplit.plantCd)))
                .leftJoin(resource)
                .on(resource.planScope.eq(activitySplit.planScope)
                        .and(activitySplit.resourceCd.eq(resource.resourceCd)))
                .where(makeWhereClause(planScope, versionCd, plantCds, resourceCd, ItemCd))
                .orderBy(activitySplit.plantCd.asc(),
                        activitySplit.resourceCd.asc(),
                        activitySplit.itemCd.asc(),
                        activitySplit.qty.asc(),
                        activitySplit.startTs.asc())
                .fetch();
    }

    /**
     * Scope and version are exact matches and plants use IN over the given list, but resource and
     * item codes are substring matches, so "R1" also matches "R10". Null or empty arguments add
     * nothing, and with all of them empty every split is returned.
     */
    private BooleanBuilder makeWhereClause(final String planScope, final String versionCd, final List<String> plantCds, final String resourceCd, final String itemCd) {
        BooleanBuilder builder = new BooleanBuilder();
        if (planScope != null && ! planScope.isEmpty()) builder.and(activitySplit.planScope.eq(planScope));
        if (versionCd != null && ! versionCd.isEmpty()) builder.and(activitySplit.versionCd.eq(versionCd));
        if (plantCds != null && ! plantCds.isEmpty()) builder.and(activitySplit.plantCd.in(plantCds));
        if (resourceCd != null && ! resourceCd.isEmpty()) builder.and(activitySplit.resourceCd.contains(resourceCd));
        if (itemCd != null && ! itemCd.isEmpty()) builder.and(activitySplit.itemCd.contains(itemCd));
        return builder;
    }
}
