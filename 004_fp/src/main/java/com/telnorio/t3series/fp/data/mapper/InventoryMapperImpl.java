/*
 * Implements InventoryMapper by copying eighteen inventory properties in each direction, from the
 * source's getters into the same-named setters on a newly built target. As a Spring @Component it
 * can be injected. InventoryMapper.INSTANCE comes from MapStruct's Mappers.getMapper, which loads
 * the class named after the interface with an Impl suffix, so it is this class but a separate
 * instance outside the container.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.InventoryDto;
import com.telnorio.t3series.fp.data.entity.InventoryEntity;

import org.springframework.stereotype.Component;

@Component
public class InventoryMapperImpl implements InventoryMapper {

	@Override
	public InventoryEntity toEntity(InventoryDto dto) {
		// Null in, null out: no empty entity is created, so a null result means the caller passed
		// nothing.
		if ( dto == null ) {
			return null;
		}

		InventoryEntity inventoryEntity = new InventoryEntity();

		// The DTO's id and audit values are handed over unchanged, so the entity carries whatever
		// identity and timestamps the caller supplied.
		inventoryEntity.setId( dto.getId() );
		inventoryEntity.setPlanScope( dto.getPlanScope() );
		inventoryEntity.setCreatedBy( dto.getCreatedBy() );
		inventoryEntity.setCreatedAt( dto.getCreatedAt() );
		inventoryEntity.setUpdatedBy( dto.getUpdatedBy() );
		inventoryEntity.setUpdatedAt( dto.getUpdatedAt() );
		inventoryEntity.setInventoryCd( dto.getInventoryCd() );
		inventoryEntity.setInventoryNm( dto.getInventoryNm() );
		inventoryEntity.setInventoryGrpCd( dto.getInventoryGrpCd() );
		inventoryEntity.setStageCd( dto.getStageCd() );
		inventoryEntity.setItemCd( dto.getItemCd() );
		inventoryEntity.setItemTpCd( dto.getItemTpCd() );
		inventoryEntity.setInvKeepingTime( dto.getInvKeepingTime() );
		inventoryEntity.setInvFenceTime( dto.getInvFenceTime() );
		inventoryEntity.setTimeUom( dto.getTimeUom() );
		// stockSplitCombination, altRoutePolicy and stockSelectTpCd pass through as given; this
		// mapper checks none of their values.
		inventoryEntity.setStockSplitCombination( dto.getStockSplitCombination() );
		inventoryEntity.setAltRoutePolicy( dto.getAltRoutePolicy() );
		inventoryEntity.setStockSelectTpCd( dto.getStockSelectTpCd() );

		return inventoryEntity;
	}

	@Override
	public InventoryDto toDto(InventoryEntity entity) {
		// Reverses toEntity over the same eighteen properties in the same order, keeping the two
		// directions symmetric. A new column needs a line in both methods.
		if ( entity == null ) {
			return null;
		}

		InventoryDto inventoryDto = new InventoryDto();

		inventoryDto.setId( entity.getId() );
		inventoryDto.setPlanScope( entity.getPlanScope() );
		inventoryDto.setCreatedBy( entity.getCreatedBy() );
		inventoryDto.setCreatedAt( entity.getCreatedAt() );
		inventoryDto.setUpdatedBy( entity.getUpdatedBy() );
		inventoryDto.setUpdatedAt( entity.getUpdatedAt() );
		inventoryDto.setInventoryCd( entity.getInventoryCd() );
		inventoryDto.setInventoryNm( entity.getInventoryNm() );
		inventoryDto.setInventoryGrpCd( entity.getInventoryGrpCd() );
		inventoryDto.setStageCd( entity.getStageCd() );
		inventoryDto.setItemCd( entity.getItemCd() );
		inventoryDto.setItemTpCd( entity.getItemTpCd() );
		inventoryDto.setInvKeepingTime( entity.getInvKeepingTime() );
		inventoryDto.setInvFenceTime( entity.getInvFenceTime() );
		inventoryDto.setTimeUom( entity.getTimeUom() );
		inventoryDto.setStockSplitCombination( entity.getStockSplitCombination() );
		inventoryDto.setAltRoutePolicy( entity.getAltRoutePolicy() );
		inventoryDto.setStockSelectTpCd( entity.getStockSelectTpCd() );

		return inventoryDto;
	}
}
