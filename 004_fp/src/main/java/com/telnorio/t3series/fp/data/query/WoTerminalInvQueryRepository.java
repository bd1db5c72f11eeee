/*
 * Reads work-order terminal inventory rows through Querydsl. getDtos filters by exact plan scope,
 * work order and inventory code and sorts by work order, then inventory. getIds maps a
 * "planScope-woCd-inventoryCd" key to each row id over the whole table.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.WoTerminalInvDto;
import com.telnorio.t3series.fp.data.entity.QWoTerminalInvEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpWoTerminalInvQueryRepository")
@RequiredArgsConstructor
public class WoTerminalInvQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	/**
	 * Declared before uniqueKey, whose initializer reads it in declaration order.
	 */
	QWoTerminalInvEntity woTerminalInv = QWoTerminalInvEntity.woTerminalInvEntity;

	/**
	 * Key for getIds, built as WoTerminalInvDto.getUniqueKey() builds it.
	 */
	StringExpression uniqueKey = woTerminalInv.planScope
			.append("-").append(woTerminalInv.woCd)
			.append("-").append(woTerminalInv.inventoryCd);

	public List<WoTerminalInvDto> getDtos(String planScope, String woCd, String inventoryCd) {
		// Projections.fields sets WoTerminalInvDto fields by name, so each selected path needs a
		// same-named DTO field.
		return jpaQueryFactory
				.select(Projections.fields(WoTerminalInvDto.class,
						woTerminalInv.id,
						woTerminalInv.planScope,
						woTerminalInv.woCd,
						woTerminalInv.inventoryCd,
						woTerminalInv.createdBy,
						woTerminalInv.createdAt,
						woTerminalInv.updatedBy,
						woTerminalInv.updatedAt))
				.from(woTerminalInv)
				.where(makeWhereClause(planScope, woCd, inventoryCd))
				.orderBy(woTerminalInv.woCd.asc(), woTerminalInv.inventoryCd.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String woCd, String inventoryCd) {
		// All filters use exact equality; with none given the builder stays empty and every row is
		// returned.
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(woTerminalInv.planScope.eq(planScope));
		}
		if (woCd != null && !woCd.isEmpty()) {
			builder.and(woTerminalInv.woCd.eq(woCd));
		}
		if (inventoryCd != null && !inventoryCd.isEmpty()) {
			builder.and(woTerminalInv.inventoryCd.eq(inventoryCd));
		}
		return builder;
	}

	/**
	 * Reads the whole table and maps each uniqueKey to one id.
	 */
	public Map<String, String> getIds() {
		// Example: scope "P1", woCd "W1" and inventoryCd "I1" give "P1-W1-I1"; rows with equal
		// keys collapse into one map entry.
		return jpaQueryFactory.from(woTerminalInv)
				.transform(GroupBy.groupBy(uniqueKey).as(woTerminalInv.id));
	}
}
