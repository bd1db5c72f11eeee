/*
 * Reads time window rows as DTOs, each linking a previous, next and neck route to a constraint
 * time and its unit, and maps each row's key to its id. getDtos hands four optional codes to
 * makeWhereClause and sorts the result by previous route, then next route. getIds groups the
 * unfiltered table in memory by the uniqueKey concatenation.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.TimeWindowDto;
import com.telnorio.t3series.fp.data.entity.QTimeWindowEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpTimeWindowQueryRepository")
@RequiredArgsConstructor
public class TimeWindowQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	/**
	 * uniqueKey below is built from this path, so this declaration has to come first.
	 */
	QTimeWindowEntity timeWindow = QTimeWindowEntity.timeWindowEntity;

	/**
	 * Key for getIds, built as TimeWindowDto.getUniqueKey() builds it.
	 */
	StringExpression uniqueKey = timeWindow.planScope
			.append("-").append(timeWindow.prevRouteCd)
			.append("-").append(timeWindow.nextRouteCd);

	/**
	 * neckRouteCd can narrow the rows but plays no part in the sort, so rows with equal previous
	 * and next routes come back in no fixed order.
	 */
	public List<TimeWindowDto> getDtos(String planScope, String prevRouteCd, String nextRouteCd, String neckRouteCd) {
		return jpaQueryFactory
				.select(Projections.fields(TimeWindowDto.class,
						timeWindow.id,
						timeWindow.planScope,
						timeWindow.prevRouteCd,
						timeWindow.nextRouteCd,
						timeWindow.neckRouteCd,
						timeWindow.constraintTime,
						timeWindow.timeUom,
						timeWindow.createdBy,
						timeWindow.createdAt,
						timeWindow.updatedBy,
						timeWindow.updatedAt))
				.from(timeWindow)
				.where(makeWhereClause(planScope, prevRouteCd, nextRouteCd, neckRouteCd))
				.orderBy(timeWindow.prevRouteCd.asc(), timeWindow.nextRouteCd.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String prevRouteCd, String nextRouteCd, String neckRouteCd) {
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(timeWindow.planScope.eq(planScope));
		}
		if (prevRouteCd != null && !prevRouteCd.isEmpty()) {
			builder.and(timeWindow.prevRouteCd.eq(prevRouteCd));
		}
		if (nextRouteCd != null && !nextRouteCd.isEmpty()) {
			builder.and(timeWindow.nextRouteCd.eq(nextRouteCd));
		}
		if (neckRouteCd != null && !neckRouteCd.isEmpty()) {
			builder.and(timeWindow.neckRouteCd.eq(neckRouteCd));
		}
		return builder;
	}

	/**
	 * Reads the whole table and maps each uniqueKey to one id.
	 */
	public Map<String, String> getIds() {
		// The key leaves out neckRouteCd, so rows that differ only in neck route share one key:
		// P1-R1-R2 for scope P1 and routes R1 and R2.
		return jpaQueryFactory.from(timeWindow)
				.transform(GroupBy.groupBy(uniqueKey).as(timeWindow.id));
	}
}
