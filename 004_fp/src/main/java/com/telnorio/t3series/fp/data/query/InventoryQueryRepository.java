/*
 * Reads inventory definitions with their stage, plant and item names attached, and builds two
 * lookup maps. getDtos left-joins stage, plant and item so that an inventory row is kept even when
 * a joined row is missing. makeWhereClause adds one condition for each non-empty argument and ANDs
 * them together. getIds maps a "planScope-inventoryCd" key to the row id.
 * getPlantItemToInventoryMap maps a "plantCd-itemCd" key, whose plant code is reached through the
 * inventory's stage, to the inventory code.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.InventoryDto;
import com.telnorio.t3series.fp.data.entity.QInventoryEntity;
import com.telnorio.t3series.fp.data.entity.QItemEntity;
import com.telnorio.t3series.fp.data.entity.QPlantEntity;
import com.telnorio.t3series.fp.data.entity.QStageEntity;
import com.telnorio.t3series.util.StringUtils;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpInventoryQueryRepository")
@RequiredArgsConstructor
public class InventoryQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QInventoryEntity inventory = QInventoryEntity.inventoryEntity;
    QItemEntity item = QItemEntity.itemEntity;
    QPlantEntity plant = QPlantEntity.plantEntity;
    QStageEntity stage = QStageEntity.stageEntity;

    /**
     * Built in SQL by concatenation: plan scope "S1" and inventory "INV01" give "S1-INV01".
     * Lookups into getIds must build keys in the same format.
     */
    StringExpression uniqueKey = inventory.planScope.append("-").append(inventory.inventoryCd);
    /**
     * The plant code is taken from stage rather than from inventory, so this expression only works
     * in a query that joins stage.
     */
    StringExpression plantItem = stage.plantCd.append("-").append(inventory.itemCd);

       public List<InventoryDto> getDtos(String planScope, String inventoryCd, String stageCd, String itemCd) {
        // Passes null for the code-or-name search, so only the four exact filters can apply.
        return getDtos(planScope, inventoryCd, stageCd, itemCd, null);
       }

    public List<InventoryDto> getDtos(String planScope, String inventoryCd, String stageCd, String itemCd, String inventoryCdOrNm) {
        // plantCd and plantNm are read from plant, which is joined through stage. When an
        // inventory's stage has no row, the plant columns are null too. Item name and class are
        // null when no item matches the plan scope and item code.
        return jpaQueryFactory.select(Projections.fields(InventoryDto.class
                        , inventory.id                      // 순번
                        , inventory.planScope               // Planning Scope
                        , inventory.inventoryCd             // Inventory Code
                        , inventory.inventoryNm             // Inventory 명
                        , inventory.inventoryGrpCd             // Inventory 그룹
                        , plant.plantCd                     // Plant Code
                        , plant.plantNm                     // Plant 명
                        , inventory.stageCd                 // Stage Code
                        , stage.stageNm                     // Stage 명
                        , inventory.itemCd                  // 품목코드
                        , item.itemNm                       // 품목명
                        , item.itemClassCd                  // 품목분류코드
                        , inventory.itemTpCd                // item type 코드
                        , inventory.invKeepingTime          // 유통기간
                        , inventory.invFenceTime            // 유통기한
                        , inventory.timeUom                 // 시간 단위
                        , inventory.stockSplitCombination   // 재고선별_항목조합
                        , inventory.altRoutePolicy          // 재고선별_출고정책(대체라우팅)
                        , inventory.stockSelectTpCd         // 재고선별_출고정책(대체재고)
                        , inventory.createdBy               // 생성자 ID
                        , inventory.createdAt               // 생성일시
                        , inventory.updatedBy               // 수정자 ID
                        , inventory.updatedAt               // 수정일시
                        )
                )
                .from(inventory)
                .leftJoin(stage)                    // Stage 명을 얻기 위해서 stage left join
                .on(stage.planScope.eq(inventory.planScope)
                    .and(stage.stageCd.eq(inventory.stageCd)))
                .leftJoin(plant)                    // Plant Cd, Plant 명을 얻기 위해서 plant left join
                .on(plant.planScope.eq(stage.planScope)
                    .and(plant.plantCd.eq(stage.plantCd)))
                .leftJoin(item)                     // Item 명을 얻기 위해서 item left join
                .on(item.planScope.eq(inventory.planScope)
                    .and(item.itemCd.eq(inventory.itemCd)))
                .where(makeWhereClause(planScope, inventoryCd, stageCd, itemCd, inventoryCdOrNm))
                .fetch();
    }

    // 조건절 생성
    private BooleanBuilder makeWhereClause(String planScope, String inventoryCd, String stageCd, String itemCd, String inventoryCdOrNm) {
        // 필터링 조건 처리
        BooleanBuilder builder = new BooleanBuilder();

        // planScope 값 처리
        if(StringUtils.isNotEmpty(planScope)) {
            // Exact equality, unlike the code-or-name search below, which matches substrings.
            builder.and(inventory.planScope.eq(planScope));
        }

        // inventoryCd 값 처리
        if(StringUtils.isNotEmpty(inventoryCd)) {
            // An exact code together with a plan scope narrows the result to at most the rows
            // stored under that pair.
            builder.and(inventory.inventoryCd.eq(inventoryCd));
        }

        // stageCd 값 처리
        if(StringUtils.isNotEmpty(stageCd)) {
            builder.and(inventory.stageCd.eq(stageCd));
        }

        // itemCd 값 처리
        if(StringUtils.isNotEmpty(itemCd)) {
            builder.and(inventory.itemCd.eq(itemCd));
        }
        
        if(StringUtils.isNotEmpty(inventoryCdOrNm)) {
            // Substring search on either code or name, built as one OR term so it is ANDed with
            // the exact filters. "01" matches code "INV01" or any name containing "01".
            builder.and(inventory.inventoryCd.contains(inventoryCdOrNm)
                    .or(inventory.inventoryNm.contains(inventoryCdOrNm)));
        }
        // When every argument is empty the builder holds no condition and getDtos returns every
        // inventory.
        return builder;
    }

    public Map<String, String> getIds() {
        // Reads the whole inventory table on each call, and one id is kept for each key.
        return jpaQueryFactory
                .from(inventory)
                .transform(GroupBy.groupBy(uniqueKey).as(inventory.id));
    }
    
    /**
     * Inner join, so an inventory whose stageCd has no stage in the same plan scope is left out of
     * the map. The key carries no plan scope, so inventories with the same plant and item, across
     * scopes or codes, collapse into one entry holding one of their inventory codes. A stage in
     * plant "P1" with item "IT9" gives the key "P1-IT9".
     */
    public Map<String, String> getPlantItemToInventoryMap() {
        return jpaQueryFactory
                .from(inventory)
                .innerJoin(stage)
                .on(stage.planScope.eq(inventory.planScope)
                     .and(stage.stageCd.eq(inventory.stageCd)))
                .transform(GroupBy.groupBy(plantItem).as(inventory.inventoryCd));
    }  
}
