/*
 * Copies delivery pattern data between DeliveryPatternDto and DeliveryPatternEntity as a Spring
 * component. Beyond the id, plan scope and audit values, it carries bodCd, deliveryStartTm and the
 * applyStartTs and applyEndTs pair, copying each as a whole value in both directions.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DeliveryPatternDto;
import com.telnorio.t3series.fp.data.entity.DeliveryPatternEntity;

import org.springframework.stereotype.Component;

/*-----------------------------------------------------------------------------------------------

  @ implements DeliveryPatternMapper<br>
  @description [ 납품 패턴 Mapping ]
  @set destinationEntity <DeliveryPatternEntity>
-----------------------------------------------------------------------------------------------*/
@Component
public class DeliveryPatternMapperImpl implements DeliveryPatternMapper {

    @Override
    public DeliveryPatternEntity toEntity(final DeliveryPatternDto dto) {
        // A null DTO returns null, so no entity is built for missing input.
        if ( dto == null ) {
            return null;
        }

        DeliveryPatternEntity deliveryPatternEntity = new DeliveryPatternEntity();

        deliveryPatternEntity.setId( dto.getId() );
        deliveryPatternEntity.setPlanScope( dto.getPlanScope() );
        deliveryPatternEntity.setCreatedBy( dto.getCreatedBy() );
        deliveryPatternEntity.setCreatedAt( dto.getCreatedAt() );
        deliveryPatternEntity.setUpdatedBy( dto.getUpdatedBy() );
        deliveryPatternEntity.setUpdatedAt( dto.getUpdatedAt() );
        deliveryPatternEntity.setBodCd( dto.getBodCd() );
        // The start time and the apply window are copied as given; nothing here checks that
        // applyStartTs comes before applyEndTs, so a null or inverted window reaches the entity
        // unchanged.
        deliveryPatternEntity.setDeliveryStartTm( dto.getDeliveryStartTm() );
        deliveryPatternEntity.setApplyStartTs( dto.getApplyStartTs() );
        deliveryPatternEntity.setApplyEndTs( dto.getApplyEndTs() );

        return deliveryPatternEntity;
    }

    @Override
    public DeliveryPatternDto toDto(final DeliveryPatternEntity entity) {
        if ( entity == null ) {
            return null;
        }

        DeliveryPatternDto deliveryPatternDto = new DeliveryPatternDto();

        // Reverses toEntity over the same ten properties; the null check above means a null entity
        // yields null rather than an empty DTO.
        deliveryPatternDto.setId( entity.getId() );
        deliveryPatternDto.setPlanScope( entity.getPlanScope() );
        deliveryPatternDto.setCreatedBy( entity.getCreatedBy() );
        deliveryPatternDto.setCreatedAt( entity.getCreatedAt() );
        deliveryPatternDto.setUpdatedBy( entity.getUpdatedBy() );
        deliveryPatternDto.setUpdatedAt( entity.getUpdatedAt() );
        deliveryPatternDto.setBodCd( entity.getBodCd() );
        deliveryPatternDto.setDeliveryStartTm( entity.getDeliveryStartTm() );
        deliveryPatternDto.setApplyStartTs( entity.getApplyStartTs() );
        deliveryPatternDto.setApplyEndTs( entity.getApplyEndTs() );

        return deliveryPatternDto;
    }
}
