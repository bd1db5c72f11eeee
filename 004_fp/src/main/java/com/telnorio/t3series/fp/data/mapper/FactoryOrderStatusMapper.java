/*
 * Declares the two-way mapping between FactoryOrderStatusDto and FactoryOrderStatusEntity:
 * toEntity builds an entity from a DTO and toDto does the reverse.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.FactoryOrderStatusDto;
import com.telnorio.t3series.fp.data.entity.FactoryOrderStatusEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface FactoryOrderStatusMapper {

    /**
     * Mappers.getMapper looks up the class named FactoryOrderStatusMapperImpl through the class
     * loader and instantiates it when this interface is first initialized.
     */
    FactoryOrderStatusMapper INSTANCE = Mappers.getMapper(FactoryOrderStatusMapper.class);

    FactoryOrderStatusEntity toEntity(FactoryOrderStatusDto factoryOrderStatusDto);

    FactoryOrderStatusDto toDto(FactoryOrderStatusEntity factoryOrderStatusEntity);
}
