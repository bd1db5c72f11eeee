/*
 * Converts factory order demand records between DTO and entity. Both directions use a no-argument
 * constructor and setters and copy the same twelve properties: version, demand, plant, item and
 * account codes, requestTs, requestQty, id and four audit fields. Nothing is validated or
 * converted, so the output holds exactly the input's values, nulls included.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.FactoryOrderDemandDto;
import com.telnorio.t3series.fp.data.entity.FactoryOrderDemandEntity;

import org.springframework.stereotype.Component;

@Component
public class FactoryOrderDemandMapperImpl implements FactoryOrderDemandMapper {

    @Override
    public FactoryOrderDemandEntity toEntity(FactoryOrderDemandDto factoryOrderDemandDto) {
        // Null in gives null out; no empty entity is created.
        if ( factoryOrderDemandDto == null ) {
            return null;
        }

        FactoryOrderDemandEntity factoryOrderDemandEntity = new FactoryOrderDemandEntity();

        // The code properties are copied one by one. Nothing checks that versionCd, demandCd,
        // plantCd, itemCd or accountCd are present.
        factoryOrderDemandEntity.setVersionCd( factoryOrderDemandDto.getVersionCd() );
        factoryOrderDemandEntity.setDemandCd( factoryOrderDemandDto.getDemandCd() );
        factoryOrderDemandEntity.setPlantCd( factoryOrderDemandDto.getPlantCd() );
        factoryOrderDemandEntity.setItemCd( factoryOrderDemandDto.getItemCd() );
        factoryOrderDemandEntity.setAccountCd( factoryOrderDemandDto.getAccountCd() );
        factoryOrderDemandEntity.setRequestTs( factoryOrderDemandDto.getRequestTs() );
        // requestQty is passed through with no range check, so a zero or negative quantity on the
        // DTO reaches the entity unchanged.
        factoryOrderDemandEntity.setRequestQty( factoryOrderDemandDto.getRequestQty() );
        // The id and audit fields come from the DTO as given. The mapper does not stamp createdAt
        // or updatedAt itself.
        factoryOrderDemandEntity.setId( factoryOrderDemandDto.getId() );
        factoryOrderDemandEntity.setCreatedBy( factoryOrderDemandDto.getCreatedBy() );
        factoryOrderDemandEntity.setCreatedAt( factoryOrderDemandDto.getCreatedAt() );
        factoryOrderDemandEntity.setUpdatedBy( factoryOrderDemandDto.getUpdatedBy() );
        factoryOrderDemandEntity.setUpdatedAt( factoryOrderDemandDto.getUpdatedAt() );

        return factoryOrderDemandEntity;
    }

    @Override
    public FactoryOrderDemandDto toDto(FactoryOrderDemandEntity factoryOrderDemandEntity) {
        // A null entity yields null, matching toEntity.
        if ( factoryOrderDemandEntity == null ) {
            return null;
        }

        FactoryOrderDemandDto factoryOrderDemandDto = new FactoryOrderDemandDto();

        // toDto sets the id first while toEntity sets it in the middle of the list. Only the set
        // of copied properties has to match between the two methods.
        factoryOrderDemandDto.setId( factoryOrderDemandEntity.getId() );
        factoryOrderDemandDto.setVersionCd( factoryOrderDemandEntity.getVersionCd() );
        factoryOrderDemandDto.setDemandCd( factoryOrderDemandEntity.getDemandCd() );
        factoryOrderDemandDto.setPlantCd( factoryOrderDemandEntity.getPlantCd() );
        factoryOrderDemandDto.setItemCd( factoryOrderDemandEntity.getItemCd() );
        factoryOrderDemandDto.setAccountCd( factoryOrderDemandEntity.getAccountCd() );
        factoryOrderDemandDto.setRequestTs( factoryOrderDemandEntity.getRequestTs() );
        factoryOrderDemandDto.setRequestQty( factoryOrderDemandEntity.getRequestQty() );
        factoryOrderDemandDto.setCreatedBy( factoryOrderDemandEntity.getCreatedBy() );
        factoryOrderDemandDto.setCreatedAt( factoryOrderDemandEntity.getCreatedAt() );
        factoryOrderDemandDto.setUpdatedBy( factoryOrderDemandEntity.getUpdatedBy() );
        factoryOrderDemandDto.setUpdatedAt( factoryOrderDemandEntity.getUpdatedAt() );

        return factoryOrderDemandDto;
    }
}
