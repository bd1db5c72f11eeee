/*
 * Reads WoBor rows, which hold timing, lot-size and priority settings per plan scope, work order,
 * route and resource, and returns them as WoBorDto lists. getDtos asks makeWhereClause for a
 * filter built from whichever codes are given and sorts the rows by priority. getIds returns the
 * id of every row, keyed by the composite string in uniqueKey. Both queries read through the same
 * Q-type fields held on the instance.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.WoBorDto;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;
import com.telnorio.t3series.fp.data.entity.QWoBorEntity;
import com.telnorio.t3series.fp.data.entity.QWorkOrderEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpWoBorQueryRepository")
@RequiredArgsConstructor
public class WoBorQueryRepository {
	/**
	 * Because this field is final, the Lombok constructor takes it as a parameter and Spring
	 * injects it; every query in the class starts from it.
	 */
	private final JPAQueryFactory jpaQueryFactory;
	
	QWoBorEntity woBor = QWoBorEntity.woBorEntity;
	QWorkOrderEntity workOrder = QWorkOrderEntity.workOrderEntity;
	QRouteEntity route = QRouteEntity.routeEntity;
	QResourceEntity resource = QResourceEntity.resourceEntity;

	/**
	 * This expression tree is built once per instance and evaluated in the database, giving keys
	 * such as "P1-WO1-R10-M01" from plan scope, work order, route and resource codes joined by
	 * hyphens.
	 */
	StringExpression uniqueKey = woBor.planScope
			.append("-")
			.append(woBor.woCd)
			.append("-")
			.append(woBor.routeCd)
			.append("-")
			.append(woBor.resourceCd);
	
	/**
	 * Projections.fields copies each selected column into the WoBorDto field of the same name. The
	 * left joins keep rows whose codes match no work order, route or resource. Rows with equal
	 * priority are ordered by work order code, then route code, then resource code.
	 */
	public List<WoBorDto> getDtos(String planScope, String woCd, String routeCd, String resourceCd){
		return jpaQueryFactory
				.select(Projections.fields(WoBorDto.class, 
						woBor.id,
						woBor.planScope,
						woBor.woCd,
						woBor.routeCd,
						woBor.resourceCd,
						woBor.priority,
						woBor.efficiency,
						woBor.queueTime,
						woBor.setupTime,
						woBor.processTime,
						woBor.waitTime,
						woBor.moveTime,
						woBor.transferBatchTime,
						woBor.stdProcessTime,
						woBor.timeUom,
						woBor.processTimeTpCd,
						woBor.lotSizeMin,
						woBor.lotSizeMax,
						woBor.lotSizeMultiplr,
						woBor.divideTpCd,
						woBor.descTxt,
						woBor.createdBy,
						woBor.createdAt,
						woBor.updatedBy,
						woBor.updatedAt))
				.from(woBor)
				.leftJoin(workOrder)
				.on(workOrder.planScope.eq(woBor.planScope)
						.and(workOrder.woCd.eq(woBor.woCd)))
				.leftJoin(route)
				.on(route.planScope.eq(woBor.planScope)
						.and(route.routeCd.eq(woBor.routeCd)))
				.leftJoin(resource)
				.on(resource.planScope.eq(woBor.planScope)
						.and(resource.resourceCd.eq(woBor.resourceCd)))
				.where(makeWhereClause(planScope, woCd, routeCd, resourceCd))
				.orderBy(woBor.priority.asc(), woBor.woCd.asc(), woBor.routeCd.asc(), woBor.resourceCd.asc())
				.fetch();
	}
	
	/**
	 * Adds one equality per argument that is neither null nor empty and ANDs them together. If
	 * every argument is blank the builder stays empty, Querydsl adds no condition, and all rows
	 * come back.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String woCd, String routeCd, String resourceCd) {
		BooleanBuilder builder = new BooleanBuilder();
		if(planScope != null && !planScope.isEmpty()) {
			builder.and(woBor.planScope.eq(planScope));
		}
		if(woCd != null && !woCd.isEmpty()) {
			builder.and(woBor.woCd.eq(woCd));
		}
		if(routeCd != null && !routeCd.isEmpty()) {
			builder.and(woBor.routeCd.eq(routeCd));
		}
		if(resourceCd != null && !resourceCd.isEmpty()) {
			builder.and(woBor.resourceCd.eq(resourceCd));
		}
		return builder;
	}

	/**
	 * Groups all rows by uniqueKey and maps each key to the row's id, for example "P1-WO1-R10-M01"
	 * to that row's id, so callers can find an existing record from its codes.
	 */
	public Map<String, String> getIds(){
		return jpaQueryFactory
				.from(woBor)
				.transform(GroupBy.groupBy(uniqueKey).as(woBor.id));
	}
}
