/*
 * Reads demand route rows through QueryDSL. getDtos filters the table by whichever of plan scope,
 * demand code and route code are given, and projects each row into a DmndRoutePstDto. getIds
 * returns every row's concatenated key together with its id. The two methods share only the
 * injected query factory and the entity path, so they can be called in any order.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.DmndRoutePstDto;
import com.telnorio.t3series.fp.data.entity.QDmndRoutePstEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

/**
 * Lombok writes a constructor for the final field, and Spring passes the JPAQueryFactory bean
 * through it.
 */
@Repository("fpDmndRoutePstQueryRepository")
@RequiredArgsConstructor
public class DmndRoutePstQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	QDmndRoutePstEntity dmndRoutePst = QDmndRoutePstEntity.dmndRoutePstEntity;

	/**
	 * Key for getIds, built as DmndRoutePstDto.getUniqueKey() builds it.
	 */
	StringExpression uniqueKey = dmndRoutePst.planScope
			.append("-").append(dmndRoutePst.dmndCd)
			.append("-").append(dmndRoutePst.routeCd);

	/**
	 * Each selected path is copied into the DTO field of the same name. Rows come back sorted by
	 * demand code, then by route code.
	 */
	public List<DmndRoutePstDto> getDtos(String planScope, String dmndCd, String routeCd) {
		return jpaQueryFactory
				.select(Projections.fields(DmndRoutePstDto.class,
						dmndRoutePst.id,
						dmndRoutePst.planScope,
						dmndRoutePst.dmndCd,
						dmndRoutePst.routeCd,
						dmndRoutePst.pst,
						dmndRoutePst.pet,
						dmndRoutePst.createdBy,
						dmndRoutePst.createdAt,
						dmndRoutePst.updatedBy,
						dmndRoutePst.updatedAt))
				.from(dmndRoutePst)
				.where(makeWhereClause(planScope, dmndCd, routeCd))
				.orderBy(dmndRoutePst.dmndCd.asc(), dmndRoutePst.routeCd.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String dmndCd, String routeCd) {
		// When every argument is null or empty, the builder stays empty, the query has no
		// condition and the whole table is returned.
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(dmndRoutePst.planScope.eq(planScope));
		}
		if (dmndCd != null && !dmndCd.isEmpty()) {
			builder.and(dmndRoutePst.dmndCd.eq(dmndCd));
		}
		if (routeCd != null && !routeCd.isEmpty()) {
			builder.and(dmndRoutePst.routeCd.eq(routeCd));
		}
		return builder;
	}

	/**
	 * Reads the whole table and maps each uniqueKey to one id.
	 */
	public Map<String, String> getIds() {
		// A row with plan scope P1, demand D1 and route R1 lands under the key P1-D1-R1. Rows
		// sharing a key yield a single entry.
		return jpaQueryFactory.from(dmndRoutePst)
				.transform(GroupBy.groupBy(uniqueKey).as(dmndRoutePst.id));
	}
}
