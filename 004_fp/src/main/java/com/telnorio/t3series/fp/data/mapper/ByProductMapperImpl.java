/*
 * Implements ByProductMapper by passing each listed property from a getter on one side to the
 * matching setter on the other, with no conversion or validation. The class holds no fields, so
 * the Spring bean and the INSTANCE object behave alike.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ByProductDto;
import com.telnorio.t3series.fp.data.entity.ByProductEntity;

import org.springframework.stereotype.Component;

@Component
public class ByProductMapperImpl implements ByProductMapper {

    @Override
    public ByProductEntity toEntity(ByProductDto dto) {
        // A null DTO gives a null entity instead of an exception, so callers must check the
        // result.
        if ( dto == null ) {
            return null;
        }

        // Any entity property not set below keeps whatever the no-argument constructor leaves in
        // it.
        ByProductEntity byProductEntity = new ByProductEntity();

        // All eleven properties, the id and four audit fields included, go across unchanged, so a
        // null on the DTO stays null on the entity.
        byProductEntity.setId( dto.getId() );
        byProductEntity.setPlanScope( dto.getPlanScope() );
        byProductEntity.setCreatedBy( dto.getCreatedBy() );
        byProductEntity.setCreatedAt( dto.getCreatedAt() );
        byProductEntity.setUpdatedBy( dto.getUpdatedBy() );
        byProductEntity.setUpdatedAt( dto.getUpdatedAt() );
        byProductEntity.setRouteCd( dto.getRouteCd() );
        byProductEntity.setInventoryCd( dto.getInventoryCd() );
        byProductEntity.setGrade( dto.getGrade() );
        byProductEntity.setOutputVal( dto.getOutputVal() );
        byProductEntity.setOutputValTpCd( dto.getOutputValTpCd() );

        return byProductEntity;
    }

    @Override
    public ByProductDto toDto(ByProductEntity entity) {
        // Mirror of toEntity: null in gives null out, and the same eleven properties flow back.
        if ( entity == null ) {
            return null;
        }

        ByProductDto byProductDto = new ByProductDto();

        byProductDto.setId( entity.getId() );
        byProductDto.setPlanScope( entity.getPlanScope() );
        byProductDto.setCreatedBy( entity.getCreatedBy() );
        byProductDto.setCreatedAt( entity.getCreatedAt() );
        byProductDto.setUpdatedBy( entity.getUpdatedBy() );
        byProductDto.setUpdatedAt( entity.getUpdatedAt() );
        byProductDto.setRouteCd( entity.getRouteCd() );
        byProductDto.setInventoryCd( entity.getInventoryCd() );
        byProductDto.setGrade( entity.getGrade() );
        byProductDto.setOutputVal( entity.getOutputVal() );
        byProductDto.setOutputValTpCd( entity.getOutputValTpCd() );

        return byProductDto;
    }
}
