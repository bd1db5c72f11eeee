/*
 * Copies a BorAvailTime record between its DTO and entity forms in both directions, with ten
 * properties each way. Null input returns null. Otherwise a fresh target receives each source
 * getter's value through the matching setter with no conversion.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BorAvailTimeDto;
import com.telnorio.t3series.fp.data.entity.BorAvailTimeEntity;

import org.springframework.stereotype.Component;

@Component
public class BorAvailTimeMapperImpl implements BorAvailTimeMapper {

    @Override
    public BorAvailTimeEntity toEntity(BorAvailTimeDto borAvailTimeDto) {
        // A null DTO gives null, not an empty entity, so callers must check the result.
        if ( borAvailTimeDto == null ) {
            return null;
        }

        // Properties not set below keep the constructor's defaults.
        BorAvailTimeEntity borAvailTimeEntity = new BorAvailTimeEntity();

        borAvailTimeEntity.setId( borAvailTimeDto.getId() );
        borAvailTimeEntity.setPlanScope( borAvailTimeDto.getPlanScope() );
        borAvailTimeEntity.setCreatedBy( borAvailTimeDto.getCreatedBy() );
        borAvailTimeEntity.setCreatedAt( borAvailTimeDto.getCreatedAt() );
        borAvailTimeEntity.setUpdatedBy( borAvailTimeDto.getUpdatedBy() );
        borAvailTimeEntity.setUpdatedAt( borAvailTimeDto.getUpdatedAt() );
        // routeCd, resourceCd, periodCd and availTpCd are copied without lookup or check, so any
        // code value passes straight through.
        borAvailTimeEntity.setRouteCd( borAvailTimeDto.getRouteCd() );
        borAvailTimeEntity.setResourceCd( borAvailTimeDto.getResourceCd() );
        borAvailTimeEntity.setPeriodCd( borAvailTimeDto.getPeriodCd() );
        borAvailTimeEntity.setAvailTpCd( borAvailTimeDto.getAvailTpCd() );

        return borAvailTimeEntity;
    }

    @Override
    public BorAvailTimeDto toDto(BorAvailTimeEntity borAvailTimeEntity) {
        // A null entity yields a null DTO.
        if ( borAvailTimeEntity == null ) {
            return null;
        }

        BorAvailTimeDto borAvailTimeDto = new BorAvailTimeDto();

        // Same ten properties in the same order as toEntity, so adding a property to either class
        // needs a line in both methods.
        borAvailTimeDto.setId( borAvailTimeEntity.getId() );
        borAvailTimeDto.setPlanScope( borAvailTimeEntity.getPlanScope() );
        borAvailTimeDto.setCreatedBy( borAvailTimeEntity.getCreatedBy() );
        borAvailTimeDto.setCreatedAt( borAvailTimeEntity.getCreatedAt() );
        borAvailTimeDto.setUpdatedBy( borAvailTimeEntity.getUpdatedBy() );
        borAvailTimeDto.setUpdatedAt( borAvailTimeEntity.getUpdatedAt() );
        borAvailTimeDto.setRouteCd( borAvailTimeEntity.getRouteCd() );
        borAvailTimeDto.setResourceCd( borAvailTimeEntity.getResourceCd() );
        borAvailTimeDto.setPeriodCd( borAvailTimeEntity.getPeriodCd() );
        borAvailTimeDto.setAvailTpCd( borAvailTimeEntity.getAvailTpCd() );

        return borAvailTimeDto;
    }
}
