/*
 * Declares mapping between DmndRoutePstDto and DmndRoutePstEntity in both directions, without
 * custom rules.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndRoutePstDto;
import com.telnorio.t3series.fp.data.entity.DmndRoutePstEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface DmndRoutePstMapper {
	/**
	 * Mappers.getMapper loads the class named after this interface plus Impl.
	 */
	DmndRoutePstMapper INSTANCE = Mappers.getMapper(DmndRoutePstMapper.class);

	DmndRoutePstEntity toEntity(DmndRoutePstDto dmndRoutePstDto);
	DmndRoutePstDto toDto(DmndRoutePstEntity dmndRoutePstEntity );

}
