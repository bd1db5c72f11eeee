/*
 * Declares the mapping between DmndResrcAssignDto and DmndResrcAssignEntity in both directions,
 * with no extra rules.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndResrcAssignDto;
import com.telnorio.t3series.fp.data.entity.DmndResrcAssignEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface DmndResrcAssignMapper {
	/**
	 * Mappers.getMapper loads the class named after this interface plus Impl and returns an
	 * instance of it.
	 */
	DmndResrcAssignMapper INSTANCE = Mappers.getMapper(DmndResrcAssignMapper.class);

	DmndResrcAssignEntity toEntity(DmndResrcAssignDto dmndResrcAssignDto);
	DmndResrcAssignDto toDto(DmndResrcAssignEntity dmndResrcAssignEntity );

}
