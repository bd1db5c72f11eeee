/*
 * Fetches activities whose previous or next jc time is positive and whose start falls within their
 * plan version's time window. Optional filters narrow the result by plan scope, version and plant
 * codes. makeWhereClause supplies the optional filters, and getActivitiesWithJcTimes adds the
 * fixed conditions. Only id, plan scope, activity id, resource code and the two jc times are
 * projected.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.ActivityDto;
import com.telnorio.t3series.fp.data.entity.QActivityEntity;
import com.telnorio.t3series.fp.data.entity.QPlanVersionEntity;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;

import java.util.List;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpSimulationKpiQueryRepository")
@RequiredArgsConstructor
public class SimulationKpiQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;
    QActivityEntity activity = QActivityEntity.activityEntity;
    QResourceEntity resource = QResourceEntity.resourceEntity;
    QPlanVersionEntity planVersion = QPlanVersionEntity.planVersionEntity;

    /**
     * The three where calls are ANDed. An activity with prevJcTime 0.0 and nextJcTime 1.5 is kept,
     * while one with 0.0 and 0.0 is dropped. BETWEEN includes both ends of the window. The plan
     * version is left-joined, but the BETWEEN test on its columns is not true when they are null,
     * so activities without a matching version are excluded.
     */
    public List<ActivityDto> getActivitiesWithJcTimes(
            String planScope,
            String versionCd,
            List<String> plantCds
    ) {
        return jpaQueryFactory
                .select(
                        Projections.fields(
                                ActivityDto.class,
                                activity.id,
                                activity.planScope,
                                activity.activityId,
                                activity.resourceCd,
                                activity.prevJcTime,
                                activity.nextJcTime
                        )
                )
                .from(activity)
                .leftJoin(resource).on(
                        resource.planScope.eq(activity.planScope)
                                .and(activity.resourceCd.eq(resource.resourceCd))
                )
                .leftJoin(planVersion).on(
                        planVersion.planScope.eq(activity.planScope)
                                .and(planVersion.versionCd.eq(activity.versionCd))
                )
                .where(makeWhereClause(planScope, versionCd, plantCds))
                .where(
                        activity.prevJcTime.gt(0.0).or(
                                activity.nextJcTime.gt(0.0)
                        )
                )
                .where(
                        activity.startTs.between(planVersion.startTs, planVersion.endTs)
                )
                .fetch();
    }
    /**
     * Each filter is skipped when its argument is null or empty. An empty plantCds list therefore
     * means no plant restriction rather than no rows, and it never produces an empty IN list.
     */
    private BooleanBuilder makeWhereClause(
            String planScope,
            String versionCd,
            List<String> plantCds
    ) {
        BooleanBuilder builder = new BooleanBuilder();

        if (planScope != null && !planScope.isEmpty()) {
            builder.and(activity.planScope.eq(planScope));
        }

        if (versionCd != null && !versionCd.isEmpty()) {
            builder.and(activity.versionCd.eq(versionCd));
        }

        if (plantCds != null && !plantCds.isEmpty()) {
            builder.and(activity.plantCd.in(plantCds));
        }

        return builder;
    }
}
