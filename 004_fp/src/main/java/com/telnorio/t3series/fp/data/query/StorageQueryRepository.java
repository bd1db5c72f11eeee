/*
 * Reads storage master rows as DTOs, with an optional text search over code and name, and maps
 * each pair of plan scope and storage code to its id. getDtos has makeWhereClause build the filter
 * and sorts the result by storage code. getIds groups the whole table in memory by the uniqueKey
 * concatenation.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.StorageDto;
import com.telnorio.t3series.fp.data.entity.QStorageEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpStorageQueryRepository")
@RequiredArgsConstructor
public class StorageQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	QStorageEntity storage = QStorageEntity.storageEntity;

	/**
	 * Key for getIds, built as StorageDto.getUniqueKey() builds it.
	 */
	StringExpression uniqueKey = storage.planScope
			.append("-").append(storage.storageCd);

	public List<StorageDto> getDtos(String planScope, String storageCdOrNm) {
		return jpaQueryFactory
				.select(Projections.fields(StorageDto.class,
						storage.id,
						storage.planScope,
						storage.storageCd,
						storage.storageNm,
						storage.maxCapacity,
						storage.descTxt,
						storage.createdBy,
						storage.createdAt,
						storage.updatedBy,
						storage.updatedAt))
				.from(storage)
				.where(makeWhereClause(planScope, storageCdOrNm))
				.orderBy(storage.storageCd.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String storageCdOrNm) {
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(storage.planScope.eq(planScope));
		}
		if (storageCdOrNm != null && !storageCdOrNm.isEmpty()) {
			// The two contains tests are OR-ed inside one term, and that term is AND-ed with the
			// scope. So "A1" matches code XA1 or any name containing A1, but only within the given
			// scope.
			builder.and(storage.storageCd.contains(storageCdOrNm).or(storage.storageNm.contains(storageCdOrNm)));
		}
		return builder;
	}

	/**
	 * Reads the whole table and maps each uniqueKey to one id.
	 */
	public Map<String, String> getIds() {
		// Example: scope P1 and storage S1 give key P1-S1.
		return jpaQueryFactory.from(storage)
				.transform(GroupBy.groupBy(uniqueKey).as(storage.id));
	}
}
