/*
 * Converts MrpDto to MrpEntity and back by copying twenty-four properties one by one. These are
 * the id, plan scope and created/updated fields, then the version code, the plant, stage,
 * inventory, item parent group, item and resource codes with their names, item class, item unit,
 * woCd, input timestamp and input quantity. No value is converted or checked, and the field set is
 * identical in both directions.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.MrpDto;
import com.telnorio.t3series.fp.data.entity.MrpEntity;

import org.springframework.stereotype.Component;

/**
 * Registered with Spring; MrpMapper.INSTANCE creates a second instance by reflection, which
 * behaves the same because the class holds no fields.
 */
@Component
public class MrpMapperImpl implements MrpMapper {

  @Override
  public MrpEntity toEntity(MrpDto mrpDto) {
    // Null input returns null, so a null element in a batch becomes a null entity rather than an
    // exception.
    if (mrpDto == null) {
      return null;
    }

    MrpEntity mrpEntity = new MrpEntity();

    mrpEntity.setId(mrpDto.getId());
    mrpEntity.setPlanScope(mrpDto.getPlanScope());
    mrpEntity.setCreatedBy(mrpDto.getCreatedBy());
    mrpEntity.setCreatedAt(mrpDto.getCreatedAt());
    mrpEntity.setUpdatedBy(mrpDto.getUpdatedBy());
    mrpEntity.setUpdatedAt(mrpDto.getUpdatedAt());
    mrpEntity.setVersionCd(mrpDto.getVersionCd());
    // Each code is copied next to its name, and nothing checks that a code and its name still
    // agree.
    mrpEntity.setPlantCd(mrpDto.getPlantCd());
    mrpEntity.setPlantNm(mrpDto.getPlantNm());
    mrpEntity.setStageCd(mrpDto.getStageCd());
    mrpEntity.setStageNm(mrpDto.getStageNm());
    mrpEntity.setInventoryCd(mrpDto.getInventoryCd());
    mrpEntity.setInventoryNm(mrpDto.getInventoryNm());
    mrpEntity.setItemParentGrpCd(mrpDto.getItemParentGrpCd());
    mrpEntity.setItemParentGrpNm(mrpDto.getItemParentGrpNm());
    mrpEntity.setItemCd(mrpDto.getItemCd());
    mrpEntity.setItemNm(mrpDto.getItemNm());
    mrpEntity.setItemClassCd(mrpDto.getItemClassCd());
    mrpEntity.setItemUom(mrpDto.getItemUom());
    mrpEntity.setResourceCd(mrpDto.getResourceCd());
    mrpEntity.setResourceNm(mrpDto.getResourceNm());
    mrpEntity.setWoCd(mrpDto.getWoCd());
    mrpEntity.setInputTs(mrpDto.getInputTs());
    // inputQty is copied unchanged, with no rounding or unit conversion against itemUom.
    mrpEntity.setInputQty(mrpDto.getInputQty());

    return mrpEntity;
  }

  @Override
  public MrpDto toDto(MrpEntity mrpEntity) {
    // The reverse direction uses the same null rule and the same twenty-four properties, so
    // toDto(toEntity(d)) keeps every copied value of d.
    if (mrpEntity == null) {
      return null;
    }

    MrpDto mrpDto = new MrpDto();

    mrpDto.setId(mrpEntity.getId());
    mrpDto.setPlanScope(mrpEntity.getPlanScope());
    mrpDto.setCreatedBy(mrpEntity.getCreatedBy());
    mrpDto.setCreatedAt(mrpEntity.getCreatedAt());
    mrpDto.setUpdatedBy(mrpEntity.getUpdatedBy());
    mrpDto.setUpdatedAt(mrpEntity.getUpdatedAt());
    mrpDto.setVersionCd(mrpEntity.getVersionCd());
    mrpDto.setPlantCd(mrpEntity.getPlantCd());
    mrpDto.setPlantNm(mrpEntity.getPlantNm());
    mrpDto.setStageCd(mrpEntity.getStageCd());
    mrpDto.setStageNm(mrpEntity.getStageNm());
    mrpDto.setInventoryCd(mrpEntity.getInventoryCd());
    mrpDto.setInventoryNm(mrpEntity.getInventoryNm());
    mrpDto.setItemParentGrpCd(mrpEntity.getItemParentGrpCd());
    mrpDto.setItemParentGrpNm(mrpEntity.getItemParentGrpNm());
    mrpDto.setItemCd(mrpEntity.getItemCd());
    mrpDto.setItemNm(mrpEntity.getItemNm());
    mrpDto.setItemClassCd(mrpEntity.getItemClassCd());
    mrpDto.setItemUom(mrpEntity.getItemUom());
    mrpDto.setResourceCd(mrpEntity.getResourceCd());
    mrpDto.setResourceNm(mrpEntity.getResourceNm());
    mrpDto.setWoCd(mrpEntity.getWoCd());
    mrpDto.setInputTs(mrpEntity.getInputTs());
    mrpDto.setInputQty(mrpEntity.getInputQty());

    return mrpDto;
  }
}
