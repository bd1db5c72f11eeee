/*
 * Declares the MapStruct contract for DmndAltResrcPolicy DTO and entity conversion; INSTANCE is
 * created once through Mappers.getMapper and is a separate object from any Spring-managed bean.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndAltResrcPolicyDto;
import com.telnorio.t3series.fp.data.entity.DmndAltResrcPolicyEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface DmndAltResrcPolicyMapper {
  DmndAltResrcPolicyMapper INSTANCE = Mappers.getMapper(DmndAltResrcPolicyMapper.class);

  DmndAltResrcPolicyEntity toEntity(DmndAltResrcPolicyDto dto);

  DmndAltResrcPolicyDto toDto(DmndAltResrcPolicyEntity entity);
}
