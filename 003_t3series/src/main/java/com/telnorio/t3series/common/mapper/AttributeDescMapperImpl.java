/*
 * Copies eleven properties between AttributeDescDto and AttributeDescEntity in either direction:
 * the four create and modify audit properties plus seven descriptive ones. Each method builds a
 * new target with its no-argument constructor and passes each source getter's result straight to
 * the matching setter, with no conversion or validation. The class keeps no fields, so one
 * instance can serve any number of callers.
 */
package com.telnorio.t3series.common.mapper;

import com.telnorio.t3series.common.dto.AttributeDescDto;
import com.telnorio.t3series.common.entity.AttributeDescEntity;

import org.springframework.stereotype.Component;

/**
 * Spring can inject this bean, while the static INSTANCE on the interface is a separate object of
 * the same class. Both behave the same because neither holds state.
 */
@Component
public class AttributeDescMapperImpl implements AttributeDescMapper {

    @Override
    public AttributeDescEntity toEntity(AttributeDescDto dto) {
        // A null DTO gives a null entity rather than an empty one, so callers must check the
        // result.
        if ( dto == null ) {
            return null;
        }

        AttributeDescEntity attributeDescEntity = new AttributeDescEntity();

        // Null properties are passed through unchanged, so a partly filled DTO gives an entity
        // with the same gaps. The audit values are taken as given, and nothing here stamps the
        // current time or user.
        attributeDescEntity.setCreateBy( dto.getCreateBy() );
        attributeDescEntity.setCreateDttm( dto.getCreateDttm() );
        attributeDescEntity.setModifyBy( dto.getModifyBy() );
        attributeDescEntity.setModifyDttm( dto.getModifyDttm() );
        attributeDescEntity.setAttrGrpCd( dto.getAttrGrpCd() );
        attributeDescEntity.setModelTpCd( dto.getModelTpCd() );
        attributeDescEntity.setAttrColNm( dto.getAttrColNm() );
        attributeDescEntity.setAttrCd( dto.getAttrCd() );
        attributeDescEntity.setAttrNm( dto.getAttrNm() );
        attributeDescEntity.setAttrDataTpCd( dto.getAttrDataTpCd() );
        attributeDescEntity.setDescTxt( dto.getDescTxt() );

        return attributeDescEntity;
    }

    @Override
    public AttributeDescDto toDto(AttributeDescEntity entity) {
        // Same null rule as toEntity: a null entity maps to null, not to an empty DTO.
        if ( entity == null ) {
            return null;
        }

        AttributeDescDto attributeDescDto = new AttributeDescDto();

        // These are the same eleven properties as in toEntity. For any property whose setter
        // stores what its getter later returns, toDto(toEntity(dto)) reproduces the DTO's values.
        attributeDescDto.setCreateBy( entity.getCreateBy() );
        attributeDescDto.setCreateDttm( entity.getCreateDttm() );
        attributeDescDto.setModifyBy( entity.getModifyBy() );
        attributeDescDto.setModifyDttm( entity.getModifyDttm() );
        attributeDescDto.setAttrGrpCd( entity.getAttrGrpCd() );
        attributeDescDto.setModelTpCd( entity.getModelTpCd() );
        attributeDescDto.setAttrColNm( entity.getAttrColNm() );
        attributeDescDto.setAttrCd( entity.getAttrCd() );
        attributeDescDto.setAttrNm( entity.getAttrNm() );
        attributeDescDto.setAttrDataTpCd( entity.getAttrDataTpCd() );
        attributeDescDto.setDescTxt( entity.getDescTxt() );

        return attributeDescDto;
    }
}
