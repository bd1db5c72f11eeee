/*
 * Converts period records between PeriodDto and PeriodEntity by passing each of eleven properties
 * from a getter to the matching setter. Both directions cover the same properties, so the lists
 * must be edited together. There is no validation: timestamps and text pass through as given.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.PeriodDto;
import com.telnorio.t3series.fp.data.entity.PeriodEntity;

import org.springframework.stereotype.Component;

/**
 * Spring bean for injection by the PeriodMapper type; it has no fields, so calls share no state.
 */
@Component
public class PeriodMapperImpl implements PeriodMapper {

    @Override
    public PeriodEntity toEntity(PeriodDto periodDto) {
        // Null input returns null rather than throwing.
        if ( periodDto == null ) {
            return null;
        }

        // Each call builds a fresh entity.
        PeriodEntity periodEntity = new PeriodEntity();

        periodEntity.setId( periodDto.getId() );
        periodEntity.setPlanScope( periodDto.getPlanScope() );
        periodEntity.setCreatedBy( periodDto.getCreatedBy() );
        periodEntity.setCreatedAt( periodDto.getCreatedAt() );
        periodEntity.setUpdatedBy( periodDto.getUpdatedBy() );
        periodEntity.setUpdatedAt( periodDto.getUpdatedAt() );
        periodEntity.setPeriodCd( periodDto.getPeriodCd() );
        // Start and end timestamps are set independently; nothing here checks that the start comes
        // before the end.
        periodEntity.setStartTs( periodDto.getStartTs() );
        periodEntity.setEndTs( periodDto.getEndTs() );
        periodEntity.setCycleTpCd( periodDto.getCycleTpCd() );
        periodEntity.setDescTxt( periodDto.getDescTxt() );

        return periodEntity;
    }

    @Override
    public PeriodDto toDto(PeriodEntity periodEntity) {
        // Null input gives null, as in toEntity.
        if ( periodEntity == null ) {
            return null;
        }

        PeriodDto periodDto = new PeriodDto();

        periodDto.setId( periodEntity.getId() );
        periodDto.setPlanScope( periodEntity.getPlanScope() );
        periodDto.setCreatedBy( periodEntity.getCreatedBy() );
        periodDto.setCreatedAt( periodEntity.getCreatedAt() );
        periodDto.setUpdatedBy( periodEntity.getUpdatedBy() );
        periodDto.setUpdatedAt( periodEntity.getUpdatedAt() );
        periodDto.setPeriodCd( periodEntity.getPeriodCd() );
        periodDto.setStartTs( periodEntity.getStartTs() );
        periodDto.setEndTs( periodEntity.getEndTs() );
        periodDto.setCycleTpCd( periodEntity.getCycleTpCd() );
        periodDto.setDescTxt( periodEntity.getDescTxt() );

        return periodDto;
    }
}
