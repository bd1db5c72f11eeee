/*
 * Reads route container use rows as DTOs, one per plan scope, container, previous route and next
 * route, and maps each row's composite key to its id. getDtos hands its four optional codes to
 * makeWhereClause, which adds one equality per non-blank code. It then projects the rows and sorts
 * them by container, then previous route, then next route. getIds skips filtering and groups the
 * whole table in memory by the uniqueKey string built in the database.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.RouteContainerUseDto;
import com.telnorio.t3series.fp.data.entity.QRouteContainerUseEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpRouteContainerUseQueryRepository")
@RequiredArgsConstructor
public class RouteContainerUseQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	/**
	 * Declared before uniqueKey on purpose: instance initializers run top to bottom, and uniqueKey
	 * reads this path when it is set.
	 */
	QRouteContainerUseEntity routeContainerUse = QRouteContainerUseEntity.routeContainerUseEntity;

	/**
	 * Key for getIds, built as RouteContainerUseDto.getUniqueKey() builds it.
	 */
	StringExpression uniqueKey = routeContainerUse.planScope
			.append("-").append(routeContainerUse.containerCd)
			.append("-").append(routeContainerUse.prevRouteCd)
			.append("-").append(routeContainerUse.nextRouteCd);

	/**
	 * Projections.fields copies each selected column into the DTO field of the same name; useVal
	 * and useValTpCd are returned but never filtered on.
	 */
	public List<RouteContainerUseDto> getDtos(String planScope, String containerCd, String prevRouteCd, String nextRouteCd) {
		return jpaQueryFactory
				.select(Projections.fields(RouteContainerUseDto.class,
						routeContainerUse.id,
						routeContainerUse.planScope,
						routeContainerUse.containerCd,
						routeContainerUse.prevRouteCd,
						routeContainerUse.nextRouteCd,
						routeContainerUse.useVal,
						routeContainerUse.useValTpCd,
						routeContainerUse.createdBy,
						routeContainerUse.createdAt,
						routeContainerUse.updatedBy,
						routeContainerUse.updatedAt))
				.from(routeContainerUse)
				.where(makeWhereClause(planScope, containerCd, prevRouteCd, nextRouteCd))
				.orderBy(routeContainerUse.containerCd.asc(), routeContainerUse.prevRouteCd.asc(), routeContainerUse.nextRouteCd.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String containerCd, String prevRouteCd, String nextRouteCd) {
		BooleanBuilder builder = new BooleanBuilder();
		// Null and "" are treated alike, so a blank code widens the result instead of matching
		// rows whose column is empty.
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(routeContainerUse.planScope.eq(planScope));
		}
		if (containerCd != null && !containerCd.isEmpty()) {
			builder.and(routeContainerUse.containerCd.eq(containerCd));
		}
		if (prevRouteCd != null && !prevRouteCd.isEmpty()) {
			builder.and(routeContainerUse.prevRouteCd.eq(prevRouteCd));
		}
		if (nextRouteCd != null && !nextRouteCd.isEmpty()) {
			builder.and(routeContainerUse.nextRouteCd.eq(nextRouteCd));
		}
		return builder;
	}

	/**
	 * Reads the whole table and maps each uniqueKey to one id.
	 */
	public Map<String, String> getIds() {
		// Example: scope P1, container C1, and routes R1 and R2 give key P1-C1-R1-R2.
		return jpaQueryFactory.from(routeContainerUse)
				.transform(GroupBy.groupBy(uniqueKey).as(routeContainerUse.id));
	}
}
