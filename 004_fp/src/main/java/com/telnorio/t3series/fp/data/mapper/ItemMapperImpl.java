/*
 * Maps item master data between ItemDto and ItemEntity by copying twenty-three properties each
 * way. They run from the identity and audit fields through the item, class and group codes,
 * itemUom, priority, the display settings, the three woSize values, baseLt, npi, eol and
 * prodtnLimitCd. The class is a stateless Spring @Component, and each call returns a freshly
 * constructed target.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ItemDto;
import com.telnorio.t3series.fp.data.entity.ItemEntity;

import org.springframework.stereotype.Component;

@Component
public class ItemMapperImpl implements ItemMapper {

	@Override
	public ItemEntity toEntity(ItemDto itemDto) {
		// Returns null for null input rather than building an empty entity.
		if ( itemDto == null ) {
			return null;
		}

		ItemEntity itemEntity = new ItemEntity();

		itemEntity.setId( itemDto.getId() );
		itemEntity.setPlanScope( itemDto.getPlanScope() );
		itemEntity.setCreatedBy( itemDto.getCreatedBy() );
		itemEntity.setCreatedAt( itemDto.getCreatedAt() );
		itemEntity.setUpdatedBy( itemDto.getUpdatedBy() );
		itemEntity.setUpdatedAt( itemDto.getUpdatedAt() );
		itemEntity.setItemCd( itemDto.getItemCd() );
		itemEntity.setItemNm( itemDto.getItemNm() );
		// Both the parent group code and the group code are copied as the DTO returns them; this
		// mapper does not check that either group exists.
		itemEntity.setItemParentGrpCd( itemDto.getItemParentGrpCd() );
		itemEntity.setItemGrpCd( itemDto.getItemGrpCd() );
		itemEntity.setItemClassCd( itemDto.getItemClassCd() );
		itemEntity.setItemUom( itemDto.getItemUom() );
		itemEntity.setPriority( itemDto.getPriority() );
		itemEntity.setDisplayColor( itemDto.getDisplayColor() );
		// woSizeMin, woSizeMax and woSizeMultiplr are copied independently. No relation between
		// them, such as min not exceeding max, is checked here.
		itemEntity.setWoSizeMin( itemDto.getWoSizeMin() );
		itemEntity.setWoSizeMax( itemDto.getWoSizeMax() );
		itemEntity.setWoSizeMultiplr( itemDto.getWoSizeMultiplr() );
		itemEntity.setBaseLt( itemDto.getBaseLt() );
		itemEntity.setNpi( itemDto.getNpi() );
		itemEntity.setEol( itemDto.getEol() );
		itemEntity.setDisplaySeq( itemDto.getDisplaySeq() );
		itemEntity.setProdtnLimitCd( itemDto.getProdtnLimitCd() );
		itemEntity.setDescTxt( itemDto.getDescTxt() );

		return itemEntity;
	}

	@Override
	public ItemDto toDto(ItemEntity itemEntity) {
		// Copies the same twenty-three properties back. The statements run in a different order
		// from toEntity, with displayColor and displaySeq set near the end, but every property set
		// there is also set here.
		if ( itemEntity == null ) {
			return null;
		}

		ItemDto itemDto = new ItemDto();

		itemDto.setId( itemEntity.getId() );
		itemDto.setPlanScope( itemEntity.getPlanScope() );
		itemDto.setCreatedBy( itemEntity.getCreatedBy() );
		itemDto.setCreatedAt( itemEntity.getCreatedAt() );
		itemDto.setUpdatedBy( itemEntity.getUpdatedBy() );
		itemDto.setUpdatedAt( itemEntity.getUpdatedAt() );
		itemDto.setItemCd( itemEntity.getItemCd() );
		itemDto.setItemNm( itemEntity.getItemNm() );
		itemDto.setItemParentGrpCd( itemEntity.getItemParentGrpCd() );
		itemDto.setItemGrpCd( itemEntity.getItemGrpCd() );
		itemDto.setItemClassCd( itemEntity.getItemClassCd() );
		itemDto.setItemUom( itemEntity.getItemUom() );
		itemDto.setPriority( itemEntity.getPriority() );
		itemDto.setWoSizeMin( itemEntity.getWoSizeMin() );
		itemDto.setWoSizeMax( itemEntity.getWoSizeMax() );
		itemDto.setWoSizeMultiplr( itemEntity.getWoSizeMultiplr() );
		itemDto.setBaseLt( itemEntity.getBaseLt() );
		itemDto.setNpi( itemEntity.getNpi() );
		itemDto.setEol( itemEntity.getEol() );
		itemDto.setProdtnLimitCd( itemEntity.getProdtnLimitCd() );
		itemDto.setDisplayColor( itemEntity.getDisplayColor() );
		itemDto.setDisplaySeq( itemEntity.getDisplaySeq() );
		itemDto.setDescTxt( itemEntity.getDescTxt() );

		return itemDto;
	}
}
