/*
 * Builds material requirement rows for one factory-order version. A QueryDSL query follows each
 * demand adjustment down the BOM tree view to child items of class "M". It sums consumption rate
 * times requested quantity per version, child plant, item and calendar day inside the bucket's
 * date range. getList then stamps each row with its bucket header, merges rows that share a key
 * and header by summing requestQty, and attaches opening stock from a second query. Both queries
 * use the Q-type alias fields declared here, so those aliases are shared state rather than
 * per-call objects.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.DateTimeExpression;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.core.types.dsl.NumberExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.FactoryOrderMaterialDto;
import com.telnorio.t3series.fp.data.dto.StockDto;
import com.telnorio.t3series.fp.data.entity.QBomTreeViewEntity;
import com.telnorio.t3series.fp.data.entity.QFactoryOrderDemandAdjustmentsEntity;
import com.telnorio.t3series.fp.data.entity.QInventoryEntity;
import com.telnorio.t3series.fp.data.entity.QItemEntity;
import com.telnorio.t3series.fp.data.entity.QPlantEntity;
import com.telnorio.t3series.fp.data.entity.QStageEntity;
import com.telnorio.t3series.fp.data.entity.QStockEntity;
import com.telnorio.t3series.util.Bucket;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("foMaterialQueryRepository")
@RequiredArgsConstructor
public class FactoryOrderMaterialQueryRepository {

    private static final String SEPARATOR = "-";
    private final JPAQueryFactory jpaQueryFactory;

    QFactoryOrderDemandAdjustmentsEntity demandAdjustments
            = QFactoryOrderDemandAdjustmentsEntity.factoryOrderDemandAdjustmentsEntity;

    QBomTreeViewEntity bomTree = QBomTreeViewEntity.bomTreeViewEntity;

    /**
     * Distinct alias names let inventory, stage and plant each be joined twice in one query: once
     * for the demand (top) side and once for the consumed child side.
     */
    QInventoryEntity topInventory = new QInventoryEntity("topInventory");
    QStageEntity topStage = new QStageEntity("topStage");
    QPlantEntity topPlant = new QPlantEntity("topPlant");

    QInventoryEntity childInventory = new QInventoryEntity("childInventory");
    QItemEntity childItem = new QItemEntity("childItem");
    QStageEntity childStage = new QStageEntity("childStage");
    QPlantEntity childPlant = new QPlantEntity("childPlant");

    QStockEntity stock = QStockEntity.stockEntity;

    /**
     * Wrapping the raw column as a date-time expression allows comparison with LocalDateTime
     * bounds and extraction of year, month and day parts.
     */
    DateTimeExpression<LocalDateTime> requestTsExpression = Expressions.asDateTime(demandAdjustments.requestTs);
    DateTimeExpression<LocalDateTime> receiptExpression = Expressions.asDateTime(stock.usableTs);

    /**
     * These parts are both selected and grouped, so the demand query returns one row per calendar
     * day; bucket headers later roll days up into periods.
     */
    NumberExpression<Integer> year = requestTsExpression.year();
    NumberExpression<Integer> month = requestTsExpression.month();
    NumberExpression<Integer> day = requestTsExpression.dayOfMonth();

    public List<FactoryOrderMaterialDto> getList(String versionCd,
                                                 List<String> plantCds,
                                                 String itemCdNm,
                                                 Bucket bucket) {
        // Order matters here: the header must be set before getMerge because it is part of the
        // merge key, and opening stock is attached only after merging.
        List<FactoryOrderMaterialDto> results = getFactoryOrderMrpDtos(versionCd, plantCds, itemCdNm, bucket);
        results.forEach(dto -> dto.setHeaderFromBucket(bucket));
        results = getMerge(results);
        return getTotal(results, bucket);
    }

    /**
     * Arrays.asList gives a key with element-wise equality that also tolerates null elements. Each
     * group is reduced pairwise into a new DTO that carries only the key fields and the summed
     * requestQty, so year, month and day are not carried over. A group of one keeps its original
     * object. For example, two days in the same week header with 3.0 and 4.5 become one row of
     * 7.5. Groups from groupingBy are never empty, so orElse(null) is not reached. Output order
     * follows the map's value order, not the input order.
     */
    private List<FactoryOrderMaterialDto> getMerge(List<FactoryOrderMaterialDto> data) {
        return data.stream().collect(Collectors.groupingBy(target -> Arrays.asList(
                        target.getVersionCd(),
                        target.getPlantCd(),
                        target.getPlantNm(),
                        target.getItemCd(),
                        target.getItemNm(),
                        target.getHeader(),
                        target.getSort()))).values().stream()
                .map(group -> group.stream().reduce((sumA, sumB) -> {
                    FactoryOrderMaterialDto dto =  new FactoryOrderMaterialDto();
                    dto.setVersionCd(sumA.getVersionCd());
                    dto.setPlantCd(sumA.getPlantCd());
                    dto.setPlantNm(sumA.getPlantNm());
                    dto.setItemCd(sumA.getItemCd());
                    dto.setItemNm(sumA.getItemNm());
                    dto.setHeader(sumA.getHeader());
                    dto.setSort(sumA.getSort());
                    dto.setRequestQty(sumA.getRequestQty() + sumB.getRequestQty());
                    return dto;
                }).orElse(null))
                .collect(Collectors.toList());
    }

    /**
     * Every row of one plant and item gets the same opening stock; it is not reduced from bucket
     * to bucket. Stock rows that give the same plant-item key are summed.
     */
    private List<FactoryOrderMaterialDto> getTotal(List<FactoryOrderMaterialDto> results, Bucket bucket) {
        // Without the Double::sum merge function, toMap would throw IllegalStateException on a
        // repeated key. Repeats can occur because the stock query groups by inventory as well as
        // plant and item.
        Map<String, Double> initStocks = getInitStocks(bucket).stream()
                .collect(Collectors.toMap(StockDto::getPlantItemKey, StockDto::getQty, Double::sum));

        for (FactoryOrderMaterialDto dto : results) {
            // A plant-item with no stock gets 0, so every row receives a non-null initQty. The key
            // is also added to the map.
            if (!initStocks.containsKey(dto.getPlantItemKey())) {
                initStocks.put(dto.getPlantItemKey(), 0D);
            }
            dto.setInitQty(initStocks.get(dto.getPlantItemKey()));
        }

        return results;
    }

    /**
     * requestQty is SUM(totalConsumptionRate × requestQty) per group. For example, a rate of 2.5
     * with two adjustments of 40 and 60 on the same day gives 250. Demand is matched through the
     * tree's top inventory: its stage's plant and its item must equal the adjustment's plant and
     * item. The reported plant comes from the child inventory's stage instead. The bucket range
     * includes its start date from midnight and excludes the end date itself.
     */
    public List<FactoryOrderMaterialDto> getFactoryOrderMrpDtos(String versionCd,
                                                                List<String> plantCds,
                                                                String itemCdNm,
                                                                Bucket bucket) {
        return jpaQueryFactory
                .select(Projections.fields(
                        FactoryOrderMaterialDto.class,
                        demandAdjustments.versionCd,
                        childPlant.plantCd,
                        childPlant.plantNm,
                        bomTree.childItemCd.as("itemCd"),
                        bomTree.childItemNm.as("itemNm"),
                        year.as("year"),
                        month.as("month"),
                        day.as("day"),
                        bomTree.totalConsumptionRate.multiply(demandAdjustments.requestQty).sum().as("requestQty")
                ))
                .from(bomTree)
                .innerJoin(topInventory).on(bomTree.topInventoryCd.eq(topInventory.inventoryCd))
                .innerJoin(topStage).on(topInventory.stageCd.eq(topStage.stageCd))
                .innerJoin(childInventory).on(bomTree.childInventoryCd.eq(childInventory.inventoryCd))
                .innerJoin(childStage).on(childInventory.stageCd.eq(childStage.stageCd))
                .innerJoin(childPlant).on(childStage.plantCd.eq(childPlant.plantCd))
                .innerJoin(demandAdjustments).on(
                        topStage.plantCd.eq(demandAdjustments.plantCd).and(
                                topInventory.itemCd.eq(demandAdjustments.itemCd))
                )
                .where(
                        demandAdjustments.versionCd.eq(versionCd).and(
                                requestTsExpression.goe(bucket.getStartDate().atStartOfDay())
                                        .and(requestTsExpression.lt(bucket.getEndDate().atStartOfDay()))
                        )
                )
                .where(bomTree.childItemClassCd.eq("M"))
                .where(makeWhereClause(plantCds, itemCdNm))
                .groupBy(demandAdjustments.versionCd,
                        childPlant.plantCd,
                        childPlant.plantNm,
                        bomTree.childItemCd,
                        bomTree.childItemNm,
                        year,
                        month,
                        day
                )
                .fetch();
    }

    /**
     * Opening stock as of plan start counts active stock rows of class "M" items. A row counts if
     * it became usable at or before midnight of the bucket start and either has no expiry or
     * expires after that instant. Quantities are summed per plant, inventory and item. No version
     * or plant filter applies, so stock for every plant is read, including plants that have no
     * demand rows.
     */
    private List<StockDto> getInitStocks(Bucket bucket) {
        LocalDateTime planStartDateTime = bucket.getStartDate().atStartOfDay();
        return jpaQueryFactory.select(Projections.fields(
                StockDto.class,
                childPlant.plantCd,
                stock.inventoryCd,
                childItem.itemCd,
                stock.qty.sum().as("qty")
        ))
                .from(stock)
                .innerJoin(childInventory).on(stock.inventoryCd.eq(childInventory.inventoryCd))
                .innerJoin(childItem).on(childInventory.itemCd.eq(childItem.itemCd))
                .innerJoin(childStage).on(childInventory.stageCd.eq(childStage.stageCd))
                .innerJoin(childPlant).on(childStage.plantCd.eq(childPlant.plantCd))
                .where(childItem.itemClassCd.eq("M"))
                .where(stock.activeYn.eq(true))
                .where(receiptExpression.loe(planStartDateTime))
                .where(stock.expireTs.isNull().or(stock.expireTs.gt(planStartDateTime)))
                .groupBy(childPlant.plantCd, stock.inventoryCd, childItem.itemCd)
                .fetch();
    }

    /**
     * An empty builder adds no condition. The plant filter tests the demand adjustment's plant,
     * which is the top side, not the child plant shown in results. itemCdNm is a substring match
     * on either the child item's code or its name.
     */
    private BooleanBuilder makeWhereClause(List<String> plantCds, String itemCdNm) {
        BooleanBuilder builder = new BooleanBuilder();

        if (plantCds != null && !plantCds.isEmpty()) {
            builder.and(demandAdjustments.plantCd.in(plantCds));
        }

        if (itemCdNm != null && !itemCdNm.isEmpty()) {
            builder.and(bomTree.childItemCd.contains(itemCdNm).or(bomTree.childItemNm.contains(itemCdNm)));
        }
        return builder;
    }
}
