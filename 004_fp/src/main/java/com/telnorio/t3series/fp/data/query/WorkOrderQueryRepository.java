/*
 * Reads work orders with QueryDSL over JPA. getDtos selects each work order together with details
 * from linked inventory, stage, plant, item, demand and customer rows, filters them through
 * makeWhereClause and sorts them. getIds turns every work order into a map from a "planScope-woCd"
 * key to its id. Both methods share the entity path fields below. Because makeWhereClause refers
 * to the joined inventory and item paths, its predicates only fit a query that joins those
 * entities.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.WorkOrderDto;
import com.telnorio.t3series.fp.data.entity.QCustomerEntity;
import com.telnorio.t3series.fp.data.entity.QDemandEntity;
import com.telnorio.t3series.fp.data.entity.QInventoryEntity;
import com.telnorio.t3series.fp.data.entity.QItemEntity;
import com.telnorio.t3series.fp.data.entity.QOrderTypeEntity;
import com.telnorio.t3series.fp.data.entity.QPlantEntity;
import com.telnorio.t3series.fp.data.entity.QStageEntity;
import com.telnorio.t3series.fp.data.entity.QWorkOrderEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

/**
 * @class WorkOrderQueryRepository
 * @brief
 *
 * 	WorkOrder Entity와 관련된 쿼리
 */
@Repository("fpWorkOrderQueryRepository")
@RequiredArgsConstructor
public class WorkOrderQueryRepository {
    /**
     * Only this final field goes into the constructor that Lombok's RequiredArgsConstructor
     * generates; the non-final path fields below are set by their initialisers.
     */
    private final JPAQueryFactory jpaQueryFactory;

    /**
     * Shared entity paths. The joins in getDtos and the predicates in makeWhereClause must use
     * these same instances so they resolve to the same query aliases.
     */
    QWorkOrderEntity workOrder = QWorkOrderEntity.workOrderEntity;
    QDemandEntity demand = QDemandEntity.demandEntity;
    QInventoryEntity inventory = QInventoryEntity.inventoryEntity;
    QCustomerEntity customer = QCustomerEntity.customerEntity;
    QItemEntity item = QItemEntity.itemEntity;
    QPlantEntity plant = QPlantEntity.plantEntity;
    QStageEntity stage = QStageEntity.stageEntity;
    QOrderTypeEntity orderType = QOrderTypeEntity.orderTypeEntity;

    /**
     * Builds the map key for getIds by joining plan scope and code with a dash, for example plan
     * scope "P1" and woCd "WO10" give "P1-WO10".
     */
    StringExpression uniqueKey = workOrder.planScope.append("-").append(workOrder.woCd);

    /**
     * --------------------------------------------------------------------------------------
     * @details
     *
     * 	work order 전체를 대상으로 연관된 data들을 포함한 dto를 return 한다.
     */
    public List<WorkOrderDto> getDtos(String planScope, String woCd, List<String> woCds, String inventoryCdOrNm, String itemCdOrNm) {
        // Projections.fields fills WorkOrderDto fields whose names match the selected paths.
        // Because the joins are left joins, a work order with no matching inventory still appears
        // with null inventory, stage, plant and item columns, since stage hangs off inventory and
        // plant hangs off stage. Customer is likewise reached only through demand. woCd is the
        // last sort key and breaks ties.
        return jpaQueryFactory.select(Projections.fields(WorkOrderDto.class,
                workOrder.id,
                workOrder.planScope,
                workOrder.woCd,
                workOrder.dmndCd,
                customer.customerCd,
                customer.customerNm,
                plant.plantCd,
                plant.plantNm,
                stage.stageCd,
                stage.stageNm,
                workOrder.inventoryCd,
                inventory.inventoryNm,
                item.itemCd,
                item.itemNm,
                item.itemClassCd,
                workOrder.grpPriority,
                workOrder.requestQty,
                workOrder.dueDate,
                workOrder.dueDateFence,
                workOrder.pst,
                workOrder.priority,
                workOrder.efficiency,
                workOrder.displayColor,
                workOrder.activeYn,
                workOrder.toStockYn,
                workOrder.deliveryPolicy,
                workOrder.orderStrategyTpCd,
                workOrder.neckPolicy,
                workOrder.neckCnt,
                workOrder.neckPeriod,
                workOrder.timeUom,
                workOrder.grade,
                workOrder.orderTpCd,
                workOrder.cancOnLateYn,
                workOrder.cancOnShtgYn,
                workOrder.descTxt,
                workOrder.createdBy,
                workOrder.createdAt,
                workOrder.updatedBy,
                workOrder.updatedAt
        ))
        .from(workOrder)
            .leftJoin(inventory).on(inventory.planScope.eq(workOrder.planScope).and(inventory.inventoryCd.eq(workOrder.inventoryCd)))
            .leftJoin(stage).on(stage.planScope.eq(workOrder.planScope).and(stage.stageCd.eq(inventory.stageCd)))
            .leftJoin(plant).on(plant.planScope.eq(workOrder.planScope).and(plant.plantCd.eq(stage.plantCd)))
            .leftJoin(item).on(item.planScope.eq(workOrder.planScope).and(item.itemCd.eq(inventory.itemCd)))
            .leftJoin(demand).on(demand.planScope.eq(workOrder.planScope).and(demand.dmndCd.eq(workOrder.dmndCd)))
            .leftJoin(customer).on(customer.planScope.eq(workOrder.planScope).and(customer.customerCd.eq(demand.customerCd)))
            .leftJoin(orderType).on(orderType.planScope.eq(workOrder.planScope).and(orderType.orderTpCd.eq(workOrder.orderTpCd)))
        .where(makeWhereClause(planScope, woCd, woCds, inventoryCdOrNm, itemCdOrNm))
        .orderBy(workOrder.priority.asc(), workOrder.dueDate.asc(), workOrder.dmndCd.asc(), workOrder.woCd.asc())
        .fetch();
    }

    /**
     * Each argument that is non-null and non-empty adds one ANDed condition. When every argument
     * is absent, the builder stays empty and all work orders are returned.
     */
    private BooleanBuilder makeWhereClause(String planScope, String woCd, List<String> woCds, String inventoryCdOrNm, String itemCdOrNm) {
        BooleanBuilder builder = new BooleanBuilder();

        if(planScope != null && !planScope.isEmpty()) {
            builder.and(workOrder.planScope.eq(planScope));
        }

        // Partial match (substring), so "10" matches both "WO10" and "WO100". If woCds is also
        // given, the code must satisfy both conditions.
        if(woCd != null && !woCd.isEmpty()) {
            builder.and(workOrder.woCd.contains(woCd));
        }

        if(woCds != null && !woCds.isEmpty()) {
            builder.and(workOrder.woCd.in(woCds));
        }

        // Matches either the work order's own inventory code or the joined inventory name, so a
        // row with no inventory match can still pass on its code.
        if(inventoryCdOrNm != null && !inventoryCdOrNm.isEmpty()) {
            builder.and(workOrder.inventoryCd.contains(inventoryCdOrNm)
                    .or(inventory.inventoryNm.contains(inventoryCdOrNm)));
        }

        // Checks only the joined item's columns, so work orders whose item did not join are
        // dropped whenever this filter is used.
        if(itemCdOrNm != null && !itemCdOrNm.isEmpty()) {
            builder.and(item.itemCd.contains(itemCdOrNm)
                    .or(item.itemNm.contains(itemCdOrNm)));
        }

        return builder;
    }

    /**
     * --------------------------------------------------------------------------------------
     * @details
     *
     * 	Work Order 전체를 대상으로 id mapper를 return 한다.
     */
    public Map<String, String> getIds() {
        // Groups all work orders by uniqueKey and maps each key to its id, with no filter applied.
        return jpaQueryFactory.from(workOrder)
                .transform(GroupBy.groupBy(uniqueKey).as(workOrder.id));
    }
}
