/*
 * Implements DmndTatMapper by copying fourteen properties between DmndTatDto and DmndTatEntity.
 * Each property is read through a getter and handed unchanged to the matching setter. Both methods
 * list the same properties, so mapping an entity to a DTO and back reproduces every listed value.
 * A property left out of either method is dropped without any error.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndTatDto;
import com.telnorio.t3series.fp.data.entity.DmndTatEntity;

import org.springframework.stereotype.Component;

@Component
public class DmndTatMapperImpl implements DmndTatMapper {

    @Override
    public DmndTatEntity toEntity(DmndTatDto dmndTatDto) {
        // A null DTO returns null instead of an empty entity.
        if ( dmndTatDto == null ) {
            return null;
        }

        DmndTatEntity dmndTatEntity = new DmndTatEntity();

        dmndTatEntity.setId( dmndTatDto.getId() );
        dmndTatEntity.setPlanScope( dmndTatDto.getPlanScope() );
        dmndTatEntity.setCreatedBy( dmndTatDto.getCreatedBy() );
        dmndTatEntity.setCreatedAt( dmndTatDto.getCreatedAt() );
        dmndTatEntity.setUpdatedBy( dmndTatDto.getUpdatedBy() );
        dmndTatEntity.setUpdatedAt( dmndTatDto.getUpdatedAt() );
        // dmndCd, prevRouteCd and nextRouteCd are copied as separate values. Nothing here checks
        // that the two route codes differ or that either one is present.
        dmndTatEntity.setDmndCd( dmndTatDto.getDmndCd() );
        dmndTatEntity.setPrevRouteCd( dmndTatDto.getPrevRouteCd() );
        dmndTatEntity.setNextRouteCd( dmndTatDto.getNextRouteCd() );
        // tat is copied without regard to timeUom, and no unit conversion happens. The value and
        // its unit must therefore be read together on the entity exactly as they were on the DTO.
        dmndTatEntity.setTat( dmndTatDto.getTat() );
        dmndTatEntity.setTimeUom( dmndTatDto.getTimeUom() );
        dmndTatEntity.setTolerancePolicy( dmndTatDto.getTolerancePolicy() );
        // The three tolerance properties are copied independently. No check is made that
        // toleranceLower stays at or below toleranceUpper, or that either one fits
        // tolerancePolicy.
        dmndTatEntity.setToleranceLower( dmndTatDto.getToleranceLower() );
        dmndTatEntity.setToleranceUpper( dmndTatDto.getToleranceUpper() );

        return dmndTatEntity;
    }

    @Override
    public DmndTatDto toDto(DmndTatEntity dmndTatEntity) {
        // A null entity returns null, matching toEntity.
        if ( dmndTatEntity == null ) {
            return null;
        }

        DmndTatDto dmndTatDto = new DmndTatDto();

        dmndTatDto.setId( dmndTatEntity.getId() );
        dmndTatDto.setPlanScope( dmndTatEntity.getPlanScope() );
        dmndTatDto.setCreatedBy( dmndTatEntity.getCreatedBy() );
        dmndTatDto.setCreatedAt( dmndTatEntity.getCreatedAt() );
        dmndTatDto.setUpdatedBy( dmndTatEntity.getUpdatedBy() );
        dmndTatDto.setUpdatedAt( dmndTatEntity.getUpdatedAt() );
        dmndTatDto.setDmndCd( dmndTatEntity.getDmndCd() );
        dmndTatDto.setPrevRouteCd( dmndTatEntity.getPrevRouteCd() );
        dmndTatDto.setNextRouteCd( dmndTatEntity.getNextRouteCd() );
        // tat and timeUom again travel as an unchanged pair, so toEntity followed by toDto gives
        // back the same value in the same unit.
        dmndTatDto.setTat( dmndTatEntity.getTat() );
        dmndTatDto.setTimeUom( dmndTatEntity.getTimeUom() );
        dmndTatDto.setTolerancePolicy( dmndTatEntity.getTolerancePolicy() );
        dmndTatDto.setToleranceLower( dmndTatEntity.getToleranceLower() );
        dmndTatDto.setToleranceUpper( dmndTatEntity.getToleranceUpper() );

        return dmndTatDto;
    }
}
