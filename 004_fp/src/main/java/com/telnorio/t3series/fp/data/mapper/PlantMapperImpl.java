/*
 * Copies ten plant properties between PlantDto and PlantEntity: the shared id, scope and audit
 * fields plus plantCd, plantNm, siteCd and descTxt. It returns null for null input and a new
 * object otherwise.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.PlantDto;
import com.telnorio.t3series.fp.data.entity.PlantEntity;

import org.springframework.stereotype.Component;

@Component
public class PlantMapperImpl implements PlantMapper {

    @Override
    public PlantEntity toEntity(PlantDto dto) {
        if ( dto == null ) {
            return null;
        }

        PlantEntity plantEntity = new PlantEntity();

        plantEntity.setId( dto.getId() );
        plantEntity.setPlanScope( dto.getPlanScope() );
        plantEntity.setCreatedBy( dto.getCreatedBy() );
        plantEntity.setCreatedAt( dto.getCreatedAt() );
        plantEntity.setUpdatedBy( dto.getUpdatedBy() );
        plantEntity.setUpdatedAt( dto.getUpdatedAt() );
        plantEntity.setPlantCd( dto.getPlantCd() );
        plantEntity.setPlantNm( dto.getPlantNm() );
        // siteCd is passed on as given; nothing here looks up or validates the site.
        plantEntity.setSiteCd( dto.getSiteCd() );
        plantEntity.setDescTxt( dto.getDescTxt() );

        return plantEntity;
    }

    @Override
    public PlantDto toDto(PlantEntity entity) {
        if ( entity == null ) {
            return null;
        }

        // A new DTO is built on each call, never reused across calls.
        PlantDto plantDto = new PlantDto();

        plantDto.setId( entity.getId() );
        plantDto.setPlanScope( entity.getPlanScope() );
        plantDto.setCreatedBy( entity.getCreatedBy() );
        plantDto.setCreatedAt( entity.getCreatedAt() );
        plantDto.setUpdatedBy( entity.getUpdatedBy() );
        plantDto.setUpdatedAt( entity.getUpdatedAt() );
        // toDto sets siteCd before plantCd, unlike toEntity, so check both methods by property
        // name when adding a field, since their line order differs.
        plantDto.setSiteCd( entity.getSiteCd() );
        plantDto.setPlantCd( entity.getPlantCd() );
        plantDto.setPlantNm( entity.getPlantNm() );
        plantDto.setDescTxt( entity.getDescTxt() );

        return plantDto;
    }
}
