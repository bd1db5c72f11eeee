/*
 * MapStruct contract that converts a stock-policy record between its DTO and entity forms.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoStockPolicyDto;
import com.telnorio.t3series.fp.data.entity.WoStockPolicyEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface WoStockPolicyMapper {

    /**
     * Mappers.getMapper loads the class named WoStockPolicyMapperImpl by reflection, so this
     * constant is a separate object from the Spring bean.
     */
    WoStockPolicyMapper INSTANCE = Mappers.getMapper(WoStockPolicyMapper.class);

    WoStockPolicyEntity toEntity(WoStockPolicyDto woStockPolicyDto);
    WoStockPolicyDto toDto(WoStockPolicyEntity woStockPolicyEntity);

}
