/*
 * Reads demand resource assignment rows through QueryDSL. getDtos returns them as DTOs filtered by
 * any mix of plan scope, demand code, route code and resource code. getIds returns a map from a
 * four-part composed key to row id. getDtos builds its condition in makeWhereClause, which ANDs
 * only the non-empty filters. getIds reads the whole table and groups the rows by the shared
 * uniqueKey expression.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.DmndResrcAssignDto;
import com.telnorio.t3series.fp.data.entity.QDemandEntity;
import com.telnorio.t3series.fp.data.entity.QDmndResrcAssignEntity;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpDmndResrcAssignQueryRepository")
@RequiredArgsConstructor
public class DmndResrcAssignQueryRepository {

	/**
	 * Lombok's constructor takes only this final field; the query-type fields are set by their
	 * initializers.
	 */
	private final JPAQueryFactory jpaQueryFactory;

	QDmndResrcAssignEntity dmndResrcAssign = QDmndResrcAssignEntity.dmndResrcAssignEntity;
	QDemandEntity demand = QDemandEntity.demandEntity;
	QRouteEntity route = QRouteEntity.routeEntity;
	QResourceEntity resource = QResourceEntity.resourceEntity;

	/**
	 * Must follow dmndResrcAssign, since field initializers run in declaration order. For
	 * planScope "P1", dmndCd "D1", routeCd "RT1" and resourceCd "RS1" the key is "P1-D1-RT1-RS1".
	 */
	StringExpression uniqueKey = dmndResrcAssign.planScope.append("-")
			.append(dmndResrcAssign.dmndCd).append("-")
			.append(dmndResrcAssign.routeCd).append("-")
			.append(dmndResrcAssign.resourceCd);

	/* Data Management query as a DTO projection */
	public List<DmndResrcAssignDto> getDtos(String planScope, String dmndCd, String routeCd, String resourceCd) {

		// Each of the three left joins matches on plan scope plus one code. Assignments without a
		// matching demand, route or resource are still returned, and only assignment columns are
		// projected. DTO field names must match these paths for Projections.fields.
		return jpaQueryFactory
				.select(Projections.fields(DmndResrcAssignDto.class,
						dmndResrcAssign.id,
						dmndResrcAssign.planScope,
						dmndResrcAssign.dmndCd,
						dmndResrcAssign.routeCd,
						dmndResrcAssign.resourceCd,
						dmndResrcAssign.assignYn,
						dmndResrcAssign.createdBy,
						dmndResrcAssign.createdAt,
						dmndResrcAssign.updatedBy,
						dmndResrcAssign.updatedAt
				))
				.from(dmndResrcAssign)
				.leftJoin(demand)
				.on(demand.planScope.eq(dmndResrcAssign.planScope)
						.and(demand.dmndCd.eq(dmndResrcAssign.dmndCd)))
				.leftJoin(route)
				.on(route.planScope.eq(dmndResrcAssign.planScope)
						.and(route.routeCd.eq(dmndResrcAssign.routeCd)))
				.leftJoin(resource)
				.on(resource.planScope.eq(dmndResrcAssign.planScope)
						.and(resource.resourceCd.eq(dmndResrcAssign.resourceCd)))
				.where(makeWhereClause(planScope, dmndCd, routeCd, resourceCd))
				.fetch();
	}

	private BooleanBuilder makeWhereClause(String planScope, String dmndCd, String routeCd, String resourceCd) {
		// A builder with no conditions leaves the query unfiltered, so all-null or all-empty
		// arguments return the whole table.
		BooleanBuilder builder = new BooleanBuilder();

		if (planScope != null && !planScope.isEmpty()) {
			builder.and(dmndResrcAssign.planScope.eq(planScope));
		}
		if (dmndCd != null && !dmndCd.isEmpty()) {
			builder.and(dmndResrcAssign.dmndCd.eq(dmndCd));
		}
		if (routeCd != null && !routeCd.isEmpty()) {
			builder.and(dmndResrcAssign.routeCd.eq(routeCd));
		}
		if (resourceCd != null && !resourceCd.isEmpty()) {
			builder.and(dmndResrcAssign.resourceCd.eq(resourceCd));
		}

		return builder;		
	}

	/* k-v map of unique key to id */
	public Map<String, String> getIds() {
		// Maps each concatenated key to the id of the rows grouped under it, across all rows with
		// no filter.
		return jpaQueryFactory
				.from(dmndResrcAssign)
				.transform(GroupBy.groupBy(uniqueKey).as(dmndResrcAssign.id));

	}

}
