/*
 * Reads storage-to-inventory assignment rows as DTOs and maps each row's composite key of plan
 * scope, storage and inventory to its id. getDtos passes the optional codes to makeWhereClause,
 * projects the matches, and orders them by storage, then priority, then inventory, so rows within
 * one storage come back in priority order. getIds reads the full table with no filter and groups
 * it in memory by the uniqueKey concatenation.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.StorageInvAssignDto;
import com.telnorio.t3series.fp.data.entity.QStorageInvAssignEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpStorageInvAssignQueryRepository")
@RequiredArgsConstructor
public class StorageInvAssignQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	/**
	 * Keep this field above uniqueKey, which is initialised from it; initializers run in
	 * declaration order.
	 */
	QStorageInvAssignEntity storageInvAssign = QStorageInvAssignEntity.storageInvAssignEntity;

	/**
	 * Key for getIds, built as StorageInvAssignDto.getUniqueKey() builds it.
	 */
	StringExpression uniqueKey = storageInvAssign.planScope
			.append("-").append(storageInvAssign.storageCd)
			.append("-").append(storageInvAssign.inventoryCd);

	public List<StorageInvAssignDto> getDtos(String planScope, String storageCd, String inventoryCd) {
		// Priority sits between storage and inventory in the sort, so ties on priority within one
		// storage fall back to inventory code.
		return jpaQueryFactory
				.select(Projections.fields(StorageInvAssignDto.class,
						storageInvAssign.id,
						storageInvAssign.planScope,
						storageInvAssign.storageCd,
						storageInvAssign.inventoryCd,
						storageInvAssign.priority,
						storageInvAssign.createdBy,
						storageInvAssign.createdAt,
						storageInvAssign.updatedBy,
						storageInvAssign.updatedAt))
				.from(storageInvAssign)
				.where(makeWhereClause(planScope, storageCd, inventoryCd))
				.orderBy(storageInvAssign.storageCd.asc(), storageInvAssign.priority.asc(), storageInvAssign.inventoryCd.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String storageCd, String inventoryCd) {
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(storageInvAssign.planScope.eq(planScope));
		}
		if (storageCd != null && !storageCd.isEmpty()) {
			builder.and(storageInvAssign.storageCd.eq(storageCd));
		}
		if (inventoryCd != null && !inventoryCd.isEmpty()) {
			builder.and(storageInvAssign.inventoryCd.eq(inventoryCd));
		}
		return builder;
	}

	/**
	 * Reads the whole table and maps each uniqueKey to one id.
	 */
	public Map<String, String> getIds() {
		// Example: scope P1, storage S1 and inventory I1 give key P1-S1-I1; priority plays no part
		// in the key.
		return jpaQueryFactory.from(storageInvAssign)
				.transform(GroupBy.groupBy(uniqueKey).as(storageInvAssign.id));
	}
}
