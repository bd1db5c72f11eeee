/*
 * MapStruct contract that converts a work order between WorkOrderDto and WorkOrderEntity; INSTANCE
 * is looked up by reflection and is distinct from the Spring bean.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WorkOrderDto;
import com.telnorio.t3series.fp.data.entity.WorkOrderEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface WorkOrderMapper {

    WorkOrderMapper INSTANCE = Mappers.getMapper(WorkOrderMapper.class);

    WorkOrderEntity toEntity(WorkOrderDto workOrderDto);
    WorkOrderDto toDto(WorkOrderEntity workOrderEntity);

}
