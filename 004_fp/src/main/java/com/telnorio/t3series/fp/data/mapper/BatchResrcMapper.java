/*
 * Declares the two-way conversion between BatchResrcDto and BatchResrcEntity.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BatchResrcDto;
import com.telnorio.t3series.fp.data.entity.BatchResrcEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface BatchResrcMapper {
	/**
	 * Mappers.getMapper resolves this to a BatchResrcMapperImpl, an instance apart from any one
	 * Spring creates.
	 */
	BatchResrcMapper INSTANCE = Mappers.getMapper(BatchResrcMapper.class);

	BatchResrcEntity toEntity(BatchResrcDto batchResrcDto);
	BatchResrcDto toDto(BatchResrcEntity batchResrcEntity);
}
