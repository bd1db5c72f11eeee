/*
 * Reads work-order route rows carrying pst and pet values through Querydsl. getDtos filters by
 * exact plan scope, work order code and route code, then sorts by work order and route. getIds
 * maps a "planScope-woCd-routeCd" key to each row id for the whole table.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.WoRoutePstDto;
import com.telnorio.t3series.fp.data.entity.QWoRoutePstEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpWoRoutePstQueryRepository")
@RequiredArgsConstructor
public class WoRoutePstQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	/**
	 * Declared ahead of uniqueKey, which reads it during field initialization.
	 */
	QWoRoutePstEntity woRoutePst = QWoRoutePstEntity.woRoutePstEntity;

	/**
	 * Key for getIds, built as WoRoutePstDto.getUniqueKey() builds it.
	 */
	StringExpression uniqueKey = woRoutePst.planScope
			.append("-").append(woRoutePst.woCd)
			.append("-").append(woRoutePst.routeCd);

	public List<WoRoutePstDto> getDtos(String planScope, String woCd, String routeCd) {
		// Projections.fields fills WoRoutePstDto by field name, so every selected path needs a DTO
		// field with the same name.
		return jpaQueryFactory
				.select(Projections.fields(WoRoutePstDto.class,
						woRoutePst.id,
						woRoutePst.planScope,
						woRoutePst.woCd,
						woRoutePst.routeCd,
						woRoutePst.pst,
						woRoutePst.pet,
						woRoutePst.createdBy,
						woRoutePst.createdAt,
						woRoutePst.updatedBy,
						woRoutePst.updatedAt))
				.from(woRoutePst)
				.where(makeWhereClause(planScope, woCd, routeCd))
				.orderBy(woRoutePst.woCd.asc(), woRoutePst.routeCd.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String woCd, String routeCd) {
		// All three filters use exact equality. With none given, the builder stays empty and every
		// row is returned.
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(woRoutePst.planScope.eq(planScope));
		}
		if (woCd != null && !woCd.isEmpty()) {
			builder.and(woRoutePst.woCd.eq(woCd));
		}
		if (routeCd != null && !routeCd.isEmpty()) {
			builder.and(woRoutePst.routeCd.eq(routeCd));
		}
		return builder;
	}

	/**
	 * Reads the whole table and maps each uniqueKey to one id.
	 */
	public Map<String, String> getIds() {
		// Example: scope "P1", woCd "W1" and routeCd "R2" give "P1-W1-R2"; rows with equal keys
		// collapse into one map entry.
		return jpaQueryFactory.from(woRoutePst)
				.transform(GroupBy.groupBy(uniqueKey).as(woRoutePst.id));
	}
}
