/*
 * Declares the conversion pair between ToolSupplyDto and ToolSupplyEntity through MapStruct's
 * @Mapper contract.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ToolSupplyDto;
import com.telnorio.t3series.fp.data.entity.ToolSupplyEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ToolSupplyMapper {
    /**
     * Reflective lookup of the implementation, for callers that do not receive the Spring bean.
     */
    ToolSupplyMapper INSTANCE = Mappers.getMapper(ToolSupplyMapper.class);

    ToolSupplyEntity toEntity(ToolSupplyDto toolSupplyDto);

    ToolSupplyDto toDto(ToolSupplyEntity toolSupplyEntity);
}
