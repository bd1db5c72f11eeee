/*
 * Reads WIP batch rows as DTOs, each assigning a WIP id to a batch group, and maps each row's key
 * of scope, WIP id and group to its id. getDtos filters through makeWhereClause and sorts by WIP
 * id, then batch group. getIds groups the unfiltered table in memory by uniqueKey, which turns the
 * numeric WIP id into text in the database.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.WipBatchDto;
import com.telnorio.t3series.fp.data.entity.QWipBatchEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpWipBatchQueryRepository")
@RequiredArgsConstructor
public class WipBatchQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	QWipBatchEntity wipBatch = QWipBatchEntity.wipBatchEntity;

	/**
	 * Key for getIds, built as WipBatchDto.getUniqueKey() builds it.
	 */
	StringExpression uniqueKey = wipBatch.planScope
			.append("-").append(wipBatch.wipId.stringValue())
			.append("-").append(wipBatch.batchGrpCd);

	public List<WipBatchDto> getDtos(String planScope, Long wipId, List<Long> wipIds, String batchGrpCd) {
		return jpaQueryFactory
				.select(Projections.fields(WipBatchDto.class,
						wipBatch.id,
						wipBatch.planScope,
						wipBatch.wipId,
						wipBatch.batchGrpCd,
						wipBatch.createdBy,
						wipBatch.createdAt,
						wipBatch.updatedBy,
						wipBatch.updatedAt))
				.from(wipBatch)
				.where(makeWhereClause(planScope, wipId, wipIds, batchGrpCd))
				.orderBy(wipBatch.wipId.asc(), wipBatch.batchGrpCd.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, Long wipId, List<Long> wipIds, String batchGrpCd) {
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(wipBatch.planScope.eq(planScope));
		}
		// wipId and wipIds are independent filters: given both, a row must equal wipId and also be
		// in wipIds, so wipId 5 with [6, 7] returns nothing.
		if (wipId != null) {
			builder.and(wipBatch.wipId.eq(wipId));
		}
		// An empty wipIds list adds no condition and returns every WIP, not none.
		if (wipIds != null && !wipIds.isEmpty()) {
			builder.and(wipBatch.wipId.in(wipIds));
		}
		if (batchGrpCd != null && !batchGrpCd.isEmpty()) {
			builder.and(wipBatch.batchGrpCd.eq(batchGrpCd));
		}
		return builder;
	}

	/**
	 * Reads the whole table and maps each uniqueKey to one id.
	 */
	public Map<String, String> getIds() {
		// Example: scope P1, WIP id 42 and group G1 give key P1-42-G1.
		return jpaQueryFactory.from(wipBatch)
				.transform(GroupBy.groupBy(uniqueKey).as(wipBatch.id));
	}
}
