/*
 * Copies a relation between two WIP items, a previous WIP id and a next WIP id, between its dto
 * and entity forms. Both methods return a new object or null, and copy the id, the plan scope,
 * four audit properties and the two WIP ids. The ids are placed back into the same slots, so the
 * direction of the link survives a round trip. Nothing here checks that the two ids differ or
 * refer to existing WIP records.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WipRelationDto;
import com.telnorio.t3series.fp.data.entity.WipRelationEntity;

import org.springframework.stereotype.Component;

/**
 * This is a stateless Spring bean, so concurrent use of the single instance needs no locking.
 */
@Component
public class WipRelationMapperImpl implements WipRelationMapper {

    @Override
    public WipRelationEntity toEntity(WipRelationDto wipRelationDto) {
        // A null dto returns null instead of an exception.
        if ( wipRelationDto == null ) {
            return null;
        }

        WipRelationEntity wipRelationEntity = new WipRelationEntity();

        wipRelationEntity.setId( wipRelationDto.getId() );
        wipRelationEntity.setPlanScope( wipRelationDto.getPlanScope() );
        wipRelationEntity.setCreatedBy( wipRelationDto.getCreatedBy() );
        wipRelationEntity.setCreatedAt( wipRelationDto.getCreatedAt() );
        wipRelationEntity.setUpdatedBy( wipRelationDto.getUpdatedBy() );
        wipRelationEntity.setUpdatedAt( wipRelationDto.getUpdatedAt() );
        // The previous and next ids must stay in these two matching slots. Swapping the setters
        // would reverse every link that is mapped.
        wipRelationEntity.setPrevWipId( wipRelationDto.getPrevWipId() );
        wipRelationEntity.setNextWipId( wipRelationDto.getNextWipId() );

        return wipRelationEntity;
    }

    @Override
    public WipRelationDto toDto(WipRelationEntity wipRelationEntity) {
        // A null entity maps to null.
        if ( wipRelationEntity == null ) {
            return null;
        }

        WipRelationDto wipRelationDto = new WipRelationDto();

        wipRelationDto.setId( wipRelationEntity.getId() );
        wipRelationDto.setPlanScope( wipRelationEntity.getPlanScope() );
        wipRelationDto.setCreatedBy( wipRelationEntity.getCreatedBy() );
        wipRelationDto.setCreatedAt( wipRelationEntity.getCreatedAt() );
        wipRelationDto.setUpdatedBy( wipRelationEntity.getUpdatedBy() );
        wipRelationDto.setUpdatedAt( wipRelationEntity.getUpdatedAt() );
        wipRelationDto.setPrevWipId( wipRelationEntity.getPrevWipId() );
        wipRelationDto.setNextWipId( wipRelationEntity.getNextWipId() );

        return wipRelationDto;
    }
}
