/*
 * Reads WoOrderConnection rows, which link a previous work order to a next one within a plan scope
 * and carry an active flag, and returns them as WoOrderConnectionDto lists. getDtos filters
 * through makeWhereClause on plan scope, previous and next work order codes. getIds maps each
 * link's composite key to its id. The work order table is joined twice, so each side has its own
 * alias.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.WoOrderConnectionDto;
import com.telnorio.t3series.fp.data.entity.QWoOrderConnectionEntity;
import com.telnorio.t3series.fp.data.entity.QWorkOrderEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpWoOrderConnectionQueryRepository")
@RequiredArgsConstructor
public class WoOrderConnectionQueryRepository {
	private final JPAQueryFactory jpaQueryFactory;
	
	QWoOrderConnectionEntity woOrderConnectionEntity = QWoOrderConnectionEntity.woOrderConnectionEntity;
	/**
	 * Two aliases of the same entity let the previous and next work orders be joined as separate
	 * table references.
	 */
	QWorkOrderEntity prevWorkOrder = new QWorkOrderEntity("prevWorkOrder");
	QWorkOrderEntity nextWorkOrder = new QWorkOrderEntity("nextWorkOrder");

	/**
	 * Builds keys such as "P1-WO1-WO2". Direction matters, so "P1-WO2-WO1" is a different key.
	 */
	StringExpression uniqueKey = woOrderConnectionEntity.planScope
			.append("-")
			.append(woOrderConnectionEntity.prevWoCd)
			.append("-")
			.append(woOrderConnectionEntity.nextWoCd);
	
	/**
	 * A null or empty argument drops that filter. The left joins keep links whose work order codes
	 * match no work order. No orderBy is set, so the order of the rows is left to the database.
	 */
	public List<WoOrderConnectionDto> getDtos(String planScope, String prevWoCd, String nextWoCd){
		return jpaQueryFactory
				.select(Projections.fields(WoOrderConnectionDto.class, 
						woOrderConnectionEntity.id,
						woOrderConnectionEntity.planScope,
						woOrderConnectionEntity.prevWoCd,
						woOrderConnectionEntity.nextWoCd,
						woOrderConnectionEntity.activeYn,
						woOrderConnectionEntity.createdBy,
						woOrderConnectionEntity.createdAt,
						woOrderConnectionEntity.updatedBy,
						woOrderConnectionEntity.updatedAt))
				.from(woOrderConnectionEntity)
				.leftJoin(prevWorkOrder)
				.on(prevWorkOrder.planScope.eq(woOrderConnectionEntity.planScope)
						.and(prevWorkOrder.woCd.eq(woOrderConnectionEntity.prevWoCd)))
				.leftJoin(nextWorkOrder)
				.on(nextWorkOrder.planScope.eq(woOrderConnectionEntity.planScope)
						.and(nextWorkOrder.woCd.eq(woOrderConnectionEntity.nextWoCd)))
				.where(makeWhereClause(planScope, prevWoCd, nextWoCd))
				.fetch();
	}
	
	/**
	 * Each argument that is neither null nor empty adds one equality, ANDed together. If all three
	 * are blank, every connection is returned.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String prevWoCd, String nextWoCd) {
		BooleanBuilder builder = new BooleanBuilder();
		if(planScope != null && !planScope.isEmpty()) {
			builder.and(woOrderConnectionEntity.planScope.eq(planScope));
		}
		if(prevWoCd != null && !prevWoCd.isEmpty()) {
			builder.and(woOrderConnectionEntity.prevWoCd.eq(prevWoCd));
		}
		if(nextWoCd != null && !nextWoCd.isEmpty()) {
			builder.and(woOrderConnectionEntity.nextWoCd.eq(nextWoCd));
		}
		return builder;
	}

	/**
	 * Groups every connection by uniqueKey and maps each key to its row's id, so a link can be
	 * found from its plan scope and two work order codes.
	 */
	public Map<String, String> getIds(){
		return jpaQueryFactory
				.from(woOrderConnectionEntity)
				.transform(GroupBy.groupBy(uniqueKey).as(woOrderConnectionEntity.id));
	}
}
