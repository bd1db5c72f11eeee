/*
 * Reads storage mixable item rows as DTOs, each pairing an inventory with another inventory in one
 * storage and carrying mixableYn, and maps each row's four-part key to its id. getDtos sends the
 * optional codes through makeWhereClause, which ANDs one equality per non-blank code, then sorts
 * by storage, inventory and mixable inventory. getIds groups the unfiltered table in memory by the
 * uniqueKey string that the database concatenates.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.StorageMixableItemDto;
import com.telnorio.t3series.fp.data.entity.QStorageMixableItemEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpStorageMixableItemQueryRepository")
@RequiredArgsConstructor
public class StorageMixableItemQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	/**
	 * Must be declared before uniqueKey, whose initializer reads it; field initializers run top to
	 * bottom.
	 */
	QStorageMixableItemEntity storageMixableItem = QStorageMixableItemEntity.storageMixableItemEntity;

	/**
	 * Key for getIds, built as StorageMixableItemDto.getUniqueKey() builds it.
	 */
	StringExpression uniqueKey = storageMixableItem.planScope
			.append("-").append(storageMixableItem.storageCd)
			.append("-").append(storageMixableItem.inventoryCd)
			.append("-").append(storageMixableItem.mixableInventoryCd);

	/**
	 * mixableYn is only selected, never used as a filter, so rows with either value come back.
	 */
	public List<StorageMixableItemDto> getDtos(String planScope, String storageCd, String inventoryCd, String mixableInventoryCd) {
		return jpaQueryFactory
				.select(Projections.fields(StorageMixableItemDto.class,
						storageMixableItem.id,
						storageMixableItem.planScope,
						storageMixableItem.storageCd,
						storageMixableItem.inventoryCd,
						storageMixableItem.mixableInventoryCd,
						storageMixableItem.mixableYn,
						storageMixableItem.createdBy,
						storageMixableItem.createdAt,
						storageMixableItem.updatedBy,
						storageMixableItem.updatedAt))
				.from(storageMixableItem)
				.where(makeWhereClause(planScope, storageCd, inventoryCd, mixableInventoryCd))
				.orderBy(storageMixableItem.storageCd.asc(), storageMixableItem.inventoryCd.asc(), storageMixableItem.mixableInventoryCd.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String storageCd, String inventoryCd, String mixableInventoryCd) {
		BooleanBuilder builder = new BooleanBuilder();
		// Blank means unfiltered: passing only storageCd returns every inventory pair in that
		// storage across all plan scopes.
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(storageMixableItem.planScope.eq(planScope));
		}
		if (storageCd != null && !storageCd.isEmpty()) {
			builder.and(storageMixableItem.storageCd.eq(storageCd));
		}
		if (inventoryCd != null && !inventoryCd.isEmpty()) {
			builder.and(storageMixableItem.inventoryCd.eq(inventoryCd));
		}
		if (mixableInventoryCd != null && !mixableInventoryCd.isEmpty()) {
			builder.and(storageMixableItem.mixableInventoryCd.eq(mixableInventoryCd));
		}
		return builder;
	}

	/**
	 * Reads the whole table and maps each uniqueKey to one id.
	 */
	public Map<String, String> getIds() {
		// Example: scope P1, storage S1, and inventories I1 and I2 give key P1-S1-I1-I2; the pair
		// order matters, so I2 followed by I1 is a different key.
		return jpaQueryFactory.from(storageMixableItem)
				.transform(GroupBy.groupBy(uniqueKey).as(storageMixableItem.id));
	}
}
