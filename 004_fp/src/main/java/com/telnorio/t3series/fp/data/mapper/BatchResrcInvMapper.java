/*
 * Declares the two-way conversion between BatchResrcInvDto and BatchResrcInvEntity, which
 * BatchResrcInvMapperImpl implements.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BatchResrcInvDto;
import com.telnorio.t3series.fp.data.entity.BatchResrcInvEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface BatchResrcInvMapper {
	BatchResrcInvMapper INSTANCE = Mappers.getMapper(BatchResrcInvMapper.class);

	BatchResrcInvEntity toEntity(BatchResrcInvDto batchResrcInvDto);
	BatchResrcInvDto toDto(BatchResrcInvEntity batchResrcInvEntity);
}
