/*
 * Reads demand terminal-inventory rows through QueryDSL. getDtos filters by plan scope, demand
 * code and inventory code and projects each row into a DmndTerminalInvDto. getIds maps each row's
 * concatenated plan scope, demand and inventory key to its id. Both methods use only the injected
 * query factory and the shared entity path, so no call order is required.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.DmndTerminalInvDto;
import com.telnorio.t3series.fp.data.entity.QDmndTerminalInvEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

/**
 * Lombok generates the constructor for the final query factory, through which Spring injects the
 * bean.
 */
@Repository("fpDmndTerminalInvQueryRepository")
@RequiredArgsConstructor
public class DmndTerminalInvQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	QDmndTerminalInvEntity dmndTerminalInv = QDmndTerminalInvEntity.dmndTerminalInvEntity;

	/**
	 * Key for getIds, built as DmndTerminalInvDto.getUniqueKey() builds it.
	 */
	StringExpression uniqueKey = dmndTerminalInv.planScope
			.append("-").append(dmndTerminalInv.dmndCd)
			.append("-").append(dmndTerminalInv.inventoryCd);

	/**
	 * Only the key columns and the audit columns are selected. They are copied into DTO fields of
	 * the same names, and rows are sorted by demand code, then by inventory code.
	 */
	public List<DmndTerminalInvDto> getDtos(String planScope, String dmndCd, String inventoryCd) {
		return jpaQueryFactory
				.select(Projections.fields(DmndTerminalInvDto.class,
						dmndTerminalInv.id,
						dmndTerminalInv.planScope,
						dmndTerminalInv.dmndCd,
						dmndTerminalInv.inventoryCd,
						dmndTerminalInv.createdBy,
						dmndTerminalInv.createdAt,
						dmndTerminalInv.updatedBy,
						dmndTerminalInv.updatedAt))
				.from(dmndTerminalInv)
				.where(makeWhereClause(planScope, dmndCd, inventoryCd))
				.orderBy(dmndTerminalInv.dmndCd.asc(), dmndTerminalInv.inventoryCd.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String dmndCd, String inventoryCd) {
		// Conditions are AND-ed. An empty builder applies no filter, so the whole table comes back
		// when every argument is null or empty.
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(dmndTerminalInv.planScope.eq(planScope));
		}
		if (dmndCd != null && !dmndCd.isEmpty()) {
			builder.and(dmndTerminalInv.dmndCd.eq(dmndCd));
		}
		// An empty inventoryCd behaves like null and does not filter for an empty code.
		if (inventoryCd != null && !inventoryCd.isEmpty()) {
			builder.and(dmndTerminalInv.inventoryCd.eq(inventoryCd));
		}
		return builder;
	}

	/**
	 * Reads the whole table and maps each uniqueKey to one id.
	 */
	public Map<String, String> getIds() {
		// With plan scope P1, demand D1 and inventory I1, the key is P1-D1-I1, mapped to the id of
		// that row.
		return jpaQueryFactory.from(dmndTerminalInv)
				.transform(GroupBy.groupBy(uniqueKey).as(dmndTerminalInv.id));
	}
}
