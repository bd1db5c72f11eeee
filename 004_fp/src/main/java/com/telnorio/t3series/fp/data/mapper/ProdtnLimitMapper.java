/*
 * Declares the conversion in both directions between ProdtnLimitDto and ProdtnLimitEntity.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ProdtnLimitDto;
import com.telnorio.t3series.fp.data.entity.ProdtnLimitEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ProdtnLimitMapper {

    /**
     * Static instance of ProdtnLimitMapperImpl, resolved by Mappers.getMapper for callers that are
     * not injected.
     */
    ProdtnLimitMapper INSTANCE = Mappers.getMapper(ProdtnLimitMapper.class);
    ProdtnLimitEntity toEntity(ProdtnLimitDto dto);
    ProdtnLimitDto toDto(ProdtnLimitEntity entity);

}
