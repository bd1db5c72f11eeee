/*
 * Reads demand-to-route assignment rows through QueryDSL. getDtos returns them as DTOs filtered by
 * any mix of plan scope, demand code and route code. getIds returns a map from a composed key to
 * row id. getDtos takes its condition from makeWhereClause, which adds only non-empty filters.
 * getIds scans every row and groups the rows by the shared uniqueKey expression.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.DmndRouteAssignDto;
import com.telnorio.t3series.fp.data.entity.QDemandEntity;
import com.telnorio.t3series.fp.data.entity.QDmndRouteAssignEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpDmndRouteAssignQueryRepository")
@RequiredArgsConstructor
public class DmndRouteAssignQueryRepository {

	/**
	 * The sole constructor parameter that Lombok generates; the other fields use initializers.
	 */
	private final JPAQueryFactory jpaQueryFactory;

	QDmndRouteAssignEntity dmndRouteAssign = QDmndRouteAssignEntity.dmndRouteAssignEntity;
	QDemandEntity demand = QDemandEntity.demandEntity;
	QRouteEntity route = QRouteEntity.routeEntity;

	/**
	 * Declared after dmndRouteAssign so that the path is already set when this initializer runs.
	 * For "P1", "D1" and "RT1" the key is "P1-D1-RT1".
	 */
	StringExpression uniqueKey = dmndRouteAssign.planScope.append("-")
			.append(dmndRouteAssign.dmndCd).append("-")
			.append(dmndRouteAssign.routeCd);

	/* Data Management query as a DTO projection */
	public List<DmndRouteAssignDto> getDtos(String planScope, String dmndCd, String routeCd) {

		// The left joins on plan scope plus code keep assignments whose demand or route is absent.
		// Only assignment columns reach the DTO, matched by field name.
		return jpaQueryFactory
				.select(Projections.fields(DmndRouteAssignDto.class,
						dmndRouteAssign.id,
						dmndRouteAssign.planScope,
						dmndRouteAssign.dmndCd,
						dmndRouteAssign.routeCd,
						dmndRouteAssign.assignYn,
						dmndRouteAssign.createdBy,
						dmndRouteAssign.createdAt,
						dmndRouteAssign.updatedBy,
						dmndRouteAssign.updatedAt
				))
				.from(dmndRouteAssign)
				.leftJoin(demand)
				.on(demand.planScope.eq(dmndRouteAssign.planScope)
						.and(demand.dmndCd.eq(dmndRouteAssign.dmndCd)))
				.leftJoin(route)
				.on(route.planScope.eq(dmndRouteAssign.planScope)
						.and(route.routeCd.eq(dmndRouteAssign.routeCd)))
				.where(makeWhereClause(planScope, dmndCd, routeCd))
				.fetch();
	}

	private BooleanBuilder makeWhereClause(String planScope, String dmndCd, String routeCd) {
		// Null and empty arguments add nothing. Only planScope "P1" gives planScope = 'P1', and no
		// arguments give no condition at all.
		BooleanBuilder builder = new BooleanBuilder();

		if (planScope != null && !planScope.isEmpty()) {
			builder.and(dmndRouteAssign.planScope.eq(planScope));
		}
		if (dmndCd != null && !dmndCd.isEmpty()) {
			builder.and(dmndRouteAssign.dmndCd.eq(dmndCd));
		}
		if (routeCd != null && !routeCd.isEmpty()) {
			builder.and(dmndRouteAssign.routeCd.eq(routeCd));
		}

		return builder;		
	}

	/* k-v map of unique key to id */
	public Map<String, String> getIds() {
		// Groups all rows by the composed key and maps each key to its id.
		return jpaQueryFactory
				.from(dmndRouteAssign)
				.transform(GroupBy.groupBy(uniqueKey).as(dmndRouteAssign.id));

	}

}
