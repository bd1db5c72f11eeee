/*
 * Converts between DmndRoutePstDto and DmndRoutePstEntity, each method creating a new target and
 * copying ten properties from the source. The mapping is one to one in both directions. Nothing
 * checks that pst comes before pet or that either is set.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndRoutePstDto;
import com.telnorio.t3series.fp.data.entity.DmndRoutePstEntity;

import org.springframework.stereotype.Component;

@Component
public class DmndRoutePstMapperImpl implements DmndRoutePstMapper {

    @Override
    public DmndRoutePstEntity toEntity(DmndRoutePstDto dmndRoutePstDto) {
        // Null input gives null output; no entity is built.
        if ( dmndRoutePstDto == null ) {
            return null;
        }

        DmndRoutePstEntity dmndRoutePstEntity = new DmndRoutePstEntity();

        dmndRoutePstEntity.setId( dmndRoutePstDto.getId() );
        dmndRoutePstEntity.setPlanScope( dmndRoutePstDto.getPlanScope() );
        dmndRoutePstEntity.setCreatedBy( dmndRoutePstDto.getCreatedBy() );
        dmndRoutePstEntity.setCreatedAt( dmndRoutePstDto.getCreatedAt() );
        dmndRoutePstEntity.setUpdatedBy( dmndRoutePstDto.getUpdatedBy() );
        dmndRoutePstEntity.setUpdatedAt( dmndRoutePstDto.getUpdatedAt() );
        dmndRoutePstEntity.setDmndCd( dmndRoutePstDto.getDmndCd() );
        dmndRoutePstEntity.setRouteCd( dmndRoutePstDto.getRouteCd() );
        // The pst and pet values go straight from getter to setter with no conversion, so both
        // classes must declare compatible types for them.
        dmndRoutePstEntity.setPst( dmndRoutePstDto.getPst() );
        dmndRoutePstEntity.setPet( dmndRoutePstDto.getPet() );

        return dmndRoutePstEntity;
    }

    @Override
    public DmndRoutePstDto toDto(DmndRoutePstEntity dmndRoutePstEntity) {
        // A null entity gives a null DTO.
        if ( dmndRoutePstEntity == null ) {
            return null;
        }

        DmndRoutePstDto dmndRoutePstDto = new DmndRoutePstDto();

        // The same ten properties appear in the same order as in toEntity, so the two methods can
        // be compared line by line when a property is added.
        dmndRoutePstDto.setId( dmndRoutePstEntity.getId() );
        dmndRoutePstDto.setPlanScope( dmndRoutePstEntity.getPlanScope() );
        dmndRoutePstDto.setCreatedBy( dmndRoutePstEntity.getCreatedBy() );
        dmndRoutePstDto.setCreatedAt( dmndRoutePstEntity.getCreatedAt() );
        dmndRoutePstDto.setUpdatedBy( dmndRoutePstEntity.getUpdatedBy() );
        dmndRoutePstDto.setUpdatedAt( dmndRoutePstEntity.getUpdatedAt() );
        dmndRoutePstDto.setDmndCd( dmndRoutePstEntity.getDmndCd() );
        dmndRoutePstDto.setRouteCd( dmndRoutePstEntity.getRouteCd() );
        dmndRoutePstDto.setPst( dmndRoutePstEntity.getPst() );
        dmndRoutePstDto.setPet( dmndRoutePstEntity.getPet() );

        return dmndRoutePstDto;
    }
}
