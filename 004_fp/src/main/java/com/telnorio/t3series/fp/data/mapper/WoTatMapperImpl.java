/*
 * Copies a WoTat record between WoTatDto and WoTatEntity with one getter-to-setter call per field,
 * and returns null for a null input. Both methods list the same fourteen fields in the same order,
 * so a field added to one side must be added to both.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoTatDto;
import com.telnorio.t3series.fp.data.entity.WoTatEntity;

import org.springframework.stereotype.Component;

/**
 * Spring bean form of the mapper; the interface's INSTANCE constant is a separate object of this
 * same class, created by reflection.
 */
@Component
public class WoTatMapperImpl implements WoTatMapper {

    @Override
    public WoTatEntity toEntity(WoTatDto woTatDto) {
        if (woTatDto == null)
            return null;

        WoTatEntity woTatEntity = new WoTatEntity();

        woTatEntity.setId(woTatDto.getId());
        woTatEntity.setPlanScope(woTatDto.getPlanScope());
        woTatEntity.setCreatedBy(woTatDto.getCreatedBy());
        woTatEntity.setCreatedAt(woTatDto.getCreatedAt());
        woTatEntity.setUpdatedBy(woTatDto.getUpdatedBy());
        woTatEntity.setUpdatedAt(woTatDto.getUpdatedAt());
        woTatEntity.setWoCd(woTatDto.getWoCd());
        // Route codes are copied as given; the mapper does not check that the previous and next
        // codes differ or exist.
        woTatEntity.setPrevRouteCd(woTatDto.getPrevRouteCd());
        woTatEntity.setNextRouteCd(woTatDto.getNextRouteCd());
        // tat and timeUom go across unchanged, so a tat of 3 stays 3 and no unit conversion is
        // applied.
        woTatEntity.setTat(woTatDto.getTat());
        woTatEntity.setTimeUom(woTatDto.getTimeUom());
        woTatEntity.setTolerancePolicy(woTatDto.getTolerancePolicy());
        // The tolerance bounds are copied independently, with no check that lower is not above
        // upper.
        woTatEntity.setToleranceLower(woTatDto.getToleranceLower());
        woTatEntity.setToleranceUpper(woTatDto.getToleranceUpper());

        return woTatEntity;
    }

    @Override
    public WoTatDto toDto(WoTatEntity woTatEntity) {
        if (woTatEntity == null)
            return null;
        
        WoTatDto woTatDto = new WoTatDto();

        woTatDto.setId(woTatEntity.getId());
        woTatDto.setPlanScope(woTatEntity.getPlanScope());
        woTatDto.setCreatedBy(woTatEntity.getCreatedBy());
        woTatDto.setCreatedAt(woTatEntity.getCreatedAt());
        woTatDto.setUpdatedBy(woTatEntity.getUpdatedBy());
        woTatDto.setUpdatedAt(woTatEntity.getUpdatedAt());
        woTatDto.setWoCd(woTatEntity.getWoCd());
        woTatDto.setPrevRouteCd(woTatEntity.getPrevRouteCd());
        woTatDto.setNextRouteCd(woTatEntity.getNextRouteCd());
        woTatDto.setTat(woTatEntity.getTat());
        woTatDto.setTimeUom(woTatEntity.getTimeUom());
        woTatDto.setTolerancePolicy(woTatEntity.getTolerancePolicy());
        woTatDto.setToleranceLower(woTatEntity.getToleranceLower());
        woTatDto.setToleranceUpper(woTatEntity.getToleranceUpper());

        return woTatDto;
    }
}
