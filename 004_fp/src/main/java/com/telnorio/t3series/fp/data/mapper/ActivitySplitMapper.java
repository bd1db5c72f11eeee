/*
 * Declares the conversion between ActivitySplitDto and ActivitySplitEntity. INSTANCE is the
 * implementation that Mappers.getMapper finds by the interface name plus Impl.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ActivitySplitDto;
import com.telnorio.t3series.fp.data.entity.ActivitySplitEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ActivitySplitMapper {

  ActivitySplitMapper INSTANCE = Mappers.getMapper(ActivitySplitMapper.class);

  ActivitySplitEntity toEntity(ActivitySplitDto dto);
  ActivitySplitDto toDto(ActivitySplitEntity entity);

}
