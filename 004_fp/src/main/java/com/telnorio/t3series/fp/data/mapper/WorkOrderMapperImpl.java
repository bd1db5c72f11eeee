/*
 * Converts a work order between WorkOrderDto and WorkOrderEntity by copying thirty fields, one
 * getter-to-setter call at a time. Neither method touches shared state: each builds a fresh target
 * and returns it, or returns null for a null source. The two field lists run in the same order,
 * which makes it easy to check that a field added to the DTO and entity is mapped both ways.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WorkOrderDto;
import com.telnorio.t3series.fp.data.entity.WorkOrderEntity;

import org.springframework.stereotype.Component;

/**
 * Spring bean form of the mapper, which exists alongside the INSTANCE constant that the interface
 * creates by reflection.
 */
@Component
public class WorkOrderMapperImpl implements WorkOrderMapper {

    @Override
    public WorkOrderEntity toEntity(WorkOrderDto workOrderDto) {
        // A null source returns null at once, and no empty entity is produced.
        if (workOrderDto == null) {
            return null;
        }
        WorkOrderEntity workOrderEntity = new WorkOrderEntity();

        // Audit and scope fields are copied as given, so the id and creation stamps survive the
        // conversion rather than being regenerated.
        workOrderEntity.setId(workOrderDto.getId());
        workOrderEntity.setPlanScope(workOrderDto.getPlanScope());
        workOrderEntity.setCreatedBy(workOrderDto.getCreatedBy());
        workOrderEntity.setCreatedAt(workOrderDto.getCreatedAt());
        workOrderEntity.setUpdatedBy(workOrderDto.getUpdatedBy());
        workOrderEntity.setUpdatedAt(workOrderDto.getUpdatedAt());
        // woCd, dmndCd and inventoryCd are copied as plain values; the mapper resolves none of
        // them to related records.
        workOrderEntity.setWoCd(workOrderDto.getWoCd());
        workOrderEntity.setDmndCd(workOrderDto.getDmndCd());
        workOrderEntity.setInventoryCd(workOrderDto.getInventoryCd());
        workOrderEntity.setGrpPriority(workOrderDto.getGrpPriority());
        // Quantity and dates go across without validation, so a requestQty of 0 or a missing
        // dueDate reaches the entity as it is.
        workOrderEntity.setRequestQty(workOrderDto.getRequestQty());
        workOrderEntity.setDueDate(workOrderDto.getDueDate());
        workOrderEntity.setDueDateFence(workOrderDto.getDueDateFence());
        workOrderEntity.setPst(workOrderDto.getPst());
        workOrderEntity.setPriority(workOrderDto.getPriority());
        workOrderEntity.setEfficiency(workOrderDto.getEfficiency());
        workOrderEntity.setDisplayColor(workOrderDto.getDisplayColor());
        // Yn flags are copied with no translation or default applied here.
        workOrderEntity.setActiveYn(workOrderDto.getActiveYn());
        workOrderEntity.setToStockYn(workOrderDto.getToStockYn());
        workOrderEntity.setDeliveryPolicy(workOrderDto.getDeliveryPolicy());
        workOrderEntity.setOrderStrategyTpCd(workOrderDto.getOrderStrategyTpCd());
        // The neck fields and timeUom travel together unchanged, so a neckPeriod of 5 stays 5 in
        // whatever unit timeUom names.
        workOrderEntity.setNeckPolicy(workOrderDto.getNeckPolicy());
        workOrderEntity.setNeckCnt(workOrderDto.getNeckCnt());
        workOrderEntity.setNeckPeriod(workOrderDto.getNeckPeriod());
        workOrderEntity.setTimeUom(workOrderDto.getTimeUom());
        workOrderEntity.setGrade(workOrderDto.getGrade());
        workOrderEntity.setOrderTpCd(workOrderDto.getOrderTpCd());
        // A field added after the cancellation flags and descTxt must also be added at the end of
        // toDto.
        workOrderEntity.setCancOnLateYn(workOrderDto.getCancOnLateYn());
        workOrderEntity.setCancOnShtgYn(workOrderDto.getCancOnShtgYn());
        workOrderEntity.setDescTxt(workOrderDto.getDescTxt());

        return workOrderEntity;
    }

    @Override
    public WorkOrderDto toDto(WorkOrderEntity workOrderEntity) {
        // Same null rule as toEntity, so null passes through in both directions.
        if (workOrderEntity == null) {
            return null;
        }
        
        WorkOrderDto workOrderDto = new WorkOrderDto();

        // Every setter in toEntity has a matching line here, so a value set on the DTO comes back
        // after a round trip through the entity.
        workOrderDto.setId(workOrderEntity.getId());
        workOrderDto.setPlanScope(workOrderEntity.getPlanScope());
        workOrderDto.setCreatedBy(workOrderEntity.getCreatedBy());
        workOrderDto.setCreatedAt(workOrderEntity.getCreatedAt());
        workOrderDto.setUpdatedBy(workOrderEntity.getUpdatedBy());
        workOrderDto.setUpdatedAt(workOrderEntity.getUpdatedAt());
        workOrderDto.setWoCd(workOrderEntity.getWoCd());
        workOrderDto.setDmndCd(workOrderEntity.getDmndCd());
        workOrderDto.setInventoryCd(workOrderEntity.getInventoryCd());
        workOrderDto.setGrpPriority(workOrderEntity.getGrpPriority());
        workOrderDto.setRequestQty(workOrderEntity.getRequestQty());
        workOrderDto.setDueDate(workOrderEntity.getDueDate());
        workOrderDto.setDueDateFence(workOrderEntity.getDueDateFence());
        workOrderDto.setPst(workOrderEntity.getPst());
        workOrderDto.setPriority(workOrderEntity.getPriority());
        workOrderDto.setEfficiency(workOrderEntity.getEfficiency());
        workOrderDto.setDisplayColor(workOrderEntity.getDisplayColor());
        workOrderDto.setActiveYn(workOrderEntity.getActiveYn());
        workOrderDto.setToStockYn(workOrderEntity.getToStockYn());
        workOrderDto.setDeliveryPolicy(workOrderEntity.getDeliveryPolicy());
        workOrderDto.setOrderStrategyTpCd(workOrderEntity.getOrderStrategyTpCd());
        workOrderDto.setNeckPolicy(workOrderEntity.getNeckPolicy());
        workOrderDto.setNeckCnt(workOrderEntity.getNeckCnt());
        workOrderDto.setNeckPeriod(workOrderEntity.getNeckPeriod());
        workOrderDto.setTimeUom(workOrderEntity.getTimeUom());
        workOrderDto.setGrade(workOrderEntity.getGrade());
        workOrderDto.setOrderTpCd(workOrderEntity.getOrderTpCd());
        workOrderDto.setCancOnLateYn(workOrderEntity.getCancOnLateYn());
        workOrderDto.setCancOnShtgYn(workOrderEntity.getCancOnShtgYn());
        workOrderDto.setDescTxt(workOrderEntity.getDescTxt());

        return workOrderDto;
    }
}
