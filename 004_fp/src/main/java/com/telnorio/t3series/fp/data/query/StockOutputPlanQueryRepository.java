/*
 * Reads, indexes and bulk-deletes stock output plan rows from a single table. getDtos projects
 * every stored column, with optional filters from makeWhereClause. getIds maps a seven-part
 * natural key to each row id. deleteAll removes one plan scope and version at once.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.StockOutputPlanDto;
import com.telnorio.t3series.fp.data.entity.QActivityEntity;
import com.telnorio.t3series.fp.data.entity.QStockOutputPlanEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("fpStockOutputPlanQueryRepository")
@RequiredArgsConstructor
public class StockOutputPlanQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;
	
	QStockOutputPlanEntity stockOutputPlan = QStockOutputPlanEntity.stockOutputPlanEntity;
	QActivityEntity activity = QActivityEntity.activityEntity;
	
	/**
	 * The parts in order are plan scope, version, plant, stage, stock code, work order code and
	 * activity id, separated by hyphens. stringValue turns the activity id into text, so stock
	 * "K1", work order "W1" and activity 7 end the key with "K1-W1-7". It stays below
	 * stockOutputPlan because field initializers run in order.
	 */
	StringExpression uniqueKey = stockOutputPlan.planScope.append("-").append(stockOutputPlan.versionCd)
			.append("-").append(stockOutputPlan.plantCd)
			.append("-").append(stockOutputPlan.stageCd)
			.append("-").append(stockOutputPlan.stockCd.append("-"))
			.append(stockOutputPlan.woCd)
			.append("-")
			.append(stockOutputPlan.activityId.stringValue());
	
	/**
	 * Ordered by plant, item class, parent item group, item, stock and then usedTs, so the rows
	 * for one stock appear in order of use.
	 */
	public List<StockOutputPlanDto> getDtos(String planScope, String versionCd, List<String> plantCds, String stockCd, Boolean onHandYn) {
		return jpaQueryFactory
				.select(Projections.fields(StockOutputPlanDto.class,
						stockOutputPlan.id,
						stockOutputPlan.planScope,
						stockOutputPlan.versionCd,						
						
						stockOutputPlan.plantCd,
						stockOutputPlan.plantNm,				
						stockOutputPlan.stageCd,
						stockOutputPlan.stageNm,
						
						stockOutputPlan.stockCd,
						stockOutputPlan.descTxt,
						stockOutputPlan.onHandYn,
						stockOutputPlan.inputWoCd,
						
						stockOutputPlan.inventoryCd,
						stockOutputPlan.inventoryNm,
										
						stockOutputPlan.itemParentGrpCd,
						stockOutputPlan.itemParentGrpNm,
						stockOutputPlan.itemCd,
						stockOutputPlan.itemNm,
						stockOutputPlan.itemClassCd,
						stockOutputPlan.itemUom,
						stockOutputPlan.usableTs,
						stockOutputPlan.usableQty,
						stockOutputPlan.expireTs,
						
						stockOutputPlan.woCd,
						stockOutputPlan.dmndCd,
						stockOutputPlan.activityId,
						stockOutputPlan.usedTs,
						stockOutputPlan.usedQty,
						stockOutputPlan.peggingYn,
						
						stockOutputPlan.createdBy, 
						stockOutputPlan.createdAt,
						stockOutputPlan.updatedBy,
						stockOutputPlan.updatedAt
						))
				.from(stockOutputPlan)
				.where(makeWhereClause(planScope, versionCd, plantCds, stockCd, onHandYn))
				.orderBy(stockOutputPlan.plantCd.asc()
						, stockOutputPlan.itemClassCd.asc()
						, stockOutputPlan.itemParentGrpCd.asc()
						, stockOutputPlan.itemCd.asc()
						, stockOutputPlan.stockCd.asc()
						, stockOutputPlan.usedTs.asc())
				.fetch();
	}	
	
	/**
	 * Every argument is optional. The strings and the plant list are skipped when null or empty,
	 * but onHandYn is skipped only when null, so passing null returns on-hand and other rows
	 * alike.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String versionCd, List<String> plantCds, String stockCd, Boolean onHandYn) {
		
		BooleanBuilder builder = new BooleanBuilder();
		
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(stockOutputPlan.planScope.eq(planScope));
		}
		
		if (versionCd != null && !versionCd.isEmpty()) {
			builder.and(stockOutputPlan.versionCd.eq(versionCd));
		}

		// The plant list becomes an IN condition. An empty list is skipped, so it means no plant
		// filter rather than matching nothing.
		if (plantCds != null && !plantCds.isEmpty()) {
			builder.and(stockOutputPlan.plantCd.in(plantCds));
		}
				
		if (stockCd != null && !stockCd.isEmpty()) {
			builder.and(stockOutputPlan.stockCd.eq(stockCd));
		}
		
		if(onHandYn != null) {
			builder.and(stockOutputPlan.onHandYn.eq(onHandYn));
		}
	
		return builder;
	}
	
	/**
	 * Reads every row and groups in memory by uniqueKey.
	 */
	public Map<String, String> getIds() {
		return jpaQueryFactory
				.from(stockOutputPlan)
				.transform(GroupBy.groupBy(uniqueKey)
						.as(stockOutputPlan.id
							));
	}
	
	
    /**
     * A JPQL bulk delete inside a transaction that returns the deleted row count. Both arguments
     * are required matches here. It does not update entities that are already loaded.
     */
    @Transactional
    public long deleteAll(String planScope, String versionCd) {
        return jpaQueryFactory.delete(stockOutputPlan)
        		.where(stockOutputPlan.planScope.eq(planScope)
        				.and(stockOutputPlan.versionCd.eq(versionCd)))
    	        .execute();
    }	
	
}
