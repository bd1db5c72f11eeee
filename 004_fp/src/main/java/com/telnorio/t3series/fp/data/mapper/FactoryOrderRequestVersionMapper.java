/*
 * Declares the two-way mapping between FactoryOrderRequestVersionDto and
 * FactoryOrderRequestVersionEntity, which FactoryOrderRequestVersionMapperImpl implements.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.FactoryOrderRequestVersionDto;
import com.telnorio.t3series.fp.data.entity.FactoryOrderRequestVersionEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface FactoryOrderRequestVersionMapper {

    /**
     * Mappers.getMapper loads FactoryOrderRequestVersionMapperImpl by name and creates an instance
     * of its own, apart from the Spring bean.
     */
    FactoryOrderRequestVersionMapper INSTANCE = Mappers.getMapper(FactoryOrderRequestVersionMapper.class);

    FactoryOrderRequestVersionEntity toEntity(FactoryOrderRequestVersionDto factoryOrderRequestVersionDto);

    FactoryOrderRequestVersionDto toDto(FactoryOrderRequestVersionEntity factoryOrderRequestVersionEntity);
}
