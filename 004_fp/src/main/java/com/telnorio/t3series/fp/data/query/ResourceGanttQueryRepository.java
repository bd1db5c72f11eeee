/*
 * Finds, for activities marked with divideTpCd Y, each resource downtime that falls strictly
 * inside the activity's time span on the same plan scope, version, plant and resource. The inner
 * join drops activities with no such downtime and repeats an activity once per matching downtime.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.ActivityDivideYDowntimeDto;
import com.telnorio.t3series.fp.data.entity.QActivityEntity;
import com.telnorio.t3series.fp.data.entity.QResrcDowntimeEntity;

import java.util.List;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpResourceGanttQueryRepository")
@RequiredArgsConstructor
public class ResourceGanttQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;
	
	QActivityEntity activity = QActivityEntity.activityEntity;
	QResrcDowntimeEntity resrcDowntime = QResrcDowntimeEntity.resrcDowntimeEntity;
	
	/**
	 * Rows come sorted by plant, then resource, then downtime start and end, so the downtimes of
	 * one resource arrive in time order.
	 */
	public List<ActivityDivideYDowntimeDto> getActivityDivideYDowntimes(String planScope, String versionCd, List<String> plantCds) {
		
		// Bounds are strict: an activity from 08:00 to 12:00 matches a downtime from 09:00 to
		// 10:00, but not one from 08:00 to 10:00, because the downtime must start after the
		// activity starts and end before it ends.
		List<ActivityDivideYDowntimeDto> dtos = jpaQueryFactory.select(Projections.fields(ActivityDivideYDowntimeDto.class,
				activity.resourceCd,
				activity.activityId,
				activity.woCd,
				resrcDowntime.startTs.as("downStart"),
				resrcDowntime.endTs.as("downEnd")
                ))
				.from(activity)
				.join(resrcDowntime).on(activity.planScope.eq(resrcDowntime.planScope).and(activity.versionCd.eq(resrcDowntime.versionCd))
						.and(activity.plantCd.eq(resrcDowntime.plantCd)).and(activity.resourceCd.eq(resrcDowntime.resourceCd))
						.and(activity.startTs.before(resrcDowntime.startTs).and(resrcDowntime.endTs.before(activity.endTs))))
				.where(makeWhereClause(planScope, versionCd, plantCds)).where(activity.divideTpCd.eq("Y"))
				.orderBy(activity.plantCd.asc(), activity.resourceCd.asc(), resrcDowntime.startTs.asc(), resrcDowntime.endTs.asc())
				.fetch();
		
		return dtos;
	}
	
	private BooleanBuilder makeWhereClause(String planScope, String versionCd, List<String> plantCds){
		BooleanBuilder builder = new BooleanBuilder();
		
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(activity.planScope.eq(planScope));
		}
		if (versionCd != null && !versionCd.isEmpty()) {
			builder.and(activity.versionCd.eq(versionCd));
		}
		
		// A null or empty plant list adds no plant filter, so activities of all plants are
		// searched.
		if(plantCds != null && !plantCds.isEmpty()) {
			builder.and(activity.plantCd.in(plantCds));
		}
		
		return builder;
	}
	
}
