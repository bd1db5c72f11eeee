/*
 * Lists calendar events per resource by walking from a resource to its calendar master, then the
 * master's detail rows, then the period each detail points at. All three joins are left joins on
 * planScope plus a code, so a resource with no calendar or no details still yields one row whose
 * event fields are null.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.CalendarResultDto;
import com.telnorio.t3series.fp.data.entity.QCalendarDtlEntity;
import com.telnorio.t3series.fp.data.entity.QCalendarMstEntity;
import com.telnorio.t3series.fp.data.entity.QPeriodEntity;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;

import java.util.List;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpResourceCalendarQueryRepository")
@RequiredArgsConstructor
public class ResourceCalendarQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;
	
	QCalendarDtlEntity calendarDtl = QCalendarDtlEntity.calendarDtlEntity;
	QCalendarMstEntity calendarMst = QCalendarMstEntity.calendarMstEntity;
	QResourceEntity resource = QResourceEntity.resourceEntity;
	QPeriodEntity period = QPeriodEntity.periodEntity;
	
	
	
	/**
	 * Returns events filtered on the resource side, sorted by detail priority ascending and then
	 * by calendar code.
	 */
	public List<CalendarResultDto> getEvents(String planScope, String resourceCd) {
		// The aliases rename period and detail columns so that Projections.fields can fill
		// CalendarResultDto fields named start, end, title, cycleTp and calendarTp.
		List<CalendarResultDto> dtos = jpaQueryFactory.select(Projections.fields(CalendarResultDto.class,
				period.startTs.as("start"),
				period.endTs.as("end"),
				period.descTxt.as("title"),
				period.cycleTpCd.as("cycleTp"),
				calendarDtl.displayColor,
				calendarDtl.calendarTpCd.as("calendarTp"),
				calendarDtl.priority,
				resource.calendarCd,
				resource.resourceCd,
				period.periodCd
                ))
				.from(resource)
				.leftJoin(calendarMst).on(calendarMst.planScope.eq(resource.planScope).and(resource.calendarCd.eq(calendarMst.calendarCd)))
				.leftJoin(calendarDtl).on(calendarDtl.planScope.eq(calendarMst.planScope).and(calendarDtl.calendarCd.eq(calendarMst.calendarCd)))
				.leftJoin(period).on(period.planScope.eq(calendarDtl.planScope).and(period.periodCd.eq(calendarDtl.periodCd)))
				.where(makeWhereClause(planScope, resourceCd)).orderBy(calendarDtl.priority.asc(), calendarDtl.calendarCd.asc())
				.fetch();
		
		return dtos;
	}
	
	/**
	 * A null or empty argument is skipped, so two blank arguments return events for all resources
	 * in all plan scopes.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String resourceCd) {
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(resource.planScope.eq(planScope));
		}
		if (resourceCd != null && !resourceCd.isEmpty()) {
			builder.and(resource.resourceCd.eq(resourceCd));
		}
		
		return builder;
	}
	
}
