/*
 * Reads WoInvUsageRule rows, which hold per work order and inventory rules with forward and
 * ascending flags and a priority, and returns them as WoInvUsageRuleDto lists. getDtos filters
 * through makeWhereClause and sorts by priority. getIds builds no separate grouped query: it
 * reuses the unfiltered getDtos result and keys each id with the DTO's own getUniqueKey.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.WoInvUsageRuleDto;
import com.telnorio.t3series.fp.data.entity.QInventoryEntity;
import com.telnorio.t3series.fp.data.entity.QWoInvUsageRuleEntity;
import com.telnorio.t3series.fp.data.entity.QWorkOrderEntity;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpWoInvUsageRuleQueryRepository")
@RequiredArgsConstructor
public class WoInvUsageRuleQueryRepository {
	private final JPAQueryFactory jpaQueryFactory;
	
	QWoInvUsageRuleEntity woInvUsageRule = QWoInvUsageRuleEntity.woInvUsageRuleEntity;
	QWorkOrderEntity workOrder = QWorkOrderEntity.workOrderEntity;
	QInventoryEntity inventory = QInventoryEntity.inventoryEntity;

	/**
	 * A null or empty argument drops that filter. The left joins keep rules whose work order or
	 * inventory code has no match. Rows with equal priority are ordered by work order code, then
	 * inventory code, then rule code.
	 */
	public List<WoInvUsageRuleDto> getDtos(String planScope, String woCd, String inventoryCd, String ruleCd){
		return jpaQueryFactory
				.select(Projections.fields(WoInvUsageRuleDto.class, 
						woInvUsageRule.id,
						woInvUsageRule.planScope,
						woInvUsageRule.woCd,
						woInvUsageRule.inventoryCd,
						woInvUsageRule.ruleCd,
						woInvUsageRule.forwardYn,
						woInvUsageRule.ascendingYn,
						woInvUsageRule.priority,
						woInvUsageRule.createdBy,
						woInvUsageRule.createdAt,
						woInvUsageRule.updatedBy,
						woInvUsageRule.updatedAt))
				.from(woInvUsageRule)
				.leftJoin(workOrder)
				.on(workOrder.planScope.eq(woInvUsageRule.planScope)
						.and(workOrder.woCd.eq(woInvUsageRule.woCd)))
				.leftJoin(inventory)
				.on(inventory.planScope.eq(woInvUsageRule.planScope)
						.and(inventory.inventoryCd.eq(woInvUsageRule.inventoryCd)))
				.where(makeWhereClause(planScope, woCd, inventoryCd, ruleCd))
				.orderBy(woInvUsageRule.priority.asc(), woInvUsageRule.woCd.asc(), woInvUsageRule.inventoryCd.asc(), woInvUsageRule.ruleCd.asc())
				.fetch();
	}
	
	/**
	 * Each argument that is neither null nor empty adds one equality, ANDed together. If all four
	 * are blank the builder stays empty and no condition is added.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String woCd, String inventoryCd, String ruleCd) {
		BooleanBuilder builder = new BooleanBuilder();
		if(planScope != null && !planScope.isEmpty()) {
			builder.and(woInvUsageRule.planScope.eq(planScope));
		}
		if(woCd != null && !woCd.isEmpty()) {
			builder.and(woInvUsageRule.woCd.eq(woCd));
		}
		if(inventoryCd != null && !inventoryCd.isEmpty()) {
			builder.and(woInvUsageRule.inventoryCd.eq(inventoryCd));
		}
		if(ruleCd != null && !ruleCd.isEmpty()) {
			builder.and(woInvUsageRule.ruleCd.eq(ruleCd));
		}
		return builder;
	}

	/**
	 * Loads every row in sorted order. When two rows give the same key, the merge function keeps
	 * the one reached first, so a priority 1 row wins over a priority 3 row with the same key.
	 * Without the merge function, Collectors.toMap would throw IllegalStateException on that
	 * duplicate.
	 */
	public Map<String, String> getIds(){
		return getDtos(null, null, null, null).stream()
				.collect(Collectors.toMap(WoInvUsageRuleDto::getUniqueKey, WoInvUsageRuleDto::getId, (first, second) -> first));
	}
}
