/*
 * Declares the conversion in both directions between ProdtnSeqMapDto and ProdtnSeqMapEntity.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ProdtnSeqMapDto;
import com.telnorio.t3series.fp.data.entity.ProdtnSeqMapEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ProdtnSeqMapMapper {

    /**
     * Mappers.getMapper loads ProdtnSeqMapMapperImpl by name, giving callers that are not injected
     * one shared instance.
     */
    ProdtnSeqMapMapper INSTANCE = Mappers.getMapper(ProdtnSeqMapMapper.class);
    ProdtnSeqMapEntity toEntity(ProdtnSeqMapDto dto);
    ProdtnSeqMapDto toDto(ProdtnSeqMapEntity entity);

}
