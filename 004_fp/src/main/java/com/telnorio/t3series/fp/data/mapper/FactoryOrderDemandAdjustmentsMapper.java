/*
 * Declares the two-way mapping between FactoryOrderDemandAdjustmentsDto and
 * FactoryOrderDemandAdjustmentsEntity, which FactoryOrderDemandAdjustmentsMapperImpl implements.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.FactoryOrderDemandAdjustmentsDto;
import com.telnorio.t3series.fp.data.entity.FactoryOrderDemandAdjustmentsEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface FactoryOrderDemandAdjustmentsMapper {

    /**
     * Mappers.getMapper loads FactoryOrderDemandAdjustmentsMapperImpl by name and creates its own
     * instance, separate from the Spring bean.
     */
    FactoryOrderDemandAdjustmentsMapper INSTANCE = Mappers.getMapper(FactoryOrderDemandAdjustmentsMapper.class);

    FactoryOrderDemandAdjustmentsEntity toEntity(FactoryOrderDemandAdjustmentsDto factoryOrderDemandAdjustmentsDto);

    FactoryOrderDemandAdjustmentsDto toDto(FactoryOrderDemandAdjustmentsEntity factoryOrderDemandAdjustmentsEntity);
}
