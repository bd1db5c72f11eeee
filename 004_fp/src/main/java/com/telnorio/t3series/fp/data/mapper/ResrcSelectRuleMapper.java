/*
 * Declares a two-way conversion between ResrcSelectRuleDto and ResrcSelectRuleEntity, with a
 * static handle.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ResrcSelectRuleDto;
import com.telnorio.t3series.fp.data.entity.ResrcSelectRuleEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ResrcSelectRuleMapper {
    /**
     * Mappers.getMapper loads and instantiates ResrcSelectRuleMapperImpl by naming convention when
     * the interface is first initialized.
     */
    ResrcSelectRuleMapper INSTANCE = Mappers.getMapper(ResrcSelectRuleMapper.class);

    ResrcSelectRuleEntity toEntity(ResrcSelectRuleDto resrcSelectRuleDto);

    ResrcSelectRuleDto toDto(ResrcSelectRuleEntity resrcSelectRuleEntity);
}
