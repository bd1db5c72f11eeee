/*
 * Converts links between a previous and a next code, with an active flag, between
 * WoOrderConnectionDto and WoOrderConnectionEntity by copying the same nine properties field by
 * field in each direction. Each call returns a new object, only reads its argument and maps null
 * to null.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoOrderConnectionDto;
import com.telnorio.t3series.fp.data.entity.WoOrderConnectionEntity;

import org.springframework.stereotype.Component;

/**
 * Spring bean with no fields; one instance serves every caller.
 */
@Component
public class WoOrderConnectionMapperImpl implements WoOrderConnectionMapper {

    @Override
    public WoOrderConnectionEntity toEntity(WoOrderConnectionDto dto) {
        // Null in, null out.
        if ( dto == null ) {
            return null;
        }

        WoOrderConnectionEntity woOrderConnectionEntity = new WoOrderConnectionEntity();

        woOrderConnectionEntity.setId( dto.getId() );
        woOrderConnectionEntity.setPlanScope( dto.getPlanScope() );
        woOrderConnectionEntity.setCreatedBy( dto.getCreatedBy() );
        woOrderConnectionEntity.setCreatedAt( dto.getCreatedAt() );
        woOrderConnectionEntity.setUpdatedBy( dto.getUpdatedBy() );
        woOrderConnectionEntity.setUpdatedAt( dto.getUpdatedAt() );
        // prevWoCd and nextWoCd keep their order; swapping them would reverse the link.
        woOrderConnectionEntity.setPrevWoCd( dto.getPrevWoCd() );
        woOrderConnectionEntity.setNextWoCd( dto.getNextWoCd() );
        // activeYn is copied as given, whatever its value; nothing is filtered out.
        woOrderConnectionEntity.setActiveYn( dto.getActiveYn() );

        return woOrderConnectionEntity;
    }

    @Override
    public WoOrderConnectionDto toDto(WoOrderConnectionEntity entity) {
        // Same null rule as toEntity.
        if ( entity == null ) {
            return null;
        }

        WoOrderConnectionDto woOrderConnectionDto = new WoOrderConnectionDto();

        woOrderConnectionDto.setId( entity.getId() );
        woOrderConnectionDto.setPlanScope( entity.getPlanScope() );
        woOrderConnectionDto.setCreatedBy( entity.getCreatedBy() );
        woOrderConnectionDto.setCreatedAt( entity.getCreatedAt() );
        woOrderConnectionDto.setUpdatedBy( entity.getUpdatedBy() );
        woOrderConnectionDto.setUpdatedAt( entity.getUpdatedAt() );
        woOrderConnectionDto.setPrevWoCd( entity.getPrevWoCd() );
        woOrderConnectionDto.setNextWoCd( entity.getNextWoCd() );
        woOrderConnectionDto.setActiveYn( entity.getActiveYn() );

        return woOrderConnectionDto;
    }
}
