/*
 * Reads and deletes demand rows through Querydsl over JPA. getDtos selects demands, left-joins
 * inventory, stage, plant, item, customer and order type rows of the same plan scope, and projects
 * codes and names from them into a DemandDto. The filters come from makeWhereClause. getIds maps
 * each demand's plan scope and demand code to its id, and deleteAll removes one scope's demands in
 * a transaction.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.DemandDto;
import com.telnorio.t3series.fp.data.entity.QCustomerEntity;
import com.telnorio.t3series.fp.data.entity.QDemandEntity;
import com.telnorio.t3series.fp.data.entity.QInventoryEntity;
import com.telnorio.t3series.fp.data.entity.QItemEntity;
import com.telnorio.t3series.fp.data.entity.QOrderTypeEntity;
import com.telnorio.t3series.fp.data.entity.QPlantEntity;
import com.telnorio.t3series.fp.data.entity.QStageEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("fpDemandQueryRepository")
public class DemandQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;
    /**
     * Query aliases shared by getDtos and makeWhereClause; the where clause refers to inventory
     * and item, so it is valid only in a query that joins them.
     */
    QDemandEntity demand = QDemandEntity.demandEntity;
    QInventoryEntity inventory = QInventoryEntity.inventoryEntity;
    QCustomerEntity customer = QCustomerEntity.customerEntity;
    QItemEntity item = QItemEntity.itemEntity;
    QPlantEntity plant = QPlantEntity.plantEntity;
    QStageEntity stage = QStageEntity.stageEntity;
    QOrderTypeEntity orderType = QOrderTypeEntity.orderTypeEntity;
    /**
     * Natural key of a demand: plan scope and demand code with a hyphen between them, e.g. S-D100.
     */
    StringExpression uniqueKey = demand.planScope.append("-").append(demand.dmndCd);

    public DemandQueryRepository(final JPAQueryFactory jpaQueryFactory) {
        this.jpaQueryFactory = jpaQueryFactory;
    }

    /**
     * Left joins keep every demand even when no related row exists; the joined names and codes
     * then come back null. Stage is reached through the inventory's stage code, plant through the
     * stage's plant code, and item through the inventory's item code, so a missing inventory
     * leaves stage, plant and item empty too. Results are sorted by priority, then due date, then
     * demand code, all ascending.
     */
    public List<DemandDto> getDtos(String planScope, String dmndCd, List<String> dmndCds, String inventoryCdOrNm, String itemCdOrNm) {
        return jpaQueryFactory.select(Projections.fields(DemandDto.class,
                demand.id,
                demand.planScope,
                demand.dmndCd,
                demand.customerCd,
                customer.customerNm,
                plant.plantCd,
                plant.plantNm,
                stage.stageCd,
                stage.stageNm,
                demand.inventoryCd,
                inventory.inventoryNm,
                item.itemCd,
                item.itemNm,
                item.itemClassCd,
                demand.grpPriority,
                demand.dmndGrpCd,
                demand.requestQty,
                demand.dueDate,
                demand.dueDateFence,
                demand.pst,
                demand.priority,
                demand.efficiency,
                demand.displayColor,
                demand.activeYn,
                demand.deliveryPolicy,
                demand.orderStrategyTpCd,
                demand.neckPolicy,
                demand.neckCnt,
                demand.neckPeriod,
                demand.timeUom,
                demand.grade,
                demand.orderTpCd,
                demand.cancOnLateYn,
                demand.cancOnShtgYn,
                demand.allowNewWoYn,
                demand.descTxt,
                demand.createdBy,
                demand.createdAt,
                demand.updatedBy,
                demand.updatedAt
            ))
            .from(demand)
            .leftJoin(inventory).on(inventory.planScope.eq(demand.planScope).and(inventory.inventoryCd.eq(demand.inventoryCd)))
            .leftJoin(stage).on(stage.planScope.eq(inventory.planScope).and(stage.stageCd.eq(inventory.stageCd)))
            .leftJoin(plant).on(plant.planScope.eq(stage.planScope).and(plant.plantCd.eq(stage.plantCd)))
            .leftJoin(item).on(item.planScope.eq(inventory.planScope).and(item.itemCd.eq(inventory.itemCd)))
            .leftJoin(customer).on(customer.planScope.eq(demand.planScope).and(customer.customerCd.eq(demand.customerCd)))
            .leftJoin(orderType).on(orderType.planScope.eq(demand.planScope).and(orderType.orderTpCd.eq(demand.orderTpCd)))
            .where(makeWhereClause(planScope, dmndCd, dmndCds, inventoryCdOrNm, itemCdOrNm))
            .orderBy(demand.priority.asc(), demand.dueDate.asc(), demand.dmndCd.asc())
            .fetch();
    }

    /**
     * Every condition is optional and ANDed. dmndCd is a substring match while dmndCds is an exact
     * list, and both can apply together: dmndCd A1 with list A10, B1 keeps only A10.
     */
    private BooleanBuilder makeWhereClause(String planScope, String dmndCd, List<String> dmndCds, String inventoryCdOrNm, String itemCdOrNm) {
        BooleanBuilder builder = new BooleanBuilder();

        if(planScope != null && !planScope.isEmpty()) {
            builder.and(demand.planScope.eq(planScope));
        }

        if(dmndCd != null && !dmndCd.isEmpty()) {
            builder.and(demand.dmndCd.contains(dmndCd));
        }

        if(dmndCds != null && !dmndCds.isEmpty()) {
            builder.and(demand.dmndCd.in(dmndCds));
        }

        // The name side reads the joined inventory, so a demand without a matching inventory can
        // still qualify through its own inventory code.
        if(inventoryCdOrNm != null && !inventoryCdOrNm.isEmpty()) {
            builder.and( demand.inventoryCd.contains(inventoryCdOrNm).or(inventory.inventoryNm.contains(inventoryCdOrNm)) );
        }

        // Item columns come only from the join, so when this filter is set, demands whose
        // inventory has no matching item row cannot satisfy it and drop out.
        if(itemCdOrNm != null && !itemCdOrNm.isEmpty()) {
            builder.and( item.itemCd.contains(itemCdOrNm).or(item.itemNm.contains(itemCdOrNm)) );
        }

        return builder;
    }

    /**
     * Covers demands of every plan scope in a single query.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory.from(demand)
                .transform(GroupBy.groupBy(uniqueKey).as(demand.id))
                ;
    }

    /**
     * Bulk-deletes all demands of one plan scope in one statement and returns the number of rows
     * removed.
     */
    @Transactional
    public long deleteAll(String planScope){
        return jpaQueryFactory.delete(demand)
                .where(demand.planScope.eq(planScope))
                .execute();
    }
}
