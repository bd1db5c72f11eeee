/*
 * Reads movable route pairs through QueryDSL. getDtos filters by plan scope and by the previous
 * and next route codes, then projects each row into a MovableRouteDto. getIds maps each row's plan
 * scope, previous route and next route key to its id. The only shared state is the injected query
 * factory and the entity path, so the methods can be called in any order.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.MovableRouteDto;
import com.telnorio.t3series.fp.data.entity.QMovableRouteEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

/**
 * Lombok generates the constructor for the final field, and Spring hands the JPAQueryFactory to
 * it.
 */
@Repository("fpMovableRouteQueryRepository")
@RequiredArgsConstructor
public class MovableRouteQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	QMovableRouteEntity movableRoute = QMovableRouteEntity.movableRouteEntity;

	/**
	 * Key for getIds, built as MovableRouteDto.getUniqueKey() builds it.
	 */
	StringExpression uniqueKey = movableRoute.planScope
			.append("-").append(movableRoute.prevRouteCd)
			.append("-").append(movableRoute.nextRouteCd);

	/**
	 * Rows are sorted by previous route, then next route, and copied into DTO fields named like
	 * the selected paths. This includes reverseYn.
	 */
	public List<MovableRouteDto> getDtos(String planScope, String prevRouteCd, String nextRouteCd) {
		return jpaQueryFactory
				.select(Projections.fields(MovableRouteDto.class,
						movableRoute.id,
						movableRoute.planScope,
						movableRoute.prevRouteCd,
						movableRoute.nextRouteCd,
						movableRoute.reverseYn,
						movableRoute.createdBy,
						movableRoute.createdAt,
						movableRoute.updatedBy,
						movableRoute.updatedAt))
				.from(movableRoute)
				.where(makeWhereClause(planScope, prevRouteCd, nextRouteCd))
				.orderBy(movableRoute.prevRouteCd.asc(), movableRoute.nextRouteCd.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String prevRouteCd, String nextRouteCd) {
		// Non-empty arguments add AND-ed equality tests. An empty builder leaves the query
		// unfiltered.
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(movableRoute.planScope.eq(planScope));
		}
		if (prevRouteCd != null && !prevRouteCd.isEmpty()) {
			builder.and(movableRoute.prevRouteCd.eq(prevRouteCd));
		}
		// Giving only nextRouteCd returns every route that leads into it.
		if (nextRouteCd != null && !nextRouteCd.isEmpty()) {
			builder.and(movableRoute.nextRouteCd.eq(nextRouteCd));
		}
		return builder;
	}

	/**
	 * Reads the whole table and maps each uniqueKey to one id.
	 */
	public Map<String, String> getIds() {
		// A pair R1 to R2 in plan scope P1 has the key P1-R1-R2. The reverse flag does not change
		// the key, so both flag values of the same pair would share one entry.
		return jpaQueryFactory.from(movableRoute)
				.transform(GroupBy.groupBy(uniqueKey).as(movableRoute.id));
	}
}
