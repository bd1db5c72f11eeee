/*
 * Reads WoInterBorTime rows, which hold queue, setup, wait and move times between a previous and a
 * next route/resource pair of a work order, and returns them as WoInterBorTimeDto lists. getDtos
 * filters through makeWhereClause on any of six codes. getIds maps each row's composite key to its
 * id. Route and resource tables are each joined twice, once for the previous side and once for the
 * next side, so each join has its own named alias field.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.WoInterBorTimeDto;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;
import com.telnorio.t3series.fp.data.entity.QWoInterBorTimeEntity;
import com.telnorio.t3series.fp.data.entity.QWorkOrderEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpWoInterBorTimeQueryRepository")
@RequiredArgsConstructor
public class WoInterBorTimeQueryRepository {
	private final JPAQueryFactory jpaQueryFactory;
	
	QWoInterBorTimeEntity woInterBorTime = QWoInterBorTimeEntity.woInterBorTimeEntity;
	QWorkOrderEntity workOrder = QWorkOrderEntity.workOrderEntity;
	/**
	 * Joining the same entity twice needs a distinct alias per join. A single shared variable
	 * would make the previous-side and next-side joins refer to one table reference.
	 */
	QRouteEntity prevRoute = new QRouteEntity("prevRoute");
	QRouteEntity nextRoute = new QRouteEntity("nextRoute");
	QResourceEntity prevResource = new QResourceEntity("prevResource");
	QResourceEntity nextResource = new QResourceEntity("nextResource");

	/**
	 * The key order is previous route, previous resource, next route, next resource, giving keys
	 * such as "P1-WO1-R10-M01-R20-M02". Swapping previous and next gives a different key.
	 */
	StringExpression uniqueKey = woInterBorTime.planScope
			.append("-")
			.append(woInterBorTime.woCd)
			.append("-")
			.append(woInterBorTime.prevRouteCd)
			.append("-")
			.append(woInterBorTime.prevResourceCd)
			.append("-")
			.append(woInterBorTime.nextRouteCd)
			.append("-")
			.append(woInterBorTime.nextResourceCd);
	
	/**
	 * The parameters come in the order previous route, next route, previous resource, next
	 * resource, which is not the order used in uniqueKey. A null or empty argument drops its
	 * filter. Since no orderBy is set, the order of the rows is left to the database.
	 */
	public List<WoInterBorTimeDto> getDtos(String planScope, String woCd, String prevRouteCd, String nextRouteCd, String prevResourceCd, String nextResourceCd){
		return jpaQueryFactory
				.select(Projections.fields(WoInterBorTimeDto.class, 
						woInterBorTime.id,
						woInterBorTime.planScope,
						woInterBorTime.woCd,
						woInterBorTime.prevRouteCd,
						woInterBorTime.prevResourceCd,
						woInterBorTime.nextRouteCd,
						woInterBorTime.nextResourceCd,
						woInterBorTime.queueTime,
						woInterBorTime.setupTime,
						woInterBorTime.waitTime,
						woInterBorTime.moveTime,
						woInterBorTime.timeUom,
						woInterBorTime.createdBy,
						woInterBorTime.createdAt,
						woInterBorTime.updatedBy,
						woInterBorTime.updatedAt))
				.from(woInterBorTime)
				.leftJoin(workOrder)
				.on(workOrder.planScope.eq(woInterBorTime.planScope)
						.and(workOrder.woCd.eq(woInterBorTime.woCd)))
				.leftJoin(prevRoute)
				.on(prevRoute.planScope.eq(woInterBorTime.planScope)
						.and(prevRoute.routeCd.eq(woInterBorTime.prevRouteCd)))
				.leftJoin(nextRoute)
				.on(nextRoute.planScope.eq(woInterBorTime.planScope)
						.and(nextRoute.routeCd.eq(woInterBorTime.nextRouteCd)))
				.leftJoin(prevResource)
				.on(prevResource.planScope.eq(woInterBorTime.planScope)
						.and(prevResource.resourceCd.eq(woInterBorTime.prevResourceCd)))
				.leftJoin(nextResource)
				.on(nextResource.planScope.eq(woInterBorTime.planScope)
						.and(nextResource.resourceCd.eq(woInterBorTime.nextResourceCd)))
				.where(makeWhereClause(planScope, woCd, prevRouteCd, nextRouteCd, prevResourceCd, nextResourceCd))
				.fetch();
	}
	
	/**
	 * The arguments follow getDtos' order, so passing a previous code in a next slot filters the
	 * wrong column. With all arguments blank the builder stays empty and every row matches.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String woCd, String prevRouteCd, String nextRouteCd, String prevResourceCd, String nextResourceCd) {
		BooleanBuilder builder = new BooleanBuilder();
		if(planScope != null && !planScope.isEmpty()) {
			builder.and(woInterBorTime.planScope.eq(planScope));
		}
		if(woCd != null && !woCd.isEmpty()) {
			builder.and(woInterBorTime.woCd.eq(woCd));
		}
		if(prevRouteCd != null && !prevRouteCd.isEmpty()) {
			builder.and(woInterBorTime.prevRouteCd.eq(prevRouteCd));
		}
		if(nextRouteCd != null && !nextRouteCd.isEmpty()) {
			builder.and(woInterBorTime.nextRouteCd.eq(nextRouteCd));
		}
		if(prevResourceCd != null && !prevResourceCd.isEmpty()) {
			builder.and(woInterBorTime.prevResourceCd.eq(prevResourceCd));
		}
		if(nextResourceCd != null && !nextResourceCd.isEmpty()) {
			builder.and(woInterBorTime.nextResourceCd.eq(nextResourceCd));
		}
		return builder;
	}

	/**
	 * Maps each six-part key to its row's id over the whole table, using the same key format as
	 * uniqueKey.
	 */
	public Map<String, String> getIds(){
		return jpaQueryFactory
				.from(woInterBorTime)
				.transform(GroupBy.groupBy(uniqueKey).as(woInterBorTime.id));
	}
}
