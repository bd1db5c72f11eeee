/*
 * Declares two-way conversion between WoResrcAssignDto and WoResrcAssignEntity; INSTANCE is built
 * by MapStruct's Mappers.getMapper, which loads the class named by this interface plus Impl.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoResrcAssignDto;
import com.telnorio.t3series.fp.data.entity.WoResrcAssignEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface WoResrcAssignMapper {

    WoResrcAssignMapper INSTANCE  = Mappers.getMapper(WoResrcAssignMapper.class);

    WoResrcAssignEntity toEntity(WoResrcAssignDto woResrcAssignDto);
    WoResrcAssignDto toDto(WoResrcAssignEntity woResrcAssignEntity);
}
