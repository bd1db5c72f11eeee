/*
 * Reads, keys and deletes per-resource calendar entries, joining the resource table only to show
 * and search resource names. getDtos filters through makeWhereClause. getIds reuses getDtos with
 * every filter blank to map a text key to each row's id. The two deleteDtos overloads remove
 * entries one delete statement per resource inside a single transaction.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.ResourceCalendarDto;
import com.telnorio.t3series.fp.data.entity.QResourceCalendarEntity;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("fpResourceDownTimeQueryRepository")
@RequiredArgsConstructor
public class ResourceDownTimeQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;
	/**
	 * Pattern for the time parts of the getIds key; DateTimeFormatter is immutable, so one
	 * instance serves all calls.
	 */
	private final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	
	QResourceCalendarEntity resourceCalendar = QResourceCalendarEntity.resourceCalendarEntity;
	QResourceEntity resource = QResourceEntity.resourceEntity;
	
	public List<ResourceCalendarDto> getDtos(String planScope, String resourceCdOrNm, String resourceCd, LocalDateTime startTs, LocalDateTime endTs) {
		
		// The resource join is a left join, so entries without a matching resource still appear
		// with a null resourceNm; descTxt is projected twice so the DTO gets both descTxt and
		// title.
		return jpaQueryFactory.select(Projections.fields(ResourceCalendarDto.class,
									resourceCalendar.id,
									resourceCalendar.planScope,
									resourceCalendar.resourceCd,
									resource.resourceNm,
									resourceCalendar.startTs,
									resourceCalendar.endTs,
									resourceCalendar.descTxt,
									resourceCalendar.descTxt.as("title"),
									resourceCalendar.createdBy,
									resourceCalendar.createdAt,
									resourceCalendar.updatedBy,
									resourceCalendar.updatedAt
								))
				.from(resourceCalendar)
				.leftJoin(resource).on(resource.planScope.eq(resourceCalendar.planScope).and(resource.resourceCd.eq(resourceCalendar.resourceCd)))
				.where(makeWhereClause(planScope, resourceCdOrNm, resourceCd, startTs, endTs))
				.fetch();
		
	}
	
	private BooleanBuilder makeWhereClause(String planScope, String resourceCdOrNm, String resourceCd, LocalDateTime startTs, LocalDateTime endTs) {
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(resourceCalendar.planScope.eq(planScope));
		}
		if (resourceCdOrNm != null && !resourceCdOrNm.isEmpty()) {
			// Substring match on either code or name, so a search for R1 finds codes such as R10
			// as well as names that contain R1.
			builder.and(resourceCalendar.resourceCd.contains(resourceCdOrNm).or(resource.resourceNm.contains(resourceCdOrNm)));
		}
		if (resourceCd != null && !resourceCd.isEmpty()) {
			builder.and(resourceCalendar.resourceCd.eq(resourceCd));
		}
		if (startTs != null) {
			builder.and(resourceCalendar.startTs.goe(startTs));
		}
		// Both time bounds test startTs, so an entry qualifies when its start lies between startTs
		// and endTs inclusive, whatever its end time.
		if (endTs != null) {
			builder.and(resourceCalendar.startTs.loe(endTs));
		}
		
		return builder;
	}
	
	public Map<String, String> getIds(){
		
		// Empty strings and nulls turn off every filter, so all entries are read.
		List<ResourceCalendarDto> dtos = getDtos("", "", "", null, null);
		
		// The key is planScope-resourceCd-start-end with both times at second precision, so times
		// that differ only below a second give the same key; Collectors.toMap throws
		// IllegalStateException on a duplicate key.
		Map<String, String> ids = dtos.stream().collect(Collectors.toMap(obj -> obj.getPlanScope() + "-" + obj.getResourceCd() + "-" + obj.getStartTs().format(formatter) + "-" + obj.getEndTs().format(formatter), obj -> obj.getId()));
		
		return ids;
	}
	
	/**
	 * For each resource in the map, deletes its entries in planScope that start at or after that
	 * resource's own minimum time; an empty map deletes nothing, and a runtime failure rolls back
	 * the deletes already run in this transaction.
	 */
	@Transactional
	public void deleteDtos(String planScope, Map<String, LocalDateTime> minStartTs){
		for(String resourceCd : minStartTs.keySet()) {
			jpaQueryFactory.delete(resourceCalendar)
					.where(resourceCalendar.planScope.eq(planScope)
							.and(resourceCalendar.resourceCd.eq(resourceCd))
							.and(resourceCalendar.startTs.goe(minStartTs.get(resourceCd)))).execute();
		}
	}
	
	/**
	 * Deletes every entry of each listed resource within planScope, one statement per resource,
	 * all in one transaction.
	 */
	@Transactional
	public void deleteDtos(String planScope, List<String> targetResources){
		for(String resourceCd : targetResources) {
			jpaQueryFactory.delete(resourceCalendar)
					.where(resourceCalendar.planScope.eq(planScope)
							.and(resourceCalendar.resourceCd.eq(resourceCd))).execute();
		}
	}
}
