/*
 * Reads WIP rows through Querydsl. getDtos adds each row's route name from a left join on plan
 * scope and route code, then filters and sorts by WIP id. getIds maps a "planScope-wipId" key to
 * each row id over the whole table. Only getDtos uses the route path.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.WipDto;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;
import com.telnorio.t3series.fp.data.entity.QWipEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpWipQueryRepository")
@RequiredArgsConstructor
public class WipQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	/**
	 * Declared before uniqueKey, which is built from it; field initializers run top to bottom.
	 */
	QWipEntity wip = QWipEntity.wipEntity;
	/**
	 * Used through a left join, so a WIP with no matching route is still returned, with routeNm
	 * null.
	 */
	QRouteEntity route = QRouteEntity.routeEntity;

	/**
	 * Key for getIds, built as WipDto.getUniqueKey() builds it.
	 */
	StringExpression uniqueKey = wip.planScope
			.append("-").append(wip.wipId.stringValue());

	public List<WipDto> getDtos(String planScope, Long wipId, String routeCdOrNm) {
		// Projections.fields copies each path, including the joined route.routeNm, into the WipDto
		// field of the same name.
		return jpaQueryFactory
				.select(Projections.fields(WipDto.class,
						wip.id,
						wip.planScope,
						wip.wipId,
						wip.woCd,
						wip.routeCd,
						route.routeNm,
						wip.startTs,
						wip.endTs,
						wip.releaseTs,
						wip.wipQty,
						wip.remainQty,
						wip.toStockYn,
						wip.projectionInventoryCd,
						wip.projectionWoCd,
						wip.projectionWoDueDate,
						wip.grade,
						wip.createdBy,
						wip.createdAt,
						wip.updatedBy,
						wip.updatedAt))
				.from(wip)
				.leftJoin(route).on(route.planScope.eq(wip.planScope).and(route.routeCd.eq(wip.routeCd)))
				.where(makeWhereClause(planScope, wipId, routeCdOrNm))
				.orderBy(wip.wipId.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, Long wipId, String routeCdOrNm) {
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(wip.planScope.eq(planScope));
		}
		if (wipId != null) {
			builder.and(wip.wipId.eq(wipId));
		}
		if (routeCdOrNm != null && !routeCdOrNm.isEmpty()) {
			// This is a substring match, not equality: "AB" matches route code "XABY" or any route
			// name containing "AB". When no route row joined, routeNm is null, so only the route
			// code can match.
			builder.and(wip.routeCd.contains(routeCdOrNm).or(route.routeNm.contains(routeCdOrNm)));
		}
		return builder;
	}

	/**
	 * Reads the whole table and maps each uniqueKey to one id.
	 */
	public Map<String, String> getIds() {
		// Example: planScope "P1" and wipId 42 give the key "P1-42"; wipId is turned to text
		// before it is appended.
		return jpaQueryFactory.from(wip)
				.transform(GroupBy.groupBy(uniqueKey).as(wip.id));
	}
}
