/*
 * Reads demand route group rows through QueryDSL. getDtos returns them as DTOs filtered by any mix
 * of plan scope, demand code and route code, sorted by group priority. getIds returns a map from a
 * composed key to row id. getDtos gets its condition from makeWhereClause, which ANDs only
 * non-empty filters. getIds reads every row and groups the rows by the shared uniqueKey
 * expression.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.DmndRouteGrpDto;
import com.telnorio.t3series.fp.data.entity.QDemandEntity;
import com.telnorio.t3series.fp.data.entity.QDmndRouteGrpEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpDmndRouteGrpQueryRepository")
@RequiredArgsConstructor
public class DmndRouteGrpQueryRepository {

	/**
	 * Only this final field is injected by the Lombok constructor.
	 */
	private final JPAQueryFactory jpaQueryFactory;

	QDmndRouteGrpEntity dmndRouteGrp = QDmndRouteGrpEntity.dmndRouteGrpEntity;
	QDemandEntity demand = QDemandEntity.demandEntity;
	QRouteEntity route = QRouteEntity.routeEntity;

	/**
	 * Has to stay below dmndRouteGrp, because initializers run top to bottom. For "P1", "D1" and
	 * "RT1" the key is "P1-D1-RT1".
	 */
	StringExpression uniqueKey = dmndRouteGrp.planScope.append("-")
			.append(dmndRouteGrp.dmndCd).append("-")
			.append(dmndRouteGrp.routeCd);

	/* Data Management query as a DTO projection */
	public List<DmndRouteGrpDto> getDtos(String planScope, String dmndCd, String routeCd) {

		// Results sort by ascending grpPriority, then dmndCd, then routeCd, so grpPriority 1
		// precedes 2. The left joins keep rows lacking a demand or route, and add no columns.
		return jpaQueryFactory
				.select(Projections.fields(DmndRouteGrpDto.class,
						dmndRouteGrp.id,
						dmndRouteGrp.planScope,
						dmndRouteGrp.dmndCd,
						dmndRouteGrp.routeCd,
						dmndRouteGrp.grpPriority,
						dmndRouteGrp.createdBy,
						dmndRouteGrp.createdAt,
						dmndRouteGrp.updatedBy,
						dmndRouteGrp.updatedAt
				))
				.from(dmndRouteGrp)
				.leftJoin(demand)
				.on(demand.planScope.eq(dmndRouteGrp.planScope)
						.and(demand.dmndCd.eq(dmndRouteGrp.dmndCd)))
				.leftJoin(route)
				.on(route.planScope.eq(dmndRouteGrp.planScope)
						.and(route.routeCd.eq(dmndRouteGrp.routeCd)))
				.where(makeWhereClause(planScope, dmndCd, routeCd))
				.orderBy(dmndRouteGrp.grpPriority.asc(), dmndRouteGrp.dmndCd.asc(), dmndRouteGrp.routeCd.asc())
				.fetch();
	}

	private BooleanBuilder makeWhereClause(String planScope, String dmndCd, String routeCd) {
		// With every argument null or empty the builder stays empty and all rows are returned.
		BooleanBuilder builder = new BooleanBuilder();

		if (planScope != null && !planScope.isEmpty()) {
			builder.and(dmndRouteGrp.planScope.eq(planScope));
		}
		if (dmndCd != null && !dmndCd.isEmpty()) {
			builder.and(dmndRouteGrp.dmndCd.eq(dmndCd));
		}
		if (routeCd != null && !routeCd.isEmpty()) {
			builder.and(dmndRouteGrp.routeCd.eq(routeCd));
		}

		return builder;		
	}

	/* k-v map of unique key to id */
	public Map<String, String> getIds() {
		// Maps each composed key to the id of the rows grouped under it.
		return jpaQueryFactory
				.from(dmndRouteGrp)
				.transform(GroupBy.groupBy(uniqueKey).as(dmndRouteGrp.id));

	}

}
