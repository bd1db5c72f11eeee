/*
 * Reads demand-to-stock assignment rows through QueryDSL. getDtos narrows the table by plan scope,
 * by one stock code and/or a list of them, by a list of demand codes and by the assign flag, then
 * maps each row into a DmndStockAssignDto. getIds maps each row's concatenated plan scope, demand
 * and stock key to its id. Both methods read only through the injected factory and the shared
 * entity path.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.DmndStockAssignDto;
import com.telnorio.t3series.fp.data.entity.QDmndStockAssignEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

/**
 * Lombok generates the constructor that takes the final query factory, so Spring injects it there.
 */
@Repository("fpDmndStockAssignQueryRepository")
@RequiredArgsConstructor
public class DmndStockAssignQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	QDmndStockAssignEntity dmndStockAssign = QDmndStockAssignEntity.dmndStockAssignEntity;

	/**
	 * Key for getIds, built as DmndStockAssignDto.getUniqueKey() builds it.
	 */
	StringExpression uniqueKey = dmndStockAssign.planScope
			.append("-").append(dmndStockAssign.dmndCd)
			.append("-").append(dmndStockAssign.stockCd);

	/**
	 * Rows are sorted by demand code, then by stock code. Selected paths fill the DTO fields of
	 * matching names.
	 */
	public List<DmndStockAssignDto> getDtos(String planScope, String stockCd, List<String> stockCds, List<String> dmndCds, Boolean assignYn) {
		return jpaQueryFactory
				.select(Projections.fields(DmndStockAssignDto.class,
						dmndStockAssign.id,
						dmndStockAssign.planScope,
						dmndStockAssign.dmndCd,
						dmndStockAssign.stockCd,
						dmndStockAssign.assignYn,
						dmndStockAssign.createdBy,
						dmndStockAssign.createdAt,
						dmndStockAssign.updatedBy,
						dmndStockAssign.updatedAt))
				.from(dmndStockAssign)
				.where(makeWhereClause(planScope, stockCd, stockCds, dmndCds, assignYn))
				.orderBy(dmndStockAssign.dmndCd.asc(), dmndStockAssign.stockCd.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String stockCd, List<String> stockCds, List<String> dmndCds, Boolean assignYn) {
		// Conditions are AND-ed as they are added. If nothing is added, the builder stays empty
		// and no filter applies.
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(dmndStockAssign.planScope.eq(planScope));
		}
		// stockCd and stockCds both restrict the same column. Given stockCd S1 and stockCds [S2],
		// no row can match both, so the result is empty.
		if (stockCd != null && !stockCd.isEmpty()) {
			builder.and(dmndStockAssign.stockCd.eq(stockCd));
		}
		// An empty list adds no condition, so it returns all stock codes rather than none.
		if (stockCds != null && !stockCds.isEmpty()) {
			builder.and(dmndStockAssign.stockCd.in(stockCds));
		}
		if (dmndCds != null && !dmndCds.isEmpty()) {
			builder.and(dmndStockAssign.dmndCd.in(dmndCds));
		}
		// Only null skips this filter. Passing false keeps just the rows whose flag is false.
		if (assignYn != null) {
			builder.and(dmndStockAssign.assignYn.eq(assignYn));
		}
		return builder;
	}

	/**
	 * Reads the whole table and maps each uniqueKey to one id.
	 */
	public Map<String, String> getIds() {
		// With plan scope P1, demand D1 and stock S1, the key is P1-D1-S1. Each key appears once
		// in the map.
		return jpaQueryFactory.from(dmndStockAssign)
				.transform(GroupBy.groupBy(uniqueKey).as(dmndStockAssign.id));
	}
}
