/*
 * Converts container records between the transfer object and the persistence entity, as the Spring
 * bean behind ContainerMapper. Each direction builds a fresh target and copies the same ten
 * properties by getter and setter, so a round trip keeps exactly those properties and nothing
 * else.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ContainerDto;
import com.telnorio.t3series.fp.data.entity.ContainerEntity;

import org.springframework.stereotype.Component;

/*-----------------------------------------------------------------------------------------------

  @ implements ContainerMapper<br>
  @description [ Container Mapping ]
  @set destinationEntity <ContainerEntity>
-----------------------------------------------------------------------------------------------*/
@Component
public class ContainerMapperImpl implements ContainerMapper {

    @Override
    public ContainerEntity toEntity(final ContainerDto dto) {
        // A null source gives a null result rather than an empty object, so callers must check the
        // return for null.
        if ( dto == null ) {
            return null;
        }

        ContainerEntity containerEntity = new ContainerEntity();

        // The audit values (created and updated by and at) are taken from the DTO as given;
        // nothing is stamped here, so a null in the DTO becomes a null in the entity.
        containerEntity.setId( dto.getId() );
        containerEntity.setPlanScope( dto.getPlanScope() );
        containerEntity.setCreatedBy( dto.getCreatedBy() );
        containerEntity.setCreatedAt( dto.getCreatedAt() );
        containerEntity.setUpdatedBy( dto.getUpdatedBy() );
        containerEntity.setUpdatedAt( dto.getUpdatedAt() );
        containerEntity.setContainerCd( dto.getContainerCd() );
        containerEntity.setContainerNm( dto.getContainerNm() );
        containerEntity.setInitCnt( dto.getInitCnt() );
        containerEntity.setDescTxt( dto.getDescTxt() );

        return containerEntity;
    }

    @Override
    public ContainerDto toDto(final ContainerEntity entity) {
        if ( entity == null ) {
            return null;
        }

        ContainerDto containerDto = new ContainerDto();

        // Mirrors toEntity property for property; a field added to one direction must also be
        // added to the other, or it is dropped on the way back.
        containerDto.setId( entity.getId() );
        containerDto.setPlanScope( entity.getPlanScope() );
        containerDto.setCreatedBy( entity.getCreatedBy() );
        containerDto.setCreatedAt( entity.getCreatedAt() );
        containerDto.setUpdatedBy( entity.getUpdatedBy() );
        containerDto.setUpdatedAt( entity.getUpdatedAt() );
        containerDto.setContainerCd( entity.getContainerCd() );
        containerDto.setContainerNm( entity.getContainerNm() );
        containerDto.setInitCnt( entity.getInitCnt() );
        containerDto.setDescTxt( entity.getDescTxt() );

        return containerDto;
    }
}
