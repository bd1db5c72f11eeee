/*
 * Converts wip-container records between DTO and entity form, copying eleven properties into a new
 * object on each call. Null input gives null output, and each value passes unchanged from getter
 * to setter.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WipContainerDto;
import com.telnorio.t3series.fp.data.entity.WipContainerEntity;

import org.springframework.stereotype.Component;

/**
 * Implement a Mapper automatically with MapStruct for the DTO and Entity class matched by the {@literal @}Mapper annotation.
 */
@Component
public class WipContainerMapperImpl implements WipContainerMapper {

    /**
     * A null DTO returns null rather than an empty entity, so callers must check before using the
     * result.
     */
    public WipContainerEntity toEntity(WipContainerDto wipContainerDto) {
        if ( wipContainerDto == null ) {
            return null;
        }

        WipContainerEntity wipContainerEntity = new WipContainerEntity();

        wipContainerEntity.setId( wipContainerDto.getId() );
        wipContainerEntity.setPlanScope( wipContainerDto.getPlanScope() );
        wipContainerEntity.setCreatedBy( wipContainerDto.getCreatedBy() );
        wipContainerEntity.setCreatedAt( wipContainerDto.getCreatedAt() );
        wipContainerEntity.setUpdatedBy( wipContainerDto.getUpdatedBy() );
        wipContainerEntity.setUpdatedAt( wipContainerDto.getUpdatedAt() );
        wipContainerEntity.setWipId( wipContainerDto.getWipId() );
        wipContainerEntity.setContainerCd( wipContainerDto.getContainerCd() );
        // The quantity is copied without a sign or range check, so zero or a negative value
        // reaches the entity as given.
        wipContainerEntity.setQty( wipContainerDto.getQty() );
        // The previous and next route codes are copied independently; nothing checks that they
        // differ, so the same code in both passes through.
        wipContainerEntity.setPrevRouteCd( wipContainerDto.getPrevRouteCd() );
        wipContainerEntity.setNextRouteCd( wipContainerDto.getNextRouteCd() );

        return wipContainerEntity;
    }

    /**
     * Mirrors toEntity over the same eleven properties in the same order, so the two methods must
     * change together.
     */
    public WipContainerDto toDto(WipContainerEntity wipContainerEntity) {
        if ( wipContainerEntity == null ) {
            return null;
        }

        WipContainerDto wipContainerDto = new WipContainerDto();

        wipContainerDto.setId( wipContainerEntity.getId() );
        wipContainerDto.setPlanScope( wipContainerEntity.getPlanScope() );
        wipContainerDto.setCreatedBy( wipContainerEntity.getCreatedBy() );
        wipContainerDto.setCreatedAt( wipContainerEntity.getCreatedAt() );
        wipContainerDto.setUpdatedBy( wipContainerEntity.getUpdatedBy() );
        wipContainerDto.setUpdatedAt( wipContainerEntity.getUpdatedAt() );
        wipContainerDto.setWipId( wipContainerEntity.getWipId() );
        wipContainerDto.setContainerCd( wipContainerEntity.getContainerCd() );
        wipContainerDto.setQty( wipContainerEntity.getQty() );
        wipContainerDto.setPrevRouteCd( wipContainerEntity.getPrevRouteCd() );
        wipContainerDto.setNextRouteCd( wipContainerEntity.getNextRouteCd() );

        return wipContainerDto;
    }
}
