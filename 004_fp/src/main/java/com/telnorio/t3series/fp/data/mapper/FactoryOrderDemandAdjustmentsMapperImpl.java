/*
 * Converts factory order demand adjustment records between DTO and entity. toEntity builds the
 * entity with its no-argument constructor and setters, while toDto assembles the DTO through its
 * builder. Nine properties travel each way: versionCd, adjustCd, plantCd, itemCd, accountCd,
 * requestTs, requestSeq, requestQty and id. Neither method sets createdBy, createdAt, updatedBy or
 * updatedAt.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.FactoryOrderDemandAdjustmentsDto;
import com.telnorio.t3series.fp.data.entity.FactoryOrderDemandAdjustmentsEntity;

import org.springframework.stereotype.Component;

/**
 * toEntity copies the id, and toDto sets it on the built DTO. An entity mapped to a DTO and
 * back therefore gets its id from the original entity.
 */
@Component
public class FactoryOrderDemandAdjustmentsMapperImpl implements FactoryOrderDemandAdjustmentsMapper {

    @Override
    public FactoryOrderDemandAdjustmentsEntity toEntity(FactoryOrderDemandAdjustmentsDto factoryOrderDemandAdjustmentsDto) {
        // A null DTO yields null.
        if ( factoryOrderDemandAdjustmentsDto == null ) {
            return null;
        }

        FactoryOrderDemandAdjustmentsEntity factoryOrderDemandAdjustmentsEntity = new FactoryOrderDemandAdjustmentsEntity();

        // Unlike the FactoryOrderDemand mapping, no audit fields are copied onto the entity in
        // this method.
        factoryOrderDemandAdjustmentsEntity.setVersionCd( factoryOrderDemandAdjustmentsDto.getVersionCd() );
        factoryOrderDemandAdjustmentsEntity.setAdjustCd( factoryOrderDemandAdjustmentsDto.getAdjustCd() );
        factoryOrderDemandAdjustmentsEntity.setPlantCd( factoryOrderDemandAdjustmentsDto.getPlantCd() );
        factoryOrderDemandAdjustmentsEntity.setItemCd( factoryOrderDemandAdjustmentsDto.getItemCd() );
        factoryOrderDemandAdjustmentsEntity.setAccountCd( factoryOrderDemandAdjustmentsDto.getAccountCd() );
        factoryOrderDemandAdjustmentsEntity.setRequestTs( factoryOrderDemandAdjustmentsDto.getRequestTs() );
        // requestTs and requestSeq are copied as separate values. Nothing here checks them for
        // order or uniqueness, so two adjustments with the same pair both map without complaint.
        factoryOrderDemandAdjustmentsEntity.setRequestSeq( factoryOrderDemandAdjustmentsDto.getRequestSeq() );
        factoryOrderDemandAdjustmentsEntity.setRequestQty( factoryOrderDemandAdjustmentsDto.getRequestQty() );
        // The id is copied last. Setting it earlier would give the same result, because each
        // setter touches only its own property.
        factoryOrderDemandAdjustmentsEntity.setId( factoryOrderDemandAdjustmentsDto.getId() );

        return factoryOrderDemandAdjustmentsEntity;
    }

    @Override
    public FactoryOrderDemandAdjustmentsDto toDto(FactoryOrderDemandAdjustmentsEntity factoryOrderDemandAdjustmentsEntity) {
        // A null entity yields null, the same as toEntity.
        if ( factoryOrderDemandAdjustmentsEntity == null ) {
            return null;
        }

        // This variable holds a builder, not a DTO, until build() is called.
        FactoryOrderDemandAdjustmentsDto.FactoryOrderDemandAdjustmentsDtoBuilder factoryOrderDemandAdjustmentsDto = FactoryOrderDemandAdjustmentsDto.builder();

        factoryOrderDemandAdjustmentsDto.versionCd( factoryOrderDemandAdjustmentsEntity.getVersionCd() );
        factoryOrderDemandAdjustmentsDto.adjustCd( factoryOrderDemandAdjustmentsEntity.getAdjustCd() );
        factoryOrderDemandAdjustmentsDto.plantCd( factoryOrderDemandAdjustmentsEntity.getPlantCd() );
        factoryOrderDemandAdjustmentsDto.itemCd( factoryOrderDemandAdjustmentsEntity.getItemCd() );
        factoryOrderDemandAdjustmentsDto.accountCd( factoryOrderDemandAdjustmentsEntity.getAccountCd() );
        // requestQty comes before requestTs and requestSeq here, which differs from toEntity. What
        // must match between the two methods is the set of properties, not their order.
        factoryOrderDemandAdjustmentsDto.requestQty( factoryOrderDemandAdjustmentsEntity.getRequestQty() );
        factoryOrderDemandAdjustmentsDto.requestTs( factoryOrderDemandAdjustmentsEntity.getRequestTs() );
        factoryOrderDemandAdjustmentsDto.requestSeq( factoryOrderDemandAdjustmentsEntity.getRequestSeq() );

        FactoryOrderDemandAdjustmentsDto dto = factoryOrderDemandAdjustmentsDto.build();
        // This must come after build(), because the id goes onto the finished DTO and not through
        // the builder.
        dto.setId( factoryOrderDemandAdjustmentsEntity.getId() );
        return dto;
    }
}
