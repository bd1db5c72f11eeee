/*
 * Converts attribute records between AttributeDto and AttributeEntity. Each record has 27
 * properties: four audit values, the codes attrGrpCd, modelTpCd and modelCd, and numbered slots
 * attr01 through attr20. Both methods allocate a fresh target and copy every property by a direct
 * getter-to-setter call, so the two directions stay symmetric. The class has no fields, so the
 * injected bean and the interface's static INSTANCE are interchangeable.
 */
package com.telnorio.t3series.common.mapper;

import com.telnorio.t3series.common.dto.AttributeDto;
import com.telnorio.t3series.common.entity.AttributeEntity;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component so services can inject it instead of reaching for the static
 * INSTANCE.
 */
@Component
public class AttributeMapperImpl implements AttributeMapper {

    @Override
    public AttributeEntity toEntity(AttributeDto dto) {
        // A null input returns null right away. No target object is created, so callers must
        // handle a null result.
        if ( dto == null ) {
            return null;
        }

        AttributeEntity attributeEntity = new AttributeEntity();

        // Audit properties are copied as they stand; an unset createDttm or modifyBy on the DTO
        // stays unset on the entity.
        attributeEntity.setCreateBy( dto.getCreateBy() );
        attributeEntity.setCreateDttm( dto.getCreateDttm() );
        attributeEntity.setModifyBy( dto.getModifyBy() );
        attributeEntity.setModifyDttm( dto.getModifyDttm() );
        attributeEntity.setAttrGrpCd( dto.getAttrGrpCd() );
        attributeEntity.setModelTpCd( dto.getModelTpCd() );
        attributeEntity.setModelCd( dto.getModelCd() );
        // Slots map only by matching number, for example dto.getAttr07() goes to setAttr07.
        // Nothing copies by reflection, so any new slot needs its own line in both methods here.
        attributeEntity.setAttr01( dto.getAttr01() );
        attributeEntity.setAttr02( dto.getAttr02() );
        attributeEntity.setAttr03( dto.getAttr03() );
        attributeEntity.setAttr04( dto.getAttr04() );
        attributeEntity.setAttr05( dto.getAttr05() );
        attributeEntity.setAttr06( dto.getAttr06() );
        attributeEntity.setAttr07( dto.getAttr07() );
        attributeEntity.setAttr08( dto.getAttr08() );
        attributeEntity.setAttr09( dto.getAttr09() );
        attributeEntity.setAttr10( dto.getAttr10() );
        attributeEntity.setAttr11( dto.getAttr11() );
        attributeEntity.setAttr12( dto.getAttr12() );
        attributeEntity.setAttr13( dto.getAttr13() );
        attributeEntity.setAttr14( dto.getAttr14() );
        attributeEntity.setAttr15( dto.getAttr15() );
        attributeEntity.setAttr16( dto.getAttr16() );
        attributeEntity.setAttr17( dto.getAttr17() );
        attributeEntity.setAttr18( dto.getAttr18() );
        attributeEntity.setAttr19( dto.getAttr19() );
        attributeEntity.setAttr20( dto.getAttr20() );

        return attributeEntity;
    }

    @Override
    public AttributeDto toDto(AttributeEntity entity) {
        // Mirrors the null rule in toEntity: no entity, no DTO.
        if ( entity == null ) {
            return null;
        }

        AttributeDto attributeDto = new AttributeDto();

        // Copies the same 27 properties in the same order as toEntity, keeping the two directions
        // easy to compare line by line.
        attributeDto.setCreateBy( entity.getCreateBy() );
        attributeDto.setCreateDttm( entity.getCreateDttm() );
        attributeDto.setModifyBy( entity.getModifyBy() );
        attributeDto.setModifyDttm( entity.getModifyDttm() );
        attributeDto.setAttrGrpCd( entity.getAttrGrpCd() );
        attributeDto.setModelTpCd( entity.getModelTpCd() );
        attributeDto.setModelCd( entity.getModelCd() );
        // Slot values are handed over without trimming or type change. A slot that is null on the
        // entity stays null on the DTO.
        attributeDto.setAttr01( entity.getAttr01() );
        attributeDto.setAttr02( entity.getAttr02() );
        attributeDto.setAttr03( entity.getAttr03() );
        attributeDto.setAttr04( entity.getAttr04() );
        attributeDto.setAttr05( entity.getAttr05() );
        attributeDto.setAttr06( entity.getAttr06() );
        attributeDto.setAttr07( entity.getAttr07() );
        attributeDto.setAttr08( entity.getAttr08() );
        attributeDto.setAttr09( entity.getAttr09() );
        attributeDto.setAttr10( entity.getAttr10() );
        attributeDto.setAttr11( entity.getAttr11() );
        attributeDto.setAttr12( entity.getAttr12() );
        attributeDto.setAttr13( entity.getAttr13() );
        attributeDto.setAttr14( entity.getAttr14() );
        attributeDto.setAttr15( entity.getAttr15() );
        attributeDto.setAttr16( entity.getAttr16() );
        attributeDto.setAttr17( entity.getAttr17() );
        attributeDto.setAttr18( entity.getAttr18() );
        attributeDto.setAttr19( entity.getAttr19() );
        attributeDto.setAttr20( entity.getAttr20() );

        return attributeDto;
    }
}
