/*
 * Copies WoRoutePst records between WoRoutePstDto and WoRoutePstEntity in both directions, one
 * property at a time. Both methods build a fresh target from the argument alone and hold no state.
 * The class is registered as a Spring bean and is also instantiated separately by
 * Mappers.getMapper for the interface's INSTANCE constant.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoRoutePstDto;
import com.telnorio.t3series.fp.data.entity.WoRoutePstEntity;

import org.springframework.stereotype.Component;

@Component
public class WoRoutePstMapperImpl implements WoRoutePstMapper {

    /**
     * A null DTO yields null; otherwise a new entity is filled and returned, never an existing one
     * updated.
     */
    @Override
    public WoRoutePstEntity toEntity(WoRoutePstDto woRoutePstDto) {
        if ( woRoutePstDto == null ) {
            return null;
        }

        WoRoutePstEntity woRoutePstEntity = new WoRoutePstEntity();

        woRoutePstEntity.setId( woRoutePstDto.getId() );
        woRoutePstEntity.setPlanScope( woRoutePstDto.getPlanScope() );
        woRoutePstEntity.setCreatedBy( woRoutePstDto.getCreatedBy() );
        woRoutePstEntity.setCreatedAt( woRoutePstDto.getCreatedAt() );
        woRoutePstEntity.setUpdatedBy( woRoutePstDto.getUpdatedBy() );
        woRoutePstEntity.setUpdatedAt( woRoutePstDto.getUpdatedAt() );
        woRoutePstEntity.setWoCd( woRoutePstDto.getWoCd() );
        woRoutePstEntity.setRouteCd( woRoutePstDto.getRouteCd() );
        // pst and pet are copied independently; nothing here checks that one comes before the
        // other or that either is set.
        woRoutePstEntity.setPst( woRoutePstDto.getPst() );
        woRoutePstEntity.setPet( woRoutePstDto.getPet() );

        return woRoutePstEntity;
    }

    /**
     * Reverse of toEntity with identical null handling and property order; a new property needs a
     * line in both methods or it is lost one way.
     */
    @Override
    public WoRoutePstDto toDto(WoRoutePstEntity woRoutePstEntity) {
        if ( woRoutePstEntity == null ) {
            return null;
        }

        WoRoutePstDto woRoutePstDto = new WoRoutePstDto();

        woRoutePstDto.setId( woRoutePstEntity.getId() );
        woRoutePstDto.setPlanScope( woRoutePstEntity.getPlanScope() );
        woRoutePstDto.setCreatedBy( woRoutePstEntity.getCreatedBy() );
        woRoutePstDto.setCreatedAt( woRoutePstEntity.getCreatedAt() );
        woRoutePstDto.setUpdatedBy( woRoutePstEntity.getUpdatedBy() );
        woRoutePstDto.setUpdatedAt( woRoutePstEntity.getUpdatedAt() );
        woRoutePstDto.setWoCd( woRoutePstEntity.getWoCd() );
        woRoutePstDto.setRouteCd( woRoutePstEntity.getRouteCd() );
        woRoutePstDto.setPst( woRoutePstEntity.getPst() );
        woRoutePstDto.setPet( woRoutePstEntity.getPet() );

        return woRoutePstDto;
    }
}
