/*
 * Reads demand transit-time rows through QueryDSL. getDtos filters by plan scope, demand code and
 * the previous and next route codes, then projects each row into a DmndTatDto. getIds maps a
 * four-part key of plan scope, demand, previous route and next route to each row's id. The only
 * state is the injected query factory and the entity path, so the methods can be used in any
 * order.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.DmndTatDto;
import com.telnorio.t3series.fp.data.entity.QDmndTatEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

/**
 * Lombok's generated constructor takes the final factory, and Spring supplies the JPAQueryFactory
 * through it.
 */
@Repository("fpDmndTatQueryRepository")
@RequiredArgsConstructor
public class DmndTatQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	QDmndTatEntity dmndTat = QDmndTatEntity.dmndTatEntity;

	/**
	 * Key for getIds, built as DmndTatDto.getUniqueKey() builds it.
	 */
	StringExpression uniqueKey = dmndTat.planScope
			.append("-").append(dmndTat.dmndCd)
			.append("-").append(dmndTat.prevRouteCd)
			.append("-").append(dmndTat.nextRouteCd);

	/**
	 * Results sort by demand code, then previous route, then next route. Each selected path fills
	 * the DTO field bearing its name, including the tolerance policy and bounds.
	 */
	public List<DmndTatDto> getDtos(String planScope, String dmndCd, String prevRouteCd, String nextRouteCd) {
		return jpaQueryFactory
				.select(Projections.fields(DmndTatDto.class,
						dmndTat.id,
						dmndTat.planScope,
						dmndTat.dmndCd,
						dmndTat.prevRouteCd,
						dmndTat.nextRouteCd,
						dmndTat.tat,
						dmndTat.timeUom,
						dmndTat.tolerancePolicy,
						dmndTat.toleranceLower,
						dmndTat.toleranceUpper,
						dmndTat.createdBy,
						dmndTat.createdAt,
						dmndTat.updatedBy,
						dmndTat.updatedAt))
				.from(dmndTat)
				.where(makeWhereClause(planScope, dmndCd, prevRouteCd, nextRouteCd))
				.orderBy(dmndTat.dmndCd.asc(), dmndTat.prevRouteCd.asc(), dmndTat.nextRouteCd.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String dmndCd, String prevRouteCd, String nextRouteCd) {
		// Every non-empty argument adds an equality test, and the tests are AND-ed. With none
		// added, the query reads every row.
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(dmndTat.planScope.eq(planScope));
		}
		if (dmndCd != null && !dmndCd.isEmpty()) {
			builder.and(dmndTat.dmndCd.eq(dmndCd));
		}
		// Filtering on prevRouteCd alone returns all transitions leaving that route, across all
		// next routes.
		if (prevRouteCd != null && !prevRouteCd.isEmpty()) {
			builder.and(dmndTat.prevRouteCd.eq(prevRouteCd));
		}
		if (nextRouteCd != null && !nextRouteCd.isEmpty()) {
			builder.and(dmndTat.nextRouteCd.eq(nextRouteCd));
		}
		return builder;
	}

	/**
	 * Reads the whole table and maps each uniqueKey to one id.
	 */
	public Map<String, String> getIds() {
		// Plan scope P1, demand D1, previous route R1 and next route R2 give the key P1-D1-R1-R2.
		// The tat and tolerance columns do not affect the key.
		return jpaQueryFactory.from(dmndTat)
				.transform(GroupBy.groupBy(uniqueKey).as(dmndTat.id));
	}
}
