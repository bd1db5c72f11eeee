/*
 * Converts production limit records between ProdtnLimitDto and ProdtnLimitEntity by copying twelve
 * properties. These are the shared id, scope and audit fields plus limit type, limit code, period,
 * limit value, resource and priority. Each method returns null for null input and otherwise a new
 * object, and the class keeps no fields.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ProdtnLimitDto;
import com.telnorio.t3series.fp.data.entity.ProdtnLimitEntity;

import org.springframework.stereotype.Component;

@Component
public class ProdtnLimitMapperImpl implements ProdtnLimitMapper {

    @Override
    public ProdtnLimitEntity toEntity(ProdtnLimitDto dto) {
        // Null input stops here before any getter is called, so a missing DTO cannot cause a
        // NullPointerException in the lines below.
        if ( dto == null ) {
            return null;
        }

        ProdtnLimitEntity prodtnLimitEntity = new ProdtnLimitEntity();

        prodtnLimitEntity.setId( dto.getId() );
        prodtnLimitEntity.setPlanScope( dto.getPlanScope() );
        prodtnLimitEntity.setCreatedBy( dto.getCreatedBy() );
        prodtnLimitEntity.setCreatedAt( dto.getCreatedAt() );
        prodtnLimitEntity.setUpdatedBy( dto.getUpdatedBy() );
        prodtnLimitEntity.setUpdatedAt( dto.getUpdatedAt() );
        prodtnLimitEntity.setLimitTpCd( dto.getLimitTpCd() );
        prodtnLimitEntity.setProdtnLimitCd( dto.getProdtnLimitCd() );
        prodtnLimitEntity.setPeriodCd( dto.getPeriodCd() );
        // limitVal and priority get no range or sign check, so a zero or negative limit is handed
        // to the setter as it is.
        prodtnLimitEntity.setLimitVal( dto.getLimitVal() );
        prodtnLimitEntity.setResourceCd( dto.getResourceCd() );
        prodtnLimitEntity.setPriority( dto.getPriority() );

        return prodtnLimitEntity;
    }

    @Override
    public ProdtnLimitDto toDto(ProdtnLimitEntity entity) {
        if ( entity == null ) {
            return null;
        }

        ProdtnLimitDto prodtnLimitDto = new ProdtnLimitDto();

        prodtnLimitDto.setId( entity.getId() );
        prodtnLimitDto.setPlanScope( entity.getPlanScope() );
        prodtnLimitDto.setCreatedBy( entity.getCreatedBy() );
        prodtnLimitDto.setCreatedAt( entity.getCreatedAt() );
        prodtnLimitDto.setUpdatedBy( entity.getUpdatedBy() );
        prodtnLimitDto.setUpdatedAt( entity.getUpdatedAt() );
        // prodtnLimitCd and periodCd come before limitTpCd here, unlike toEntity, so match the two
        // methods by property name.
        prodtnLimitDto.setProdtnLimitCd( entity.getProdtnLimitCd() );
        prodtnLimitDto.setPeriodCd( entity.getPeriodCd() );
        prodtnLimitDto.setLimitTpCd( entity.getLimitTpCd() );
        prodtnLimitDto.setLimitVal( entity.getLimitVal() );
        prodtnLimitDto.setResourceCd( entity.getResourceCd() );
        prodtnLimitDto.setPriority( entity.getPriority() );

        return prodtnLimitDto;
    }
}
