/*
 * Converts between JcTimeDto and JcTimeEntity by copying the same thirteen properties in each
 * direction, getter to setter, with no conversion or validation. Both methods keep no state, so
 * one instance can serve concurrent callers.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.JcTimeDto;
import com.telnorio.t3series.fp.data.entity.JcTimeEntity;

import org.springframework.stereotype.Component;

@Component
public class JcTimeMapperImpl implements JcTimeMapper {

  @Override
  public JcTimeEntity toEntity(JcTimeDto jcTimeDto) {
    // A null DTO yields null rather than an empty entity, so callers mapping optional lookups must
    // check the result.
    if (jcTimeDto == null) {
      return null;
    }

    // Properties not set below keep whatever the no-argument constructor gives them; a field added
    // to both classes is dropped until a matching line is added here and in toDto.
    JcTimeEntity jcTimeEntity = new JcTimeEntity();

    jcTimeEntity.setId(jcTimeDto.getId());
    jcTimeEntity.setPlanScope(jcTimeDto.getPlanScope());
    jcTimeEntity.setCreatedBy(jcTimeDto.getCreatedBy());
    jcTimeEntity.setCreatedAt(jcTimeDto.getCreatedAt());
    jcTimeEntity.setUpdatedBy(jcTimeDto.getUpdatedBy());
    jcTimeEntity.setUpdatedAt(jcTimeDto.getUpdatedAt());
    jcTimeEntity.setResourceCd(jcTimeDto.getResourceCd());
    jcTimeEntity.setPrevRouteCd(jcTimeDto.getPrevRouteCd());
    jcTimeEntity.setNextRouteCd(jcTimeDto.getNextRouteCd());
    jcTimeEntity.setPrevJcTime(jcTimeDto.getPrevJcTime());
    jcTimeEntity.setNextJcTime(jcTimeDto.getNextJcTime());
    jcTimeEntity.setJcDivideTpCd(jcTimeDto.getJcDivideTpCd());
    jcTimeEntity.setTimeUom(jcTimeDto.getTimeUom());

    return jcTimeEntity;
  }

  @Override
  public JcTimeDto toDto(JcTimeEntity jcTimeEntity) {
    // Mirrors toEntity, so a round trip keeps all thirteen copied properties, and null in gives
    // null out.
    if (jcTimeEntity == null) {
      return null;
    }

    JcTimeDto jcTimeDto = new JcTimeDto();

    jcTimeDto.setId(jcTimeEntity.getId());
    jcTimeDto.setPlanScope(jcTimeEntity.getPlanScope());
    jcTimeDto.setCreatedBy(jcTimeEntity.getCreatedBy());
    jcTimeDto.setCreatedAt(jcTimeEntity.getCreatedAt());
    jcTimeDto.setUpdatedBy(jcTimeEntity.getUpdatedBy());
    jcTimeDto.setUpdatedAt(jcTimeEntity.getUpdatedAt());
    jcTimeDto.setResourceCd(jcTimeEntity.getResourceCd());
    jcTimeDto.setPrevRouteCd(jcTimeEntity.getPrevRouteCd());
    jcTimeDto.setNextRouteCd(jcTimeEntity.getNextRouteCd());
    jcTimeDto.setPrevJcTime(jcTimeEntity.getPrevJcTime());
    jcTimeDto.setNextJcTime(jcTimeEntity.getNextJcTime());
    jcTimeDto.setTimeUom(jcTimeEntity.getTimeUom());
    jcTimeDto.setJcDivideTpCd(jcTimeEntity.getJcDivideTpCd());

    return jcTimeDto;
  }
}
