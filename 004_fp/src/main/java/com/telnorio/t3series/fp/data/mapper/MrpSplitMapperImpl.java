/*
 * Copies the same twenty-four properties that MrpMapperImpl handles, here between MrpSplitDto and
 * MrpSplitEntity, with one getter-to-setter assignment per property and no conversion. Both
 * directions use the identical field list, so a round trip keeps every copied value. The class has
 * no fields, so the Spring bean and MrpSplitMapper.INSTANCE behave the same.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.MrpSplitDto;
import com.telnorio.t3series.fp.data.entity.MrpSplitEntity;

import org.springframework.stereotype.Component;

@Component
public class MrpSplitMapperImpl implements MrpSplitMapper {

  @Override
  public MrpSplitEntity toEntity(MrpSplitDto mrpSplitDto) {
    // A null DTO maps to null instead of an empty entity.
    if (mrpSplitDto == null) {
      return null;
    }

    // Properties not assigned below keep their constructor defaults; a field added to both classes
    // is dropped until a line is added here and in toDto.
    MrpSplitEntity mrpSplitEntity = new MrpSplitEntity();

    // The id is copied as given: a DTO with an id yields an entity carrying that id, and a null id
    // stays null.
    mrpSplitEntity.setId(mrpSplitDto.getId());
    mrpSplitEntity.setPlanScope(mrpSplitDto.getPlanScope());
    mrpSplitEntity.setCreatedBy(mrpSplitDto.getCreatedBy());
    mrpSplitEntity.setCreatedAt(mrpSplitDto.getCreatedAt());
    mrpSplitEntity.setUpdatedBy(mrpSplitDto.getUpdatedBy());
    mrpSplitEntity.setUpdatedAt(mrpSplitDto.getUpdatedAt());
    mrpSplitEntity.setVersionCd(mrpSplitDto.getVersionCd());
    mrpSplitEntity.setPlantCd(mrpSplitDto.getPlantCd());
    mrpSplitEntity.setPlantNm(mrpSplitDto.getPlantNm());
    mrpSplitEntity.setStageCd(mrpSplitDto.getStageCd());
    mrpSplitEntity.setStageNm(mrpSplitDto.getStageNm());
    mrpSplitEntity.setInventoryCd(mrpSplitDto.getInventoryCd());
    mrpSplitEntity.setInventoryNm(mrpSplitDto.getInventoryNm());
    mrpSplitEntity.setItemParentGrpCd(mrpSplitDto.getItemParentGrpCd());
    mrpSplitEntity.setItemParentGrpNm(mrpSplitDto.getItemParentGrpNm());
    mrpSplitEntity.setItemCd(mrpSplitDto.getItemCd());
    mrpSplitEntity.setItemNm(mrpSplitDto.getItemNm());
    mrpSplitEntity.setItemClassCd(mrpSplitDto.getItemClassCd());
    mrpSplitEntity.setItemUom(mrpSplitDto.getItemUom());
    mrpSplitEntity.setResourceCd(mrpSplitDto.getResourceCd());
    mrpSplitEntity.setResourceNm(mrpSplitDto.getResourceNm());
    // woCd, the input timestamp and the input quantity are copied as-is; nothing ties the quantity
    // to itemUom or the timestamp to the version.
    mrpSplitEntity.setWoCd(mrpSplitDto.getWoCd());
    mrpSplitEntity.setInputTs(mrpSplitDto.getInputTs());
    mrpSplitEntity.setInputQty(mrpSplitDto.getInputQty());

    return mrpSplitEntity;
  }

  @Override
  public MrpSplitDto toDto(MrpSplitEntity mrpSplitEntity) {
    // A null entity maps to null.
    if (mrpSplitEntity == null) {
      return null;
    }

    MrpSplitDto mrpSplitDto = new MrpSplitDto();

    // Mirrors toEntity line for line; a field changed in one direction needs the same change here
    // to keep round trips equal.
    mrpSplitDto.setId(mrpSplitEntity.getId());
    mrpSplitDto.setPlanScope(mrpSplitEntity.getPlanScope());
    mrpSplitDto.setCreatedBy(mrpSplitEntity.getCreatedBy());
    mrpSplitDto.setCreatedAt(mrpSplitEntity.getCreatedAt());
    mrpSplitDto.setUpdatedBy(mrpSplitEntity.getUpdatedBy());
    mrpSplitDto.setUpdatedAt(mrpSplitEntity.getUpdatedAt());
    mrpSplitDto.setVersionCd(mrpSplitEntity.getVersionCd());
    mrpSplitDto.setPlantCd(mrpSplitEntity.getPlantCd());
    mrpSplitDto.setPlantNm(mrpSplitEntity.getPlantNm());
    mrpSplitDto.setStageCd(mrpSplitEntity.getStageCd());
    mrpSplitDto.setStageNm(mrpSplitEntity.getStageNm());
    mrpSplitDto.setInventoryCd(mrpSplitEntity.getInventoryCd());
    mrpSplitDto.setInventoryNm(mrpSplitEntity.getInventoryNm());
    mrpSplitDto.setItemParentGrpCd(mrpSplitEntity.getItemParentGrpCd());
    mrpSplitDto.setItemParentGrpNm(mrpSplitEntity.getItemParentGrpNm());
    mrpSplitDto.setItemCd(mrpSplitEntity.getItemCd());
    mrpSplitDto.setItemNm(mrpSplitEntity.getItemNm());
    mrpSplitDto.setItemClassCd(mrpSplitEntity.getItemClassCd());
    mrpSplitDto.setItemUom(mrpSplitEntity.getItemUom());
    mrpSplitDto.setResourceCd(mrpSplitEntity.getResourceCd());
    mrpSplitDto.setResourceNm(mrpSplitEntity.getResourceNm());
    mrpSplitDto.setWoCd(mrpSplitEntity.getWoCd());
    mrpSplitDto.setInputTs(mrpSplitEntity.getInputTs());
    mrpSplitDto.setInputQty(mrpSplitEntity.getInputQty());

    return mrpSplitDto;
  }
}
