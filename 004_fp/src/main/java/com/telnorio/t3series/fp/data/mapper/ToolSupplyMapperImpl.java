/*
 * Converts tool supply records between DTO and entity form, with each method creating a new target
 * and copying nine properties. Null input returns null, and values pass unchanged from getter to
 * setter.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ToolSupplyDto;
import com.telnorio.t3series.fp.data.entity.ToolSupplyEntity;

import org.springframework.stereotype.Component;

/**
 * Implement a Mapper automatically with MapStruct for the DTO and Entity class matched by the {@literal @}Mapper annotation.
 */
@Component
public class ToolSupplyMapperImpl implements ToolSupplyMapper {

    /**
     * No property gets a null or range check, so whatever supply count the DTO holds, including a
     * negative one, reaches the entity as given.
     */
    public ToolSupplyEntity toEntity(ToolSupplyDto toolSupplyDto) {
        if ( toolSupplyDto == null ) {
            return null;
        }

        ToolSupplyEntity toolSupplyEntity = new ToolSupplyEntity();

        toolSupplyEntity.setId( toolSupplyDto.getId() );
        toolSupplyEntity.setPlanScope( toolSupplyDto.getPlanScope() );
        toolSupplyEntity.setCreatedBy( toolSupplyDto.getCreatedBy() );
        toolSupplyEntity.setCreatedAt( toolSupplyDto.getCreatedAt() );
        toolSupplyEntity.setUpdatedBy( toolSupplyDto.getUpdatedBy() );
        toolSupplyEntity.setUpdatedAt( toolSupplyDto.getUpdatedAt() );
        toolSupplyEntity.setToolResourceCd( toolSupplyDto.getToolResourceCd() );
        // The supply timestamp and count are copied as a pair; the mapper does not merge or sum
        // records that share a tool resource code.
        toolSupplyEntity.setSupplyTs( toolSupplyDto.getSupplyTs() );
        toolSupplyEntity.setSupplyCnt( toolSupplyDto.getSupplyCnt() );

        return toolSupplyEntity;
    }

    /**
     * Copies the same nine properties as toEntity. A field added to one direction but not the
     * other breaks round trips for that field.
     */
    public ToolSupplyDto toDto(ToolSupplyEntity toolSupplyEntity) {
        if ( toolSupplyEntity == null ) {
            return null;
        }

        ToolSupplyDto toolSupplyDto = new ToolSupplyDto();

        toolSupplyDto.setId( toolSupplyEntity.getId() );
        toolSupplyDto.setPlanScope( toolSupplyEntity.getPlanScope() );
        toolSupplyDto.setCreatedBy( toolSupplyEntity.getCreatedBy() );
        toolSupplyDto.setCreatedAt( toolSupplyEntity.getCreatedAt() );
        toolSupplyDto.setUpdatedBy( toolSupplyEntity.getUpdatedBy() );
        toolSupplyDto.setUpdatedAt( toolSupplyEntity.getUpdatedAt() );
        toolSupplyDto.setToolResourceCd( toolSupplyEntity.getToolResourceCd() );
        toolSupplyDto.setSupplyTs( toolSupplyEntity.getSupplyTs() );
        toolSupplyDto.setSupplyCnt( toolSupplyEntity.getSupplyCnt() );

        return toolSupplyDto;
    }
}
