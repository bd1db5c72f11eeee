/*
 * Converts common group rows between ComnGrpDto and ComnGrpEntity. Both methods copy the same
 * fourteen properties: four audit values, grpCd, grpNm, descrip, useYn, delYn, and attr01Val
 * through attr05Val. Each builds a new target and passes getter results straight to setters with
 * no conversion. The class holds no state, so one instance can be shared freely.
 */
package com.telnorio.t3series.common.mapper;

import com.telnorio.t3series.common.dto.ComnGrpDto;
import com.telnorio.t3series.common.entity.ComnGrpEntity;

import org.springframework.stereotype.Component;

/**
 * Available as a Spring bean for injection; the static INSTANCE is another instance that behaves
 * identically.
 */
@Component
public class ComnGrpMapperImpl implements ComnGrpMapper {

    @Override
    public ComnGrpEntity toEntity(ComnGrpDto dto) {
        // Returns null for a null DTO instead of an empty entity.
        if ( dto == null ) {
            return null;
        }

        ComnGrpEntity comnGrpEntity = new ComnGrpEntity();

        // Audit values pass through untouched, and nothing here fills in a create or modify time.
        comnGrpEntity.setCreateBy( dto.getCreateBy() );
        comnGrpEntity.setCreateDttm( dto.getCreateDttm() );
        comnGrpEntity.setModifyBy( dto.getModifyBy() );
        comnGrpEntity.setModifyDttm( dto.getModifyDttm() );
        comnGrpEntity.setGrpCd( dto.getGrpCd() );
        comnGrpEntity.setGrpNm( dto.getGrpNm() );
        comnGrpEntity.setDescrip( dto.getDescrip() );
        // useYn and delYn are copied exactly as given; a null flag stays null on the entity.
        comnGrpEntity.setUseYn( dto.getUseYn() );
        comnGrpEntity.setDelYn( dto.getDelYn() );
        comnGrpEntity.setAttr01Val( dto.getAttr01Val() );
        comnGrpEntity.setAttr02Val( dto.getAttr02Val() );
        comnGrpEntity.setAttr03Val( dto.getAttr03Val() );
        comnGrpEntity.setAttr04Val( dto.getAttr04Val() );
        comnGrpEntity.setAttr05Val( dto.getAttr05Val() );

        return comnGrpEntity;
    }

    @Override
    public ComnGrpDto toDto(ComnGrpEntity entity) {
        // A null entity gives a null DTO.
        if ( entity == null ) {
            return null;
        }

        ComnGrpDto comnGrpDto = new ComnGrpDto();

        // Copies the same fourteen properties in the same order as toEntity, so the two lists can
        // be checked against each other.
        comnGrpDto.setCreateBy( entity.getCreateBy() );
        comnGrpDto.setCreateDttm( entity.getCreateDttm() );
        comnGrpDto.setModifyBy( entity.getModifyBy() );
        comnGrpDto.setModifyDttm( entity.getModifyDttm() );
        comnGrpDto.setGrpCd( entity.getGrpCd() );
        comnGrpDto.setGrpNm( entity.getGrpNm() );
        comnGrpDto.setDescrip( entity.getDescrip() );
        comnGrpDto.setUseYn( entity.getUseYn() );
        comnGrpDto.setDelYn( entity.getDelYn() );
        comnGrpDto.setAttr01Val( entity.getAttr01Val() );
        comnGrpDto.setAttr02Val( entity.getAttr02Val() );
        comnGrpDto.setAttr03Val( entity.getAttr03Val() );
        comnGrpDto.setAttr04Val( entity.getAttr04Val() );
        comnGrpDto.setAttr05Val( entity.getAttr05Val() );

        return comnGrpDto;
    }
}
