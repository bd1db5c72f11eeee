/*
 * Copies the pairing of a WIP id with a resource code between WipResrcDto and WipResrcEntity. Each
 * direction creates a new object and copies eight properties unchanged: the id, the plan scope,
 * four audit properties, the WIP id and the resource code. Neither method keeps state or reaches
 * other components, so calls can happen in any order.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WipResrcDto;
import com.telnorio.t3series.fp.data.entity.WipResrcEntity;

import org.springframework.stereotype.Component;

/**
 * Exposed as a Spring bean for injection by type.
 */
@Component
public class WipResrcMapperImpl implements WipResrcMapper {

    @Override
    public WipResrcEntity toEntity(WipResrcDto wipResrcDto) {
        // Returns null for a null dto, so mapping an absent value does not fail.
        if ( wipResrcDto == null ) {
            return null;
        }

        WipResrcEntity wipResrcEntity = new WipResrcEntity();

        wipResrcEntity.setId( wipResrcDto.getId() );
        wipResrcEntity.setPlanScope( wipResrcDto.getPlanScope() );
        wipResrcEntity.setCreatedBy( wipResrcDto.getCreatedBy() );
        wipResrcEntity.setCreatedAt( wipResrcDto.getCreatedAt() );
        wipResrcEntity.setUpdatedBy( wipResrcDto.getUpdatedBy() );
        wipResrcEntity.setUpdatedAt( wipResrcDto.getUpdatedAt() );
        wipResrcEntity.setWipId( wipResrcDto.getWipId() );
        // The resource code is passed through without checks. An unknown or null code reaches the
        // entity unchanged.
        wipResrcEntity.setResourceCd( wipResrcDto.getResourceCd() );

        return wipResrcEntity;
    }

    @Override
    public WipResrcDto toDto(WipResrcEntity wipResrcEntity) {
        // A null entity gives a null dto, matching toEntity.
        if ( wipResrcEntity == null ) {
            return null;
        }

        WipResrcDto wipResrcDto = new WipResrcDto();

        wipResrcDto.setId( wipResrcEntity.getId() );
        wipResrcDto.setPlanScope( wipResrcEntity.getPlanScope() );
        wipResrcDto.setCreatedBy( wipResrcEntity.getCreatedBy() );
        wipResrcDto.setCreatedAt( wipResrcEntity.getCreatedAt() );
        wipResrcDto.setUpdatedBy( wipResrcEntity.getUpdatedBy() );
        wipResrcDto.setUpdatedAt( wipResrcEntity.getUpdatedAt() );
        wipResrcDto.setWipId( wipResrcEntity.getWipId() );
        wipResrcDto.setResourceCd( wipResrcEntity.getResourceCd() );

        return wipResrcDto;
    }
}
