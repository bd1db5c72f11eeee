/*
 * Reads work-order rows linking a previous route to a next route, each with tat, time unit and
 * tolerance values, through Querydsl. getDtos filters by exact scope, work order and either route
 * and sorts by work order, then the two routes. getIds maps a four-part key for every row to its
 * id.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.WoTatDto;
import com.telnorio.t3series.fp.data.entity.QWoTatEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpWoTatQueryRepository")
@RequiredArgsConstructor
public class WoTatQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	/**
	 * Declared before uniqueKey, whose initializer reads it in declaration order.
	 */
	QWoTatEntity woTat = QWoTatEntity.woTatEntity;

	/**
	 * Key for getIds, built as WoTatDto.getUniqueKey() builds it.
	 */
	StringExpression uniqueKey = woTat.planScope
			.append("-").append(woTat.woCd)
			.append("-").append(woTat.prevRouteCd)
			.append("-").append(woTat.nextRouteCd);

	public List<WoTatDto> getDtos(String planScope, String woCd, String prevRouteCd, String nextRouteCd) {
		// Projections.fields copies each path into the WoTatDto field of the same name.
		return jpaQueryFactory
				.select(Projections.fields(WoTatDto.class,
						woTat.id,
						woTat.planScope,
						woTat.woCd,
						woTat.prevRouteCd,
						woTat.nextRouteCd,
						woTat.tat,
						woTat.timeUom,
						woTat.tolerancePolicy,
						woTat.toleranceLower,
						woTat.toleranceUpper,
						woTat.createdBy,
						woTat.createdAt,
						woTat.updatedBy,
						woTat.updatedAt))
				.from(woTat)
				.where(makeWhereClause(planScope, woCd, prevRouteCd, nextRouteCd))
				.orderBy(woTat.woCd.asc(), woTat.prevRouteCd.asc(), woTat.nextRouteCd.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String woCd, String prevRouteCd, String nextRouteCd) {
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(woTat.planScope.eq(planScope));
		}
		if (woCd != null && !woCd.isEmpty()) {
			builder.and(woTat.woCd.eq(woCd));
		}
		// The two route filters apply independently: giving only prevRouteCd returns every row
		// with that previous route, whatever its next route.
		if (prevRouteCd != null && !prevRouteCd.isEmpty()) {
			builder.and(woTat.prevRouteCd.eq(prevRouteCd));
		}
		if (nextRouteCd != null && !nextRouteCd.isEmpty()) {
			builder.and(woTat.nextRouteCd.eq(nextRouteCd));
		}
		return builder;
	}

	/**
	 * Reads the whole table and maps each uniqueKey to one id.
	 */
	public Map<String, String> getIds() {
		// Example: "P1", "W1", "R1", "R2" give "P1-W1-R1-R2"; tat and the tolerance columns are
		// not part of the key.
		return jpaQueryFactory.from(woTat)
				.transform(GroupBy.groupBy(uniqueKey).as(woTat.id));
	}
}
