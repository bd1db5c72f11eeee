/*
 * Copies a WIP record between WipDto and WipEntity in both directions. The record includes
 * work-order and route codes, three timestamps, two quantities, a yes/no stock flag and projection
 * fields. Each method returns a new object with nineteen properties copied one for one, in the
 * same order in both methods. Values are passed through unchanged, with no defaulting or
 * validation. Keeping the two property lists identical is what makes a round trip lossless, so a
 * property added to one method needs the matching line in the other.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WipDto;
import com.telnorio.t3series.fp.data.entity.WipEntity;

import org.springframework.stereotype.Component;

/**
 * The Spring container holds one bean of this class. WipMapper.INSTANCE holds a separate object
 * created outside the container, and both behave alike because neither has state.
 */
@Component
public class WipMapperImpl implements WipMapper {

    @Override
    public WipEntity toEntity(WipDto wipDto) {
        // A null dto gives back null rather than an empty entity.
        if ( wipDto == null ) {
            return null;
        }

        WipEntity wipEntity = new WipEntity();

        // The surrogate id and the separate wipId are both copied, so neither is regenerated here.
        wipEntity.setId( wipDto.getId() );
        wipEntity.setPlanScope( wipDto.getPlanScope() );
        wipEntity.setCreatedBy( wipDto.getCreatedBy() );
        wipEntity.setCreatedAt( wipDto.getCreatedAt() );
        wipEntity.setUpdatedBy( wipDto.getUpdatedBy() );
        wipEntity.setUpdatedAt( wipDto.getUpdatedAt() );
        wipEntity.setWipId( wipDto.getWipId() );
        wipEntity.setWoCd( wipDto.getWoCd() );
        wipEntity.setRouteCd( wipDto.getRouteCd() );
        wipEntity.setStartTs( wipDto.getStartTs() );
        wipEntity.setEndTs( wipDto.getEndTs() );
        wipEntity.setReleaseTs( wipDto.getReleaseTs() );
        // Both quantities are copied as they are. Nothing here checks how the remaining quantity
        // relates to the WIP quantity.
        wipEntity.setWipQty( wipDto.getWipQty() );
        wipEntity.setRemainQty( wipDto.getRemainQty() );
        wipEntity.setToStockYn( wipDto.getToStockYn() );
        wipEntity.setProjectionInventoryCd( wipDto.getProjectionInventoryCd() );
        wipEntity.setProjectionWoCd( wipDto.getProjectionWoCd() );
        wipEntity.setProjectionWoDueDate( wipDto.getProjectionWoDueDate() );
        wipEntity.setGrade( wipDto.getGrade() );

        return wipEntity;
    }

    @Override
    public WipDto toDto(WipEntity wipEntity) {
        // A null entity maps to a null dto, which mirrors toEntity.
        if ( wipEntity == null ) {
            return null;
        }

        WipDto wipDto = new WipDto();

        wipDto.setId( wipEntity.getId() );
        wipDto.setPlanScope( wipEntity.getPlanScope() );
        wipDto.setCreatedBy( wipEntity.getCreatedBy() );
        wipDto.setCreatedAt( wipEntity.getCreatedAt() );
        wipDto.setUpdatedBy( wipEntity.getUpdatedBy() );
        wipDto.setUpdatedAt( wipEntity.getUpdatedAt() );
        wipDto.setWipId( wipEntity.getWipId() );
        wipDto.setWoCd( wipEntity.getWoCd() );
        wipDto.setRouteCd( wipEntity.getRouteCd() );
        wipDto.setStartTs( wipEntity.getStartTs() );
        wipDto.setEndTs( wipEntity.getEndTs() );
        wipDto.setReleaseTs( wipEntity.getReleaseTs() );
        wipDto.setWipQty( wipEntity.getWipQty() );
        wipDto.setRemainQty( wipEntity.getRemainQty() );
        // The yes/no flag keeps whatever representation the entity holds. It is not turned into a
        // boolean.
        wipDto.setToStockYn( wipEntity.getToStockYn() );
        wipDto.setProjectionInventoryCd( wipEntity.getProjectionInventoryCd() );
        wipDto.setProjectionWoCd( wipEntity.getProjectionWoCd() );
        wipDto.setProjectionWoDueDate( wipEntity.getProjectionWoDueDate() );
        wipDto.setGrade( wipEntity.getGrade() );

        return wipDto;
    }
}
