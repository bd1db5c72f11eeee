/*
 * Copies ten properties between ModelPropertyDto and ModelPropertyEntity: the id, plan scope and
 * created/updated fields, plus the model type code, model code, property name and property value.
 * The field set is identical in both directions.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ModelPropertyDto;
import com.telnorio.t3series.fp.data.entity.ModelPropertyEntity;

import org.springframework.stereotype.Component;

/**
 * Spring exposes this class as the ModelPropertyMapper bean, while ModelPropertyMapper.INSTANCE
 * holds another instance created by reflection; neither keeps state, so either can be used.
 */
@Component
public class ModelPropertyMapperImpl implements ModelPropertyMapper {

  @Override
  public ModelPropertyEntity toEntity(ModelPropertyDto modelPropertyDto) {
    // Null maps to null, never to an empty entity.
    if (modelPropertyDto == null) {
      return null;
    }

    ModelPropertyEntity modelPropertyEntity = new ModelPropertyEntity();

    modelPropertyEntity.setId(modelPropertyDto.getId());
    modelPropertyEntity.setPlanScope(modelPropertyDto.getPlanScope());
    modelPropertyEntity.setCreatedBy(modelPropertyDto.getCreatedBy());
    modelPropertyEntity.setCreatedAt(modelPropertyDto.getCreatedAt());
    modelPropertyEntity.setUpdatedBy(modelPropertyDto.getUpdatedBy());
    modelPropertyEntity.setUpdatedAt(modelPropertyDto.getUpdatedAt());
    modelPropertyEntity.setModelTpCd(modelPropertyDto.getModelTpCd());
    modelPropertyEntity.setModelCd(modelPropertyDto.getModelCd());
    modelPropertyEntity.setPropertyNm(modelPropertyDto.getPropertyNm());
    // The property value is copied as-is, so whatever format the DTO holds is what the entity
    // receives.
    modelPropertyEntity.setPropertyVal(modelPropertyDto.getPropertyVal());

    return modelPropertyEntity;
  }

  @Override
  public ModelPropertyDto toDto(ModelPropertyEntity modelPropertyEntity) {
    // The same null rule and the same ten properties apply here, so a round trip preserves them.
    if (modelPropertyEntity == null) {
      return null;
    }

    ModelPropertyDto modelPropertyDto = new ModelPropertyDto();

    modelPropertyDto.setId(modelPropertyEntity.getId());
    modelPropertyDto.setPlanScope(modelPropertyEntity.getPlanScope());
    modelPropertyDto.setCreatedBy(modelPropertyEntity.getCreatedBy());
    modelPropertyDto.setCreatedAt(modelPropertyEntity.getCreatedAt());
    modelPropertyDto.setUpdatedBy(modelPropertyEntity.getUpdatedBy());
    modelPropertyDto.setUpdatedAt(modelPropertyEntity.getUpdatedAt());
    modelPropertyDto.setModelTpCd(modelPropertyEntity.getModelTpCd());
    modelPropertyDto.setModelCd(modelPropertyEntity.getModelCd());
    modelPropertyDto.setPropertyNm(modelPropertyEntity.getPropertyNm());
    modelPropertyDto.setPropertyVal(modelPropertyEntity.getPropertyVal());

    return modelPropertyDto;
  }
}
