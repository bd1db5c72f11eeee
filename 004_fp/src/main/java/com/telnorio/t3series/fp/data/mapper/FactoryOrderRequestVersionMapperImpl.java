/*
 * Converts factory order request version records between DTO and entity. Each direction creates
 * the target with a no-argument constructor and copies fifteen properties, each getter's value
 * going unchanged to the matching setter. The fifteen are the module, version and bucket codes,
 * four dates, confirmTs, useAccountYn, descTxt, the id and four audit fields. The two methods list
 * the same fifteen properties, so an entity mapped to a DTO and back keeps every listed value.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.FactoryOrderRequestVersionDto;
import com.telnorio.t3series.fp.data.entity.FactoryOrderRequestVersionEntity;

import org.springframework.stereotype.Component;

/**
 * As a Spring bean, this class is what injection points typed as FactoryOrderRequestVersionMapper
 * receive.
 */
@Component
public class FactoryOrderRequestVersionMapperImpl implements FactoryOrderRequestVersionMapper {

    @Override
    public FactoryOrderRequestVersionEntity toEntity(FactoryOrderRequestVersionDto factoryOrderRequestVersionDto) {
        // A null DTO returns null and creates no entity.
        if ( factoryOrderRequestVersionDto == null ) {
            return null;
        }

        FactoryOrderRequestVersionEntity factoryOrderRequestVersionEntity = new FactoryOrderRequestVersionEntity();

        // moduleCd, versionCd and bucketCd are copied as separate values. No check is made that
        // they are present or that they form a known combination.
        factoryOrderRequestVersionEntity.setModuleCd( factoryOrderRequestVersionDto.getModuleCd() );
        factoryOrderRequestVersionEntity.setVersionCd( factoryOrderRequestVersionDto.getVersionCd() );
        factoryOrderRequestVersionEntity.setBucketCd( factoryOrderRequestVersionDto.getBucketCd() );
        // The four dates are copied independently. Nothing here checks that startDt comes before
        // endDt, or where planDt and freezeDt fall. For example, a DTO whose startDt is later than
        // its endDt yields an entity with the same inverted range.
        factoryOrderRequestVersionEntity.setPlanDt( factoryOrderRequestVersionDto.getPlanDt() );
        factoryOrderRequestVersionEntity.setStartDt( factoryOrderRequestVersionDto.getStartDt() );
        factoryOrderRequestVersionEntity.setEndDt( factoryOrderRequestVersionDto.getEndDt() );
        factoryOrderRequestVersionEntity.setFreezeDt( factoryOrderRequestVersionDto.getFreezeDt() );
        // confirmTs is copied as is, so a null confirmTs on the DTO stays null on the entity.
        factoryOrderRequestVersionEntity.setConfirmTs( factoryOrderRequestVersionDto.getConfirmTs() );
        // useAccountYn is passed through without any interpretation of its value.
        factoryOrderRequestVersionEntity.setUseAccountYn( factoryOrderRequestVersionDto.getUseAccountYn() );
        factoryOrderRequestVersionEntity.setDescTxt( factoryOrderRequestVersionDto.getDescTxt() );
        // The id and the four audit fields are taken from the DTO. The mapper neither assigns ids
        // nor updates timestamps.
        factoryOrderRequestVersionEntity.setId( factoryOrderRequestVersionDto.getId() );
        factoryOrderRequestVersionEntity.setCreatedBy( factoryOrderRequestVersionDto.getCreatedBy() );
        factoryOrderRequestVersionEntity.setCreatedAt( factoryOrderRequestVersionDto.getCreatedAt() );
        factoryOrderRequestVersionEntity.setUpdatedBy( factoryOrderRequestVersionDto.getUpdatedBy() );
        factoryOrderRequestVersionEntity.setUpdatedAt( factoryOrderRequestVersionDto.getUpdatedAt() );

        return factoryOrderRequestVersionEntity;
    }

    @Override
    public FactoryOrderRequestVersionDto toDto(FactoryOrderRequestVersionEntity factoryOrderRequestVersionEntity) {
        // A null entity returns null, matching toEntity.
        if ( factoryOrderRequestVersionEntity == null ) {
            return null;
        }

        FactoryOrderRequestVersionDto factoryOrderRequestVersionDto = new FactoryOrderRequestVersionDto();

        // toDto sets the id first while toEntity sets it after descTxt. Only the set of properties
        // has to match between the two methods.
        factoryOrderRequestVersionDto.setId( factoryOrderRequestVersionEntity.getId() );
        factoryOrderRequestVersionDto.setModuleCd( factoryOrderRequestVersionEntity.getModuleCd() );
        factoryOrderRequestVersionDto.setVersionCd( factoryOrderRequestVersionEntity.getVersionCd() );
        factoryOrderRequestVersionDto.setBucketCd( factoryOrderRequestVersionEntity.getBucketCd() );
        // The dates come back unchanged and unchecked here, the same as in toEntity.
        factoryOrderRequestVersionDto.setPlanDt( factoryOrderRequestVersionEntity.getPlanDt() );
        factoryOrderRequestVersionDto.setStartDt( factoryOrderRequestVersionEntity.getStartDt() );
        factoryOrderRequestVersionDto.setEndDt( factoryOrderRequestVersionEntity.getEndDt() );
        factoryOrderRequestVersionDto.setFreezeDt( factoryOrderRequestVersionEntity.getFreezeDt() );
        factoryOrderRequestVersionDto.setConfirmTs( factoryOrderRequestVersionEntity.getConfirmTs() );
        factoryOrderRequestVersionDto.setUseAccountYn( factoryOrderRequestVersionEntity.getUseAccountYn() );
        factoryOrderRequestVersionDto.setDescTxt( factoryOrderRequestVersionEntity.getDescTxt() );
        factoryOrderRequestVersionDto.setCreatedBy( factoryOrderRequestVersionEntity.getCreatedBy() );
        factoryOrderRequestVersionDto.setCreatedAt( factoryOrderRequestVersionEntity.getCreatedAt() );
        factoryOrderRequestVersionDto.setUpdatedBy( factoryOrderRequestVersionEntity.getUpdatedBy() );
        factoryOrderRequestVersionDto.setUpdatedAt( factoryOrderRequestVersionEntity.getUpdatedAt() );

        return factoryOrderRequestVersionDto;
    }
}
