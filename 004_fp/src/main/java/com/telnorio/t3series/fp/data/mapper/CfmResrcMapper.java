/*
 * Declares the two-way conversion between CfmResrcDto and CfmResrcEntity, with INSTANCE obtained
 * from MapStruct's Mappers factory.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.CfmResrcDto;
import com.telnorio.t3series.fp.data.entity.CfmResrcEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface CfmResrcMapper {
	CfmResrcMapper INSTANCE = Mappers.getMapper(CfmResrcMapper.class);

	CfmResrcEntity toEntity(CfmResrcDto dto);

	CfmResrcDto toDto(CfmResrcEntity entity);
}
