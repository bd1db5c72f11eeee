/*
 * Reads demand-to-work-order connection rows through QueryDSL. getDtos returns them as DTOs
 * filtered by any mix of plan scope, demand code and work order code. getIds returns a map from a
 * composed key to row id. getDtos passes its filters to makeWhereClause, which ANDs only the
 * non-empty ones, while getIds reads the whole table. Both methods use the query-type fields and
 * the uniqueKey expression held on the instance.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.DmndOrderConnectionDto;
import com.telnorio.t3series.fp.data.entity.QDemandEntity;
import com.telnorio.t3series.fp.data.entity.QDmndOrderConnectionEntity;
import com.telnorio.t3series.fp.data.entity.QWorkOrderEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpDmndOrderConnectionQueryRepository")
@RequiredArgsConstructor
public class DmndOrderConnectionQueryRepository {

	/**
	 * Only this final field becomes a Lombok constructor parameter; the query-type fields keep
	 * their initializers.
	 */
	private final JPAQueryFactory jpaQueryFactory;

	QDmndOrderConnectionEntity dmndOrderConnection = QDmndOrderConnectionEntity.dmndOrderConnectionEntity;
	QDemandEntity demand = QDemandEntity.demandEntity;
	QWorkOrderEntity workOrder = QWorkOrderEntity.workOrderEntity;

	/**
	 * Must stay below dmndOrderConnection, because instance initializers run in source order. For
	 * planScope "P1", dmndCd "D1" and woCd "W1" the key is "P1-D1-W1".
	 */
	StringExpression uniqueKey = dmndOrderConnection.planScope.append("-")
			.append(dmndOrderConnection.dmndCd).append("-")
			.append(dmndOrderConnection.woCd);
	
	
	/* Data Management query as a DTO projection */
	public List<DmndOrderConnectionDto> getDtos(String planScope, String dmndCd, String woCd) {
		
		// Projections.fields fills DTO fields whose names match these paths. The left joins keep
		// connections that have no matching demand or work order, and no joined column is
		// selected.
		return jpaQueryFactory
				.select(Projections.fields(DmndOrderConnectionDto.class,
					dmndOrderConnection.id,
					dmndOrderConnection.planScope,
					dmndOrderConnection.dmndCd,
					dmndOrderConnection.woCd,
					dmndOrderConnection.activeYn,
					dmndOrderConnection.createdBy,
					dmndOrderConnection.createdAt,
					dmndOrderConnection.updatedBy,
					dmndOrderConnection.updatedAt
				))
				.from(dmndOrderConnection)
				.leftJoin(demand)
				.on(demand.planScope.eq(dmndOrderConnection.planScope)
						.and(demand.dmndCd.eq(dmndOrderConnection.dmndCd)))
				.leftJoin(workOrder)
				.on(workOrder.planScope.eq(dmndOrderConnection.planScope)
						.and(workOrder.woCd.eq(dmndOrderConnection.woCd)))
				.where(makeWhereClause(planScope, dmndCd, woCd))
				.fetch();
	}
	
	private BooleanBuilder makeWhereClause(String planScope, String dmndCd, String woCd) {
		// An empty builder adds no condition, so all nulls or empty strings return every row.
		BooleanBuilder builder = new BooleanBuilder();
		
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(dmndOrderConnection.planScope.eq(planScope));
		}
		if (dmndCd != null && !dmndCd.isEmpty()) {
			builder.and(dmndOrderConnection.dmndCd.eq(dmndCd));
		}
		if (woCd != null && !woCd.isEmpty()) {
			builder.and(dmndOrderConnection.woCd.eq(woCd));
		}
		
		return builder;		
	}

	/* k-v map of unique key to id */
	public Map<String, String> getIds() {
		// Groups every row by the concatenated key and maps each key to its id.
		return jpaQueryFactory
				.from(dmndOrderConnection)
				.transform(GroupBy.groupBy(uniqueKey).as(dmndOrderConnection.id));
				
	}
}
