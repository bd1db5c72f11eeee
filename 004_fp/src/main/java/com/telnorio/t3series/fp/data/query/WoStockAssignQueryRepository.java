/*
 * Reads work-order stock assignment rows through Querydsl. getDtos filters by plan scope, stock
 * codes, work order codes and the assign flag, then sorts by work order and stock. getIds maps a
 * "planScope-woCd-stockCd" key to each row id for the whole table.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.WoStockAssignDto;
import com.telnorio.t3series.fp.data.entity.QWoStockAssignEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpWoStockAssignQueryRepository")
@RequiredArgsConstructor
public class WoStockAssignQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	/**
	 * Declared before uniqueKey, whose initializer reads it in declaration order.
	 */
	QWoStockAssignEntity woStockAssign = QWoStockAssignEntity.woStockAssignEntity;

	/**
	 * Key for getIds, built as WoStockAssignDto.getUniqueKey() builds it.
	 */
	StringExpression uniqueKey = woStockAssign.planScope
			.append("-").append(woStockAssign.woCd)
			.append("-").append(woStockAssign.stockCd);

	/**
	 * Work orders can be filtered only as a list; there is no single woCd argument.
	 */
	public List<WoStockAssignDto> getDtos(String planScope, String stockCd, List<String> stockCds, List<String> woCds, Boolean assignYn) {
		return jpaQueryFactory
				.select(Projections.fields(WoStockAssignDto.class,
						woStockAssign.id,
						woStockAssign.planScope,
						woStockAssign.woCd,
						woStockAssign.stockCd,
						woStockAssign.assignYn,
						woStockAssign.createdBy,
						woStockAssign.createdAt,
						woStockAssign.updatedBy,
						woStockAssign.updatedAt))
				.from(woStockAssign)
				.where(makeWhereClause(planScope, stockCd, stockCds, woCds, assignYn))
				.orderBy(woStockAssign.woCd.asc(), woStockAssign.stockCd.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String stockCd, List<String> stockCds, List<String> woCds, Boolean assignYn) {
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(woStockAssign.planScope.eq(planScope));
		}
		if (stockCd != null && !stockCd.isEmpty()) {
			builder.and(woStockAssign.stockCd.eq(stockCd));
		}
		// Combined with stockCd by AND: stockCd "S1" with stockCds ["S2"] returns nothing, so a
		// list given together with stockCd must contain that code.
		if (stockCds != null && !stockCds.isEmpty()) {
			builder.and(woStockAssign.stockCd.in(stockCds));
		}
		if (woCds != null && !woCds.isEmpty()) {
			builder.and(woStockAssign.woCd.in(woCds));
		}
		// Unlike the empty-string cases, false is a real filter: it returns only rows whose
		// assignYn is false. Only null leaves the flag unfiltered.
		if (assignYn != null) {
			builder.and(woStockAssign.assignYn.eq(assignYn));
		}
		return builder;
	}

	/**
	 * Reads the whole table and maps each uniqueKey to one id.
	 */
	public Map<String, String> getIds() {
		// Example: scope "P1", woCd "W1" and stockCd "S1" give "P1-W1-S1". The key puts woCd
		// before stockCd, the reverse of the getDtos argument order.
		return jpaQueryFactory.from(woStockAssign)
				.transform(GroupBy.groupBy(uniqueKey).as(woStockAssign.id));
	}
}
