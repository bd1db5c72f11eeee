/*
 * Declares the two-way mapping between FactoryOrderDemandDto and FactoryOrderDemandEntity, which
 * FactoryOrderDemandMapperImpl implements.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.FactoryOrderDemandDto;
import com.telnorio.t3series.fp.data.entity.FactoryOrderDemandEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface FactoryOrderDemandMapper {

    /**
     * Mappers.getMapper loads FactoryOrderDemandMapperImpl by name, so INSTANCE is a separate
     * object from any Spring bean of that class.
     */
    FactoryOrderDemandMapper INSTANCE = Mappers.getMapper(FactoryOrderDemandMapper.class);

    FactoryOrderDemandEntity toEntity(FactoryOrderDemandDto factoryOrderDemandDto);

    FactoryOrderDemandDto toDto(FactoryOrderDemandEntity factoryOrderDemandEntity);
}
