/*
 * Declares the two-way conversion between WoAltResrcPolicyDto and WoAltResrcPolicyEntity, and
 * provides INSTANCE for code that is not wired by Spring.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoAltResrcPolicyDto;
import com.telnorio.t3series.fp.data.entity.WoAltResrcPolicyEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface WoAltResrcPolicyMapper {
    WoAltResrcPolicyMapper INSTANCE = Mappers.getMapper(WoAltResrcPolicyMapper.class);

    WoAltResrcPolicyEntity toEntity(WoAltResrcPolicyDto dto);
    WoAltResrcPolicyDto toDto(WoAltResrcPolicyEntity entity);
}
