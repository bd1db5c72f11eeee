/*
 * Reads stock records with their inventory, stage, plant and item details, and builds a lookup
 * from plan scope plus stock code to each stock id. getDtos takes the stage, plant and item
 * columns through the inventory row rather than from the stock itself, and narrows the results
 * with makeWhereClause. getIds groups all stocks by uniqueKey.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.StockDto;
import com.telnorio.t3series.fp.data.entity.QInventoryEntity;
import com.telnorio.t3series.fp.data.entity.QItemEntity;
import com.telnorio.t3series.fp.data.entity.QPlantEntity;
import com.telnorio.t3series.fp.data.entity.QStageEntity;
import com.telnorio.t3series.fp.data.entity.QStockEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpStockQueryRepository")
@RequiredArgsConstructor
public class StockQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;
	
	QStockEntity stock = QStockEntity.stockEntity;
	QInventoryEntity inventory = QInventoryEntity.inventoryEntity;
	QItemEntity item = QItemEntity.itemEntity;
	QPlantEntity plant = QPlantEntity.plantEntity;
	QStageEntity stage = QStageEntity.stageEntity;
	
	/**
	 * Must stay below stock because initializers run in order. Plan scope "P1" and stock code "K1"
	 * give "P1-K1".
	 */
	StringExpression uniqueKey = stock.planScope.append("-").append(stock.stockCd);
			
	/**
	 * The join chain is inventory by stock.inventoryCd, stage by the inventory's stageCd, plant by
	 * that stage's plantCd, and item by the inventory's itemCd, each also matching the stock's
	 * plan scope. A missing link leaves the later columns null without dropping the stock. Rows
	 * sort by priority, usable time, receipt time and then stock code.
	 */
	public List<StockDto> getDtos(String planScope, String stockCd, String descTxt) {
		return jpaQueryFactory
				.select(Projections.fields(StockDto.class,
						stock.id, 
						stock.planScope,
						stock.stockCd,
						
						plant.plantCd,
						plant.plantNm,
						stage.stageCd,
						stage.stageNm,
						
						stock.inventoryCd,
						inventory.inventoryNm,
						item.itemCd,
						item.itemNm,
						item.itemClassCd,
						
						stock.receiptTs,
						stock.usableTs,
						stock.expireTs,
						stock.qty,
						
						stock.priority,
						stock.projectionInventoryCd,
						stock.projectionWoCd,
						stock.projectionWoDueDate,
						
						stock.infiniteTpCd,
						stock.grade,
						stock.activeYn,
						
						stock.descTxt,
						stock.createdBy, 
						stock.createdAt,
						stock.updatedBy,
						stock.updatedAt
						))
				.from(stock)
				.leftJoin(inventory)
				.on(
						inventory.planScope.eq(stock.planScope)
						.and(inventory.inventoryCd.eq(stock.inventoryCd)))
				.leftJoin(stage)
				.on(
						stage.planScope.eq(stock.planScope)
						.and(stage.stageCd.eq(inventory.stageCd)))
				.leftJoin(plant)
				.on(
						plant.planScope.eq(stock.planScope)
						.and(plant.plantCd.eq(stage.plantCd)))
				.leftJoin(item)
				.on(
						item.planScope.eq(stock.planScope)
						.and(item.itemCd.eq(inventory.itemCd)))
				.where(makeWhereClause(planScope, stockCd, descTxt))
				.orderBy(stock.priority.asc()
						, stock.usableTs.asc()
						, stock.receiptTs.asc()
						, stock.stockCd.asc())
				.fetch();
	}	
	
	private BooleanBuilder makeWhereClause(String planScope, String stockCd, String descTxt) {
		
		BooleanBuilder builder = new BooleanBuilder();
		
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(stock.planScope.eq(planScope));
		}
		
		// A stock matches when its code or its description contains the search text, within the
		// plan scope.
		BooleanBuilder search = new BooleanBuilder();
		// The two inputs are ORed into their own group, each tested only against its own column,
		// so a stock that passes either one is kept. The group is then ANDed with the plan-scope
		// condition.
		if (stockCd != null && !stockCd.isEmpty()) {
			search.or(stock.stockCd.contains(stockCd));
		}
		
		if (descTxt != null && !descTxt.isEmpty()) {
			search.or(stock.descTxt.contains(descTxt));
		}		
		builder.and(search);

		return builder;
	}
	
	/**
	 * Reads all stocks and groups them in memory, mapping each key to the stock id.
	 */
	public Map<String, String> getIds() {
		return jpaQueryFactory
				.from(stock)
				.transform(GroupBy.groupBy(uniqueKey)
						.as(stock.id
							));
	}
}
