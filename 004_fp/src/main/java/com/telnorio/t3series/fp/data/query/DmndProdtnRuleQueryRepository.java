/*
 * Reads demand production rule rows through QueryDSL as DTOs, filtered by any mix of plan scope,
 * demand code, inventory code and rule code. The rows are sorted by priority and then by codes.
 * getIds reuses getDtos with no filters and builds the key-to-id map in Java, not in the database.
 * The map therefore depends on the DTO's own unique key and on the row order that getDtos returns.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.DmndProdtnRuleDto;
import com.telnorio.t3series.fp.data.entity.QDemandEntity;
import com.telnorio.t3series.fp.data.entity.QDmndProdtnRuleEntity;
import com.telnorio.t3series.fp.data.entity.QInventoryEntity;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpDmndProdtnRuleQueryRepository")
@RequiredArgsConstructor
public class DmndProdtnRuleQueryRepository {

	/**
	 * The only constructor-injected field; the query-type fields below keep their static
	 * instances.
	 */
	private final JPAQueryFactory jpaQueryFactory;

	QDmndProdtnRuleEntity dmndProdtnRule = QDmndProdtnRuleEntity.dmndProdtnRuleEntity;
	QDemandEntity demand = QDemandEntity.demandEntity;
	QInventoryEntity inventory = QInventoryEntity.inventoryEntity;

	
	
	/* Data Management query as a DTO projection */
	public List<DmndProdtnRuleDto> getDtos(String planScope, String dmndCd, String inventoryCd, String ruleCd) {
		
		// Rows sort by ascending priority, then dmndCd, then ruleCd. For priorities 2 and 1 the
		// priority-1 rule comes first. The left joins keep rules that have no matching demand or
		// inventory, and neither joined entity adds a column.
		return jpaQueryFactory
				.select(Projections.fields(DmndProdtnRuleDto.class,
					dmndProdtnRule.id,
					dmndProdtnRule.planScope,
					dmndProdtnRule.dmndCd,
					dmndProdtnRule.inventoryCd,
					dmndProdtnRule.ruleCd,
					dmndProdtnRule.forwardYn,
					dmndProdtnRule.ascendingYn,
					dmndProdtnRule.priority,
					dmndProdtnRule.createdBy,
					dmndProdtnRule.createdAt,
					dmndProdtnRule.updatedBy,
					dmndProdtnRule.updatedAt
				))
				.from(dmndProdtnRule)
				.leftJoin(demand)
				.on(demand.planScope.eq(dmndProdtnRule.planScope)
						.and(demand.dmndCd.eq(dmndProdtnRule.dmndCd)))
				.leftJoin(inventory)
				.on(inventory.planScope.eq(dmndProdtnRule.planScope)
						.and(inventory.inventoryCd.eq(dmndProdtnRule.inventoryCd)))
				.where(makeWhereClause(planScope, dmndCd, inventoryCd, ruleCd))
				.orderBy(dmndProdtnRule.priority.asc(), dmndProdtnRule.dmndCd.asc(), dmndProdtnRule.ruleCd.asc())
				.fetch();
	}
	
	private BooleanBuilder makeWhereClause(String planScope, String dmndCd, String inventoryCd, String ruleCd) {
		// Each blank or null argument is skipped. With only dmndCd "D1" and ruleCd "R1" given, the
		// condition is dmndCd = 'D1' AND ruleCd = 'R1'.
		BooleanBuilder builder = new BooleanBuilder();
		
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(dmndProdtnRule.planScope.eq(planScope));
		}
		if (dmndCd != null && !dmndCd.isEmpty()) {
			builder.and(dmndProdtnRule.dmndCd.eq(dmndCd));
		}
		if (inventoryCd != null && !inventoryCd.isEmpty()) {
			builder.and(dmndProdtnRule.inventoryCd.eq(inventoryCd));
		}
		if (ruleCd != null && !ruleCd.isEmpty()) {
			builder.and(dmndProdtnRule.ruleCd.eq(ruleCd));
		}
		
		return builder;		
	}

	/* k-v map of unique key to id */
	public Map<String, String> getIds() {
		// When two rows share a key, the merge function keeps the one met first. Following
		// getDtos's ordering, that is the lower priority value, then the lower dmndCd and ruleCd.
		// Without the merge function, Collectors.toMap would throw IllegalStateException on a
		// duplicate key.
		return getDtos(null, null, null, null).stream()
				.collect(Collectors.toMap(DmndProdtnRuleDto::getUniqueKey, DmndProdtnRuleDto::getId, (first, second) -> first));
	}

}
