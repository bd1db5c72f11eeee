/*
 * Declares the two-way conversion between ContainerDto and ContainerEntity, with INSTANCE obtained
 * once from MapStruct's Mappers factory.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ContainerDto;
import com.telnorio.t3series.fp.data.entity.ContainerEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ContainerMapper {
	ContainerMapper INSTANCE = Mappers.getMapper(ContainerMapper.class);

	ContainerEntity toEntity(ContainerDto dto);

	ContainerDto toDto(ContainerEntity entity);
}
