/*
 * Maps demand records between DemandDto and DemandEntity and is registered as a Spring component.
 * Both methods follow one pattern: return null for a null source, create a new target, then copy
 * thirty-one properties by matching getter and setter. The copied set covers the shared id, plan
 * scope and audit values, the demand's codes and quantity, its dates and fence, its priority
 * settings, its neck settings and the flags ending in Yn. Because nothing is converted, a change
 * to a property's type on one side must be matched on the other for this code to compile.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DemandDto;
import com.telnorio.t3series.fp.data.entity.DemandEntity;

import org.springframework.stereotype.Component;

/*-----------------------------------------------------------------------------------------------

  @ implements DemandMapper<br>
  @description [ 수주 Mapping ]
  @set destinationEntity <DemandEntity>
-----------------------------------------------------------------------------------------------*/
@Component
public class DemandMapperImpl implements DemandMapper {

    @Override
    public DemandEntity toEntity(final DemandDto dto) {
        // Returning null here keeps a missing DTO from turning into an empty demand entity.
        if ( dto == null ) {
            return null;
        }

        DemandEntity demandEntity = new DemandEntity();

        demandEntity.setId( dto.getId() );
        demandEntity.setPlanScope( dto.getPlanScope() );
        demandEntity.setCreatedBy( dto.getCreatedBy() );
        demandEntity.setCreatedAt( dto.getCreatedAt() );
        demandEntity.setUpdatedBy( dto.getUpdatedBy() );
        demandEntity.setUpdatedAt( dto.getUpdatedAt() );
        demandEntity.setDmndCd( dto.getDmndCd() );
        demandEntity.setCustomerCd( dto.getCustomerCd() );
        demandEntity.setInventoryCd( dto.getInventoryCd() );
        demandEntity.setGrpPriority( dto.getGrpPriority() );
        demandEntity.setDmndGrpCd( dto.getDmndGrpCd() );
        // requestQty, dueDate and dueDateFence go across untouched; no quantity sign or date order
        // is checked, so the values arrive on the entity exactly as the DTO held them.
        demandEntity.setRequestQty( dto.getRequestQty() );
        demandEntity.setDueDate( dto.getDueDate() );
        demandEntity.setDueDateFence( dto.getDueDateFence() );
        demandEntity.setPst( dto.getPst() );
        demandEntity.setPriority( dto.getPriority() );
        demandEntity.setEfficiency( dto.getEfficiency() );
        demandEntity.setDisplayColor( dto.getDisplayColor() );
        demandEntity.setActiveYn( dto.getActiveYn() );
        demandEntity.setDeliveryPolicy( dto.getDeliveryPolicy() );
        demandEntity.setOrderStrategyTpCd( dto.getOrderStrategyTpCd() );
        // The neck policy, count and period, and timeUom, are copied as separate values; this
        // mapper does not combine or convert them, so their units stay whatever the source used.
        demandEntity.setNeckPolicy( dto.getNeckPolicy() );
        demandEntity.setNeckCnt( dto.getNeckCnt() );
        demandEntity.setNeckPeriod( dto.getNeckPeriod() );
        demandEntity.setTimeUom( dto.getTimeUom() );
        demandEntity.setGrade( dto.getGrade() );
        demandEntity.setOrderTpCd( dto.getOrderTpCd() );
        // The three flags here are plain copies; a null flag on the DTO stays null on the entity.
        demandEntity.setCancOnLateYn( dto.getCancOnLateYn() );
        demandEntity.setCancOnShtgYn( dto.getCancOnShtgYn() );
        demandEntity.setAllowNewWoYn( dto.getAllowNewWoYn() );
        demandEntity.setDescTxt( dto.getDescTxt() );

        return demandEntity;
    }

    @Override
    public DemandDto toDto(final DemandEntity entity) {
        if ( entity == null ) {
            return null;
        }

        DemandDto demandDto = new DemandDto();

        // Mirrors toEntity line for line; keeping both lists in the same order makes a property
        // missed on one side easy to spot.
        demandDto.setId( entity.getId() );
        demandDto.setPlanScope( entity.getPlanScope() );
        demandDto.setCreatedBy( entity.getCreatedBy() );
        demandDto.setCreatedAt( entity.getCreatedAt() );
        demandDto.setUpdatedBy( entity.getUpdatedBy() );
        demandDto.setUpdatedAt( entity.getUpdatedAt() );
        demandDto.setDmndCd( entity.getDmndCd() );
        demandDto.setCustomerCd( entity.getCustomerCd() );
        demandDto.setInventoryCd( entity.getInventoryCd() );
        demandDto.setGrpPriority( entity.getGrpPriority() );
        demandDto.setDmndGrpCd( entity.getDmndGrpCd() );
        demandDto.setRequestQty( entity.getRequestQty() );
        demandDto.setDueDate( entity.getDueDate() );
        demandDto.setDueDateFence( entity.getDueDateFence() );
        demandDto.setPst( entity.getPst() );
        demandDto.setPriority( entity.getPriority() );
        demandDto.setEfficiency( entity.getEfficiency() );
        demandDto.setDisplayColor( entity.getDisplayColor() );
        demandDto.setActiveYn( entity.getActiveYn() );
        demandDto.setDeliveryPolicy( entity.getDeliveryPolicy() );
        demandDto.setOrderStrategyTpCd( entity.getOrderStrategyTpCd() );
        demandDto.setNeckPolicy( entity.getNeckPolicy() );
        demandDto.setNeckCnt( entity.getNeckCnt() );
        demandDto.setNeckPeriod( entity.getNeckPeriod() );
        demandDto.setTimeUom( entity.getTimeUom() );
        demandDto.setGrade( entity.getGrade() );
        demandDto.setOrderTpCd( entity.getOrderTpCd() );
        demandDto.setCancOnLateYn( entity.getCancOnLateYn() );
        demandDto.setCancOnShtgYn( entity.getCancOnShtgYn() );
        demandDto.setAllowNewWoYn( entity.getAllowNewWoYn() );
        demandDto.setDescTxt( entity.getDescTxt() );

        return demandDto;
    }
}
