/*
 * Reads work-order stock policy rows through Querydsl. getDtos filters by exact plan scope, work
 * order and inventory code and sorts by priority first. getIds maps a five-part key for every row
 * to that row's id.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.WoStockPolicyDto;
import com.telnorio.t3series.fp.data.entity.QWoStockPolicyEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpWoStockPolicyQueryRepository")
@RequiredArgsConstructor
public class WoStockPolicyQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	/**
	 * Declared before uniqueKey, which is built from it in declaration order.
	 */
	QWoStockPolicyEntity woStockPolicy = QWoStockPolicyEntity.woStockPolicyEntity;

	/**
	 * Key for getIds, built as WoStockPolicyDto.getUniqueKey() builds it.
	 */
	StringExpression uniqueKey = woStockPolicy.planScope
			.append("-").append(woStockPolicy.inventoryCd)
			.append("-").append(woStockPolicy.woCd)
			.append("-").append(woStockPolicy.policyTpCd)
			.append("-").append(woStockPolicy.policy);

	public List<WoStockPolicyDto> getDtos(String planScope, String woCd, String inventoryCd) {
		// Sorted by priority ascending first, so results arrive in priority order, with ties
		// broken by work order, then inventory code.
		return jpaQueryFactory
				.select(Projections.fields(WoStockPolicyDto.class,
						woStockPolicy.id,
						woStockPolicy.planScope,
						woStockPolicy.inventoryCd,
						woStockPolicy.woCd,
						woStockPolicy.policyTpCd,
						woStockPolicy.policy,
						woStockPolicy.priority,
						woStockPolicy.ascendingYn,
						woStockPolicy.createdBy,
						woStockPolicy.createdAt,
						woStockPolicy.updatedBy,
						woStockPolicy.updatedAt))
				.from(woStockPolicy)
				.where(makeWhereClause(planScope, woCd, inventoryCd))
				.orderBy(woStockPolicy.priority.asc(), woStockPolicy.woCd.asc(), woStockPolicy.inventoryCd.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String woCd, String inventoryCd) {
		// With no filter given the builder stays empty and every policy row is returned.
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(woStockPolicy.planScope.eq(planScope));
		}
		if (woCd != null && !woCd.isEmpty()) {
			builder.and(woStockPolicy.woCd.eq(woCd));
		}
		if (inventoryCd != null && !inventoryCd.isEmpty()) {
			builder.and(woStockPolicy.inventoryCd.eq(inventoryCd));
		}
		return builder;
	}

	/**
	 * Reads the whole table and maps each uniqueKey to one id.
	 */
	public Map<String, String> getIds() {
		// The key joins scope, inventory, work order, policy type and policy in that order: "P1",
		// "I1", "W1", "T1", "X" give "P1-I1-W1-T1-X". Priority and ascendingYn are not part of it.
		return jpaQueryFactory.from(woStockPolicy)
				.transform(GroupBy.groupBy(uniqueKey).as(woStockPolicy.id));
	}
}
