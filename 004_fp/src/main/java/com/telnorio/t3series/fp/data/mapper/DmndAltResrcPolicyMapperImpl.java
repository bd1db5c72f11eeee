/*
 * Converts DmndAltResrcPolicy records between DTO and entity for Spring injection. Besides the
 * shared id, plan scope and audit values, each record holds dmndCd, routeCd, altResourcePolicy,
 * forwardYn, ascendingYn and priority; both directions copy all twelve properties with no change.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndAltResrcPolicyDto;
import com.telnorio.t3series.fp.data.entity.DmndAltResrcPolicyEntity;

import org.springframework.stereotype.Component;

/*-----------------------------------------------------------------------------------------------

  @ implements DmndAltResrcPolicyMapper<br>
  @description [ 지정대체자원 정책 Mapping ]
  @set destinationEntity <DmndAltResrcPolicyEntity>
-----------------------------------------------------------------------------------------------*/
@Component
public class DmndAltResrcPolicyMapperImpl implements DmndAltResrcPolicyMapper {

    @Override
    public DmndAltResrcPolicyEntity toEntity(DmndAltResrcPolicyDto dto) {
        // A null DTO returns null, so callers never get a half-filled entity.
        if ( dto == null ) {
            return null;
        }

        DmndAltResrcPolicyEntity dmndAltResrcPolicyEntity = new DmndAltResrcPolicyEntity();

        dmndAltResrcPolicyEntity.setId( dto.getId() );
        dmndAltResrcPolicyEntity.setPlanScope( dto.getPlanScope() );
        dmndAltResrcPolicyEntity.setCreatedBy( dto.getCreatedBy() );
        dmndAltResrcPolicyEntity.setCreatedAt( dto.getCreatedAt() );
        dmndAltResrcPolicyEntity.setUpdatedBy( dto.getUpdatedBy() );
        dmndAltResrcPolicyEntity.setUpdatedAt( dto.getUpdatedAt() );
        // dmndCd and routeCd are copied without any lookup, so this mapper does not check that the
        // demand or route they name exists.
        dmndAltResrcPolicyEntity.setDmndCd( dto.getDmndCd() );
        dmndAltResrcPolicyEntity.setRouteCd( dto.getRouteCd() );
        dmndAltResrcPolicyEntity.setAltResourcePolicy( dto.getAltResourcePolicy() );
        // forwardYn and ascendingYn are passed through as they are; no default is filled in when
        // either is null.
        dmndAltResrcPolicyEntity.setForwardYn( dto.getForwardYn() );
        dmndAltResrcPolicyEntity.setAscendingYn( dto.getAscendingYn() );
        dmndAltResrcPolicyEntity.setPriority( dto.getPriority() );

        return dmndAltResrcPolicyEntity;
    }

    @Override
    public DmndAltResrcPolicyDto toDto(DmndAltResrcPolicyEntity entity) {
        // The same null rule as toEntity applies to a missing entity.
        if ( entity == null ) {
            return null;
        }

        DmndAltResrcPolicyDto dmndAltResrcPolicyDto = new DmndAltResrcPolicyDto();

        // Mirrors toEntity over the same twelve properties, so a DTO read back from an entity
        // holds the values the entity's getters returned.
        dmndAltResrcPolicyDto.setId( entity.getId() );
        dmndAltResrcPolicyDto.setPlanScope( entity.getPlanScope() );
        dmndAltResrcPolicyDto.setCreatedBy( entity.getCreatedBy() );
        dmndAltResrcPolicyDto.setCreatedAt( entity.getCreatedAt() );
        dmndAltResrcPolicyDto.setUpdatedBy( entity.getUpdatedBy() );
        dmndAltResrcPolicyDto.setUpdatedAt( entity.getUpdatedAt() );
        dmndAltResrcPolicyDto.setDmndCd( entity.getDmndCd() );
        dmndAltResrcPolicyDto.setRouteCd( entity.getRouteCd() );
        dmndAltResrcPolicyDto.setAltResourcePolicy( entity.getAltResourcePolicy() );
        dmndAltResrcPolicyDto.setForwardYn( entity.getForwardYn() );
        dmndAltResrcPolicyDto.setAscendingYn( entity.getAscendingYn() );
        dmndAltResrcPolicyDto.setPriority( entity.getPriority() );

        return dmndAltResrcPolicyDto;
    }
}
