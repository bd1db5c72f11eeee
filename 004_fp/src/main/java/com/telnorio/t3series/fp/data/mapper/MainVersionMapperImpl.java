/*
 * Copies fourteen properties between MainVersionDto and MainVersionEntity in both directions, with
 * one getter-to-setter assignment each and no conversion. The class serves as the Spring bean and
 * as the object MainVersionMapper.INSTANCE loads by reflection. Those are two separate instances,
 * but neither holds state, so they behave the same.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.MainVersionDto;
import com.telnorio.t3series.fp.data.entity.MainVersionEntity;

import org.springframework.stereotype.Component;

@Component
public class MainVersionMapperImpl implements MainVersionMapper {

  @Override
  public MainVersionEntity toEntity(MainVersionDto mainVersionDto) {
    // Null input returns null instead of an empty entity, so the caller decides how to treat an
    // absent version.
    if (mainVersionDto == null) {
      return null;
    }

    // Properties the setters below do not touch keep constructor defaults; a field added to both
    // classes needs a matching line here and in toDto, or it is silently dropped.
    MainVersionEntity mainVersionEntity = new MainVersionEntity();

    mainVersionEntity.setId(mainVersionDto.getId());
    mainVersionEntity.setPlanScope(mainVersionDto.getPlanScope());
    mainVersionEntity.setCreatedBy(mainVersionDto.getCreatedBy());
    mainVersionEntity.setCreatedAt(mainVersionDto.getCreatedAt());
    mainVersionEntity.setUpdatedBy(mainVersionDto.getUpdatedBy());
    mainVersionEntity.setUpdatedAt(mainVersionDto.getUpdatedAt());
    mainVersionEntity.setMainVersionCd(mainVersionDto.getMainVersionCd());
    mainVersionEntity.setVersionSeq(mainVersionDto.getVersionSeq());
    mainVersionEntity.setDescTxt(mainVersionDto.getDescTxt());
    mainVersionEntity.setPlanDt(mainVersionDto.getPlanDt());
    mainVersionEntity.setStartTs(mainVersionDto.getStartTs());
    mainVersionEntity.setFreezeTs(mainVersionDto.getFreezeTs());
    mainVersionEntity.setEndTs(mainVersionDto.getEndTs());
    mainVersionEntity.setStepCd(mainVersionDto.getStepCd());

    return mainVersionEntity;
  }

  @Override
  public MainVersionDto toDto(MainVersionEntity mainVersionEntity) {
    // The same rule applies on the way back: a null entity maps to null. The same fourteen
    // properties are copied, so toDto(toEntity(dto)) keeps every copied value.
    if (mainVersionEntity == null) {
      return null;
    }

    MainVersionDto mainVersionDto = new MainVersionDto();

    mainVersionDto.setId(mainVersionEntity.getId());
    mainVersionDto.setPlanScope(mainVersionEntity.getPlanScope());
    mainVersionDto.setCreatedBy(mainVersionEntity.getCreatedBy());
    mainVersionDto.setCreatedAt(mainVersionEntity.getCreatedAt());
    mainVersionDto.setUpdatedBy(mainVersionEntity.getUpdatedBy());
    mainVersionDto.setUpdatedAt(mainVersionEntity.getUpdatedAt());
    mainVersionDto.setMainVersionCd(mainVersionEntity.getMainVersionCd());
    mainVersionDto.setVersionSeq(mainVersionEntity.getVersionSeq());
    mainVersionDto.setDescTxt(mainVersionEntity.getDescTxt());
    mainVersionDto.setPlanDt(mainVersionEntity.getPlanDt());
    mainVersionDto.setStartTs(mainVersionEntity.getStartTs());
    mainVersionDto.setFreezeTs(mainVersionEntity.getFreezeTs());
    mainVersionDto.setEndTs(mainVersionEntity.getEndTs());
    mainVersionDto.setStepCd(mainVersionEntity.getStepCd());

    return mainVersionDto;
  }
}
