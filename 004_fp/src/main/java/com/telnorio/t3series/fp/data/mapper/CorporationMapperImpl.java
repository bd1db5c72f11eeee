/*
 * Implements CorporationMapper as a Spring component, turning a corporation DTO into a new entity
 * and an entity into a new DTO. Both directions copy the same nine properties one setter at a
 * time, with no conversion, defaults or validation.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.CorporationDto;
import com.telnorio.t3series.fp.data.entity.CorporationEntity;

import org.springframework.stereotype.Component;

/*-----------------------------------------------------------------------------------------------

  @ implements CorporationMapper<br>
  @description [ 법인 Mapping ]
  @set destinationEntity <CorporationEntity>
-----------------------------------------------------------------------------------------------*/
@Component
public class CorporationMapperImpl implements CorporationMapper {

    @Override
    public CorporationEntity toEntity(final CorporationDto dto) {
        // Null in, null out: no empty entity is created for a missing DTO.
        if ( dto == null ) {
            return null;
        }

        CorporationEntity corporationEntity = new CorporationEntity();

        corporationEntity.setId( dto.getId() );
        // The plan scope and the four audit values are copied as given, so the caller decides what
        // they hold before the entity is used.
        corporationEntity.setPlanScope( dto.getPlanScope() );
        corporationEntity.setCreatedBy( dto.getCreatedBy() );
        corporationEntity.setCreatedAt( dto.getCreatedAt() );
        corporationEntity.setUpdatedBy( dto.getUpdatedBy() );
        corporationEntity.setUpdatedAt( dto.getUpdatedAt() );
        corporationEntity.setCorporationCd( dto.getCorporationCd() );
        corporationEntity.setCorporationNm( dto.getCorporationNm() );
        corporationEntity.setDescTxt( dto.getDescTxt() );

        return corporationEntity;
    }

    @Override
    public CorporationDto toDto(final CorporationEntity entity) {
        // The same null rule as toEntity applies, so a missing entity yields null.
        if ( entity == null ) {
            return null;
        }

        CorporationDto corporationDto = new CorporationDto();

        // The property list must match toEntity; a property copied only one way is lost when an
        // entity is read back into a DTO.
        corporationDto.setId( entity.getId() );
        corporationDto.setPlanScope( entity.getPlanScope() );
        corporationDto.setCreatedBy( entity.getCreatedBy() );
        corporationDto.setCreatedAt( entity.getCreatedAt() );
        corporationDto.setUpdatedBy( entity.getUpdatedBy() );
        corporationDto.setUpdatedAt( entity.getUpdatedAt() );
        corporationDto.setCorporationCd( entity.getCorporationCd() );
        corporationDto.setCorporationNm( entity.getCorporationNm() );
        corporationDto.setDescTxt( entity.getDescTxt() );

        return corporationDto;
    }
}
