/*
 * Copies resource utilization records between the DTO and entity shapes, one object per call. Each
 * method creates a new target, copies twenty-one properties one to one, and returns it. A null
 * source gives null. The record holds a time window with used and available time and rate figures,
 * and the mapper stores every figure exactly as supplied rather than computing any of them. The
 * class holds no fields.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ResrcUtilizationDto;
import com.telnorio.t3series.fp.data.entity.ResrcUtilizationEntity;

import org.springframework.stereotype.Component;

@Component
public class ResrcUtilizationMapperImpl implements ResrcUtilizationMapper {

    @Override
    public ResrcUtilizationEntity toEntity(ResrcUtilizationDto dto) {
        // A null DTO returns null, so a missing utilization row never turns into an all-default
        // entity.
        if ( dto == null ) {
            return null;
        }

        // A fresh entity each call. Properties not set below keep the constructor's defaults.
        ResrcUtilizationEntity resrcUtilizationEntity = new ResrcUtilizationEntity();

        resrcUtilizationEntity.setId( dto.getId() );
        resrcUtilizationEntity.setPlanScope( dto.getPlanScope() );
        resrcUtilizationEntity.setCreatedBy( dto.getCreatedBy() );
        resrcUtilizationEntity.setCreatedAt( dto.getCreatedAt() );
        resrcUtilizationEntity.setUpdatedBy( dto.getUpdatedBy() );
        resrcUtilizationEntity.setUpdatedAt( dto.getUpdatedAt() );
        resrcUtilizationEntity.setVersionCd( dto.getVersionCd() );
        resrcUtilizationEntity.setPlantCd( dto.getPlantCd() );
        resrcUtilizationEntity.setPlantNm( dto.getPlantNm() );
        resrcUtilizationEntity.setStageCd( dto.getStageCd() );
        resrcUtilizationEntity.setStageNm( dto.getStageNm() );
        resrcUtilizationEntity.setResourceCd( dto.getResourceCd() );
        resrcUtilizationEntity.setResourceNm( dto.getResourceNm() );
        resrcUtilizationEntity.setStartTs( dto.getStartTs() );
        resrcUtilizationEntity.setEndTs( dto.getEndTs() );
        // Times and rates are copied independently and are not recomputed from the window. A
        // record with usedTime 6 and usedRate 0.9 keeps both numbers, even though 6 of an 8-unit
        // window would be 0.75.
        resrcUtilizationEntity.setUsedTime( dto.getUsedTime() );
        resrcUtilizationEntity.setUsedRate( dto.getUsedRate() );
        resrcUtilizationEntity.setAvailTime( dto.getAvailTime() );
        resrcUtilizationEntity.setAvailRate( dto.getAvailRate() );
        // jcTime is copied as a raw value with no unit conversion, and timeUom travels alongside
        // it unchanged.
        resrcUtilizationEntity.setJcTime( dto.getJcTime() );
        resrcUtilizationEntity.setTimeUom( dto.getTimeUom() );

        return resrcUtilizationEntity;
    }

    @Override
    public ResrcUtilizationDto toDto(ResrcUtilizationEntity entity) {
        // Null entity in, null DTO out, matching toEntity.
        if ( entity == null ) {
            return null;
        }

        // The same twenty-one properties in the same order as toEntity, so a round trip keeps
        // every mapped value.
        ResrcUtilizationDto resrcUtilizationDto = new ResrcUtilizationDto();

        resrcUtilizationDto.setId( entity.getId() );
        resrcUtilizationDto.setPlanScope( entity.getPlanScope() );
        resrcUtilizationDto.setCreatedBy( entity.getCreatedBy() );
        resrcUtilizationDto.setCreatedAt( entity.getCreatedAt() );
        resrcUtilizationDto.setUpdatedBy( entity.getUpdatedBy() );
        resrcUtilizationDto.setUpdatedAt( entity.getUpdatedAt() );
        resrcUtilizationDto.setVersionCd( entity.getVersionCd() );
        resrcUtilizationDto.setPlantCd( entity.getPlantCd() );
        resrcUtilizationDto.setPlantNm( entity.getPlantNm() );
        resrcUtilizationDto.setStageCd( entity.getStageCd() );
        resrcUtilizationDto.setStageNm( entity.getStageNm() );
        resrcUtilizationDto.setResourceCd( entity.getResourceCd() );
        resrcUtilizationDto.setResourceNm( entity.getResourceNm() );
        resrcUtilizationDto.setStartTs( entity.getStartTs() );
        resrcUtilizationDto.setEndTs( entity.getEndTs() );
        resrcUtilizationDto.setUsedTime( entity.getUsedTime() );
        resrcUtilizationDto.setUsedRate( entity.getUsedRate() );
        resrcUtilizationDto.setAvailTime( entity.getAvailTime() );
        resrcUtilizationDto.setAvailRate( entity.getAvailRate() );
        resrcUtilizationDto.setJcTime( entity.getJcTime() );
        resrcUtilizationDto.setTimeUom( entity.getTimeUom() );

        return resrcUtilizationDto;
    }
}
