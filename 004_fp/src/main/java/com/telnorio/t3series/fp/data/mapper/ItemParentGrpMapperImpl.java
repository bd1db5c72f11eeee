/*
 * Converts parent item group records between ItemParentGrpDto and ItemParentGrpEntity, copying
 * nine properties in each direction. These are the id, plan scope, the four audit fields, the
 * parent group code, its name and the description. As a stateless Spring @Component it can be
 * injected and shared, and each call returns a new object.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ItemParentGrpDto;
import com.telnorio.t3series.fp.data.entity.ItemParentGrpEntity;

import org.springframework.stereotype.Component;

@Component
public class ItemParentGrpMapperImpl implements ItemParentGrpMapper {

	@Override
	public ItemParentGrpEntity toEntity(ItemParentGrpDto itemParentGrpDto) {
		// A null DTO yields null instead of an empty entity, so a missing value is never turned
		// into a blank record.
		if ( itemParentGrpDto == null ) {
			return null;
		}

		ItemParentGrpEntity itemParentGrpEntity = new ItemParentGrpEntity();

		itemParentGrpEntity.setId( itemParentGrpDto.getId() );
		itemParentGrpEntity.setPlanScope( itemParentGrpDto.getPlanScope() );
		itemParentGrpEntity.setCreatedBy( itemParentGrpDto.getCreatedBy() );
		itemParentGrpEntity.setCreatedAt( itemParentGrpDto.getCreatedAt() );
		itemParentGrpEntity.setUpdatedBy( itemParentGrpDto.getUpdatedBy() );
		itemParentGrpEntity.setUpdatedAt( itemParentGrpDto.getUpdatedAt() );
		itemParentGrpEntity.setItemParentGrpCd( itemParentGrpDto.getItemParentGrpCd() );
		itemParentGrpEntity.setItemParentGrpNm( itemParentGrpDto.getItemParentGrpNm() );
		itemParentGrpEntity.setDescTxt( itemParentGrpDto.getDescTxt() );

		return itemParentGrpEntity;
	}

	@Override
	public ItemParentGrpDto toDto(ItemParentGrpEntity itemParentGrpEntity) {
		// Reverses toEntity over the same nine properties. A field added to one direction needs
		// the matching line in the other, or it is lost on a round trip.
		if ( itemParentGrpEntity == null ) {
			return null;
		}

		ItemParentGrpDto itemParentGrpDto = new ItemParentGrpDto();

		itemParentGrpDto.setId( itemParentGrpEntity.getId() );
		itemParentGrpDto.setPlanScope( itemParentGrpEntity.getPlanScope() );
		itemParentGrpDto.setCreatedBy( itemParentGrpEntity.getCreatedBy() );
		itemParentGrpDto.setCreatedAt( itemParentGrpEntity.getCreatedAt() );
		itemParentGrpDto.setUpdatedBy( itemParentGrpEntity.getUpdatedBy() );
		itemParentGrpDto.setUpdatedAt( itemParentGrpEntity.getUpdatedAt() );
		itemParentGrpDto.setItemParentGrpCd( itemParentGrpEntity.getItemParentGrpCd() );
		itemParentGrpDto.setItemParentGrpNm( itemParentGrpEntity.getItemParentGrpNm() );
		itemParentGrpDto.setDescTxt( itemParentGrpEntity.getDescTxt() );

		return itemParentGrpDto;
	}
}
