/*
 * Reads, indexes and bulk-deletes stock input plan rows, all from one table with no joins. getDtos
 * projects every stored column, filtered by exact matches on whichever of plan scope, version and
 * stock code are given. getIds maps a five-part natural key to each row id. deleteAll clears one
 * plan scope and version in a single statement.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.StockInputPlanDto;
import com.telnorio.t3series.fp.data.entity.QStockInputPlanEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("fpStockInputPlanQueryRepository")
@RequiredArgsConstructor
public class StockInputPlanQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;
	
	QStockInputPlanEntity stockInputPlan = QStockInputPlanEntity.stockInputPlanEntity;
	
	/**
	 * Joins plan scope, version, plant, stage and stock code with hyphens, for example
	 * "P1-V1-PL1-ST1-K1". It reads stockInputPlan, so it has to stay below that field.
	 */
	StringExpression uniqueKey = stockInputPlan.planScope.append("-").append(stockInputPlan.versionCd)
			.append("-").append(stockInputPlan.plantCd)
			.append("-").append(stockInputPlan.stageCd)
			.append("-").append(stockInputPlan.stockCd);
	
	/**
	 * Sorted by the same five columns that make up uniqueKey, so rows come back in key order.
	 */
	public List<StockInputPlanDto> getDtos(String planScope, String versionCd, String stockCd) {
		return jpaQueryFactory
				.select(Projections.fields(StockInputPlanDto.class,
						stockInputPlan.id,
						stockInputPlan.planScope,
						stockInputPlan.versionCd,						
						
						stockInputPlan.plantCd,
						stockInputPlan.plantNm,
						stockInputPlan.stageCd,
						stockInputPlan.stageNm,
						stockInputPlan.stockCd,
						
						stockInputPlan.availTs,
						stockInputPlan.availQty,
						stockInputPlan.activityId,
						stockInputPlan.woCd,
						
						stockInputPlan.inventoryCd,
						stockInputPlan.inventoryNm,
						
						stockInputPlan.itemParentGrpCd,
						stockInputPlan.itemParentGrpNm,
						stockInputPlan.itemCd,
						stockInputPlan.itemNm,
						stockInputPlan.itemClassCd,
						stockInputPlan.itemUom,
						
						stockInputPlan.routeCd,
						stockInputPlan.routeNm,
						
						stockInputPlan.createdBy, 
						stockInputPlan.createdAt,
						stockInputPlan.updatedBy,
						stockInputPlan.updatedAt
						))
				.from(stockInputPlan)
				.where(makeWhereClause(planScope, versionCd, stockCd))
				.orderBy(stockInputPlan.planScope.asc()
						, stockInputPlan.versionCd.asc()
						, stockInputPlan.plantCd.asc()
						, stockInputPlan.stageCd.asc()
						, stockInputPlan.stockCd.asc())
				.fetch();
	}	
	
	/**
	 * These are exact equality tests, not substring searches. A null or empty argument leaves its
	 * column unfiltered, and with all three empty the whole table is returned.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String versionCd, String stockCd) {
		
		BooleanBuilder builder = new BooleanBuilder();
		
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(stockInputPlan.planScope.eq(planScope));
		}
		
		if (versionCd != null && !versionCd.isEmpty()) {
			builder.and(stockInputPlan.versionCd.eq(versionCd));
		}

		if (stockCd != null && !stockCd.isEmpty()) {
			builder.and(stockInputPlan.stockCd.eq(stockCd));
		}
		
		return builder;
	}
	
	/**
	 * All rows are read and grouped in memory by uniqueKey.
	 */
	public Map<String, String> getIds() {
		return jpaQueryFactory
				.from(stockInputPlan)
				.transform(GroupBy.groupBy(uniqueKey)
						.as(stockInputPlan.id
								));
	}
	
    /**
     * Runs as a JPQL bulk delete inside a transaction and returns the number of rows removed. Both
     * arguments are always applied here rather than treated as optional. As a bulk statement, it
     * does not update entities already loaded in the persistence context.
     */
    @Transactional
    public long deleteAll(String planScope, String versionCd) {
        return jpaQueryFactory.delete(stockInputPlan)
        		.where(stockInputPlan.planScope.eq(planScope)
        				.and(stockInputPlan.versionCd.eq(versionCd)))
    	        .execute();
    }	
}
