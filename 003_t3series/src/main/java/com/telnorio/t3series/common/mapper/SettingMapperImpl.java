/*
 * Converts setting records between SettingDto and SettingEntity by copying sixteen properties each
 * way. These are the four audit values, moduleCd, planScope, settingGrpCd, settingCd, settingVal,
 * descTxt, displaySeq, and attr01 through attr05. Each method allocates a new target and passes
 * getter results to setters unchanged, so settingVal arrives exactly as the source held it. The
 * class has no state.
 */
package com.telnorio.t3series.common.mapper;

import com.telnorio.t3series.common.dto.SettingDto;
import com.telnorio.t3series.common.entity.SettingEntity;

import org.springframework.stereotype.Component;

/**
 * Injectable Spring bean; the interface's static INSTANCE is a separate but equivalent object.
 */
@Component
public class SettingMapperImpl implements SettingMapper {

    @Override
    public SettingEntity toEntity(SettingDto dto) {
        // Returns null when given no DTO, so callers must check before using the result.
        if ( dto == null ) {
            return null;
        }

        SettingEntity settingEntity = new SettingEntity();

        settingEntity.setCreateBy( dto.getCreateBy() );
        settingEntity.setCreateDttm( dto.getCreateDttm() );
        settingEntity.setModifyBy( dto.getModifyBy() );
        settingEntity.setModifyDttm( dto.getModifyDttm() );
        // moduleCd, planScope, settingGrpCd and settingCd are copied as given, with no check that
        // any is filled in.
        settingEntity.setModuleCd( dto.getModuleCd() );
        settingEntity.setPlanScope( dto.getPlanScope() );
        settingEntity.setSettingGrpCd( dto.getSettingGrpCd() );
        settingEntity.setSettingCd( dto.getSettingCd() );
        // settingVal is copied without parsing or validation, so a malformed value stays malformed
        // on the entity.
        settingEntity.setSettingVal( dto.getSettingVal() );
        settingEntity.setDescTxt( dto.getDescTxt() );
        // displaySeq passes through unchanged; a null sequence stays null.
        settingEntity.setDisplaySeq( dto.getDisplaySeq() );
        settingEntity.setAttr01( dto.getAttr01() );
        settingEntity.setAttr02( dto.getAttr02() );
        settingEntity.setAttr03( dto.getAttr03() );
        settingEntity.setAttr04( dto.getAttr04() );
        settingEntity.setAttr05( dto.getAttr05() );

        return settingEntity;
    }

    @Override
    public SettingDto toDto(SettingEntity entity) {
        // Same null rule as toEntity.
        if ( entity == null ) {
            return null;
        }

        SettingDto settingDto = new SettingDto();

        // Copies the same sixteen properties in the same order as toEntity.
        settingDto.setCreateBy( entity.getCreateBy() );
        settingDto.setCreateDttm( entity.getCreateDttm() );
        settingDto.setModifyBy( entity.getModifyBy() );
        settingDto.setModifyDttm( entity.getModifyDttm() );
        settingDto.setModuleCd( entity.getModuleCd() );
        settingDto.setPlanScope( entity.getPlanScope() );
        settingDto.setSettingGrpCd( entity.getSettingGrpCd() );
        settingDto.setSettingCd( entity.getSettingCd() );
        settingDto.setSettingVal( entity.getSettingVal() );
        settingDto.setDescTxt( entity.getDescTxt() );
        settingDto.setDisplaySeq( entity.getDisplaySeq() );
        // The attr01 through attr05 values map slot to slot by number.
        settingDto.setAttr01( entity.getAttr01() );
        settingDto.setAttr02( entity.getAttr02() );
        settingDto.setAttr03( entity.getAttr03() );
        settingDto.setAttr04( entity.getAttr04() );
        settingDto.setAttr05( entity.getAttr05() );

        return settingDto;
    }
}
