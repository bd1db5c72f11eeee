/*
 * Converts between DmndOrderConnectionDto and DmndOrderConnectionEntity. Each method builds a new
 * target object and sets each of its nine properties from the matching getter of the source. The
 * two methods mirror each other: each reads exactly the properties the other writes. The class has
 * no fields, so the Spring bean and the instance reached through the interface's INSTANCE field
 * behave the same.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndOrderConnectionDto;
import com.telnorio.t3series.fp.data.entity.DmndOrderConnectionEntity;

import org.springframework.stereotype.Component;

@Component
public class DmndOrderConnectionMapperImpl implements DmndOrderConnectionMapper {

    @Override
    public DmndOrderConnectionEntity toEntity(DmndOrderConnectionDto dmndOrderConnectionDto) {
        // A null DTO yields a null entity rather than an empty one, so callers must handle a null
        // result.
        if ( dmndOrderConnectionDto == null ) {
            return null;
        }

        DmndOrderConnectionEntity dmndOrderConnectionEntity = new DmndOrderConnectionEntity();

        // The id and the four created and updated audit values are passed through unchanged, so
        // the caller, not this method, decides whether they are filled.
        dmndOrderConnectionEntity.setId( dmndOrderConnectionDto.getId() );
        dmndOrderConnectionEntity.setPlanScope( dmndOrderConnectionDto.getPlanScope() );
        dmndOrderConnectionEntity.setCreatedBy( dmndOrderConnectionDto.getCreatedBy() );
        dmndOrderConnectionEntity.setCreatedAt( dmndOrderConnectionDto.getCreatedAt() );
        dmndOrderConnectionEntity.setUpdatedBy( dmndOrderConnectionDto.getUpdatedBy() );
        dmndOrderConnectionEntity.setUpdatedAt( dmndOrderConnectionDto.getUpdatedAt() );
        dmndOrderConnectionEntity.setDmndCd( dmndOrderConnectionDto.getDmndCd() );
        dmndOrderConnectionEntity.setWoCd( dmndOrderConnectionDto.getWoCd() );
        dmndOrderConnectionEntity.setActiveYn( dmndOrderConnectionDto.getActiveYn() );

        return dmndOrderConnectionEntity;
    }

    @Override
    public DmndOrderConnectionDto toDto(DmndOrderConnectionEntity dmndOrderConnectionEntity) {
        // Null input returns null, matching toEntity.
        if ( dmndOrderConnectionEntity == null ) {
            return null;
        }

        DmndOrderConnectionDto dmndOrderConnectionDto = new DmndOrderConnectionDto();

        dmndOrderConnectionDto.setId( dmndOrderConnectionEntity.getId() );
        dmndOrderConnectionDto.setPlanScope( dmndOrderConnectionEntity.getPlanScope() );
        dmndOrderConnectionDto.setCreatedBy( dmndOrderConnectionEntity.getCreatedBy() );
        dmndOrderConnectionDto.setCreatedAt( dmndOrderConnectionEntity.getCreatedAt() );
        dmndOrderConnectionDto.setUpdatedBy( dmndOrderConnectionEntity.getUpdatedBy() );
        dmndOrderConnectionDto.setUpdatedAt( dmndOrderConnectionEntity.getUpdatedAt() );
        dmndOrderConnectionDto.setDmndCd( dmndOrderConnectionEntity.getDmndCd() );
        dmndOrderConnectionDto.setWoCd( dmndOrderConnectionEntity.getWoCd() );
        dmndOrderConnectionDto.setActiveYn( dmndOrderConnectionEntity.getActiveYn() );

        return dmndOrderConnectionDto;
    }
}
