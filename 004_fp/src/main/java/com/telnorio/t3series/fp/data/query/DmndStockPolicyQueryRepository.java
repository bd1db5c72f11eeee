/*
 * Reads demand stock policy rows through QueryDSL. getDtos filters by plan scope, demand code and
 * inventory code, and projects the rows into DmndStockPolicyDto ordered mainly by priority. getIds
 * maps a five-part key of plan scope, inventory, demand, policy type and policy to each row's id.
 * The methods share nothing but the injected factory and the entity path.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.DmndStockPolicyDto;
import com.telnorio.t3series.fp.data.entity.QDmndStockPolicyEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

/**
 * Lombok builds the constructor for the final factory field, which Spring fills with the
 * JPAQueryFactory bean.
 */
@Repository("fpDmndStockPolicyQueryRepository")
@RequiredArgsConstructor
public class DmndStockPolicyQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	QDmndStockPolicyEntity dmndStockPolicy = QDmndStockPolicyEntity.dmndStockPolicyEntity;

	/**
	 * Key for getIds, built as DmndStockPolicyDto.getUniqueKey() builds it.
	 */
	StringExpression uniqueKey = dmndStockPolicy.planScope
			.append("-").append(dmndStockPolicy.inventoryCd)
			.append("-").append(dmndStockPolicy.dmndCd)
			.append("-").append(dmndStockPolicy.policyTpCd)
			.append("-").append(dmndStockPolicy.policy);

	/**
	 * The arguments come in the order planScope, dmndCd, inventoryCd, which differs from the
	 * column order of the select and the sort. Callers must pass them in this order.
	 */
	public List<DmndStockPolicyDto> getDtos(String planScope, String dmndCd, String inventoryCd) {
		// Sorting by priority first means a low-priority row of demand D9 comes before a
		// higher-priority row of demand D1. Demand and inventory codes only break ties.
		return jpaQueryFactory
				.select(Projections.fields(DmndStockPolicyDto.class,
						dmndStockPolicy.id,
						dmndStockPolicy.planScope,
						dmndStockPolicy.inventoryCd,
						dmndStockPolicy.dmndCd,
						dmndStockPolicy.policyTpCd,
						dmndStockPolicy.policy,
						dmndStockPolicy.priority,
						dmndStockPolicy.ascendingYn,
						dmndStockPolicy.createdBy,
						dmndStockPolicy.createdAt,
						dmndStockPolicy.updatedBy,
						dmndStockPolicy.updatedAt))
				.from(dmndStockPolicy)
				.where(makeWhereClause(planScope, dmndCd, inventoryCd))
				.orderBy(dmndStockPolicy.priority.asc(), dmndStockPolicy.dmndCd.asc(), dmndStockPolicy.inventoryCd.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String dmndCd, String inventoryCd) {
		// An empty builder leaves the query without conditions, so all rows are returned when all
		// three arguments are null or empty.
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(dmndStockPolicy.planScope.eq(planScope));
		}
		if (dmndCd != null && !dmndCd.isEmpty()) {
			builder.and(dmndStockPolicy.dmndCd.eq(dmndCd));
		}
		if (inventoryCd != null && !inventoryCd.isEmpty()) {
			builder.and(dmndStockPolicy.inventoryCd.eq(inventoryCd));
		}
		return builder;
	}

	/**
	 * Reads the whole table and maps each uniqueKey to one id.
	 */
	public Map<String, String> getIds() {
		// A row P1, I1, D1, T1, X yields the key P1-I1-D1-T1-X. Priority and ascendingYn are not
		// part of it.
		return jpaQueryFactory.from(dmndStockPolicy)
				.transform(GroupBy.groupBy(uniqueKey).as(dmndStockPolicy.id));
	}
}
