/*
 * Copies item group data between ItemGrpDto and ItemGrpEntity, ten properties each way. These are
 * the id, plan scope and four audit fields, followed by the group code, name, prodtnLimitCd and
 * description. It is registered as a Spring @Component and holds no state beyond the objects each
 * call creates.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ItemGrpDto;
import com.telnorio.t3series.fp.data.entity.ItemGrpEntity;

import org.springframework.stereotype.Component;

@Component
public class ItemGrpMapperImpl implements ItemGrpMapper {

	@Override
	public ItemGrpEntity toEntity(ItemGrpDto itemGrpDto) {
		// A null argument returns null at once, before any entity is constructed.
		if ( itemGrpDto == null ) {
			return null;
		}

		ItemGrpEntity itemGrpEntity = new ItemGrpEntity();

		itemGrpEntity.setId( itemGrpDto.getId() );
		itemGrpEntity.setPlanScope( itemGrpDto.getPlanScope() );
		itemGrpEntity.setCreatedBy( itemGrpDto.getCreatedBy() );
		itemGrpEntity.setCreatedAt( itemGrpDto.getCreatedAt() );
		itemGrpEntity.setUpdatedBy( itemGrpDto.getUpdatedBy() );
		itemGrpEntity.setUpdatedAt( itemGrpDto.getUpdatedAt() );
		itemGrpEntity.setItemGrpCd( itemGrpDto.getItemGrpCd() );
		itemGrpEntity.setItemGrpNm( itemGrpDto.getItemGrpNm() );
		itemGrpEntity.setProdtnLimitCd( itemGrpDto.getProdtnLimitCd() );
		itemGrpEntity.setDescTxt( itemGrpDto.getDescTxt() );

		return itemGrpEntity;
	}

	@Override
	public ItemGrpDto toDto(ItemGrpEntity itemGrpEntity) {
		// The same ten properties are copied back in the same order. A field left out here would
		// be lost on the way back to the DTO.
		if ( itemGrpEntity == null ) {
			return null;
		}

		ItemGrpDto itemGrpDto = new ItemGrpDto();

		itemGrpDto.setId( itemGrpEntity.getId() );
		itemGrpDto.setPlanScope( itemGrpEntity.getPlanScope() );
		itemGrpDto.setCreatedBy( itemGrpEntity.getCreatedBy() );
		itemGrpDto.setCreatedAt( itemGrpEntity.getCreatedAt() );
		itemGrpDto.setUpdatedBy( itemGrpEntity.getUpdatedBy() );
		itemGrpDto.setUpdatedAt( itemGrpEntity.getUpdatedAt() );
		itemGrpDto.setItemGrpCd( itemGrpEntity.getItemGrpCd() );
		itemGrpDto.setItemGrpNm( itemGrpEntity.getItemGrpNm() );
		itemGrpDto.setProdtnLimitCd( itemGrpEntity.getProdtnLimitCd() );
		itemGrpDto.setDescTxt( itemGrpEntity.getDescTxt() );

		return itemGrpDto;
	}
}
