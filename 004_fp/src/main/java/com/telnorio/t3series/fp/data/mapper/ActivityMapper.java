/*
 * Declares the two-way conversion between ActivityDto and ActivityEntity. INSTANCE holds the
 * implementation that Mappers.getMapper loads by the interface name plus Impl.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ActivityDto;
import com.telnorio.t3series.fp.data.entity.ActivityEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ActivityMapper {
  ActivityMapper INSTANCE = Mappers.getMapper(ActivityMapper.class);

  ActivityEntity toEntity(ActivityDto dto);
  ActivityDto toDto(ActivityEntity entity);
}
