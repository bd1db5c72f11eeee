/*
 * Copies WoResrcAssign records between WoResrcAssignDto and WoResrcAssignEntity in both
 * directions, one property at a time. Each call returns a new object built only from its argument,
 * and the class holds no state. It is a Spring bean for injection, and Mappers.getMapper also
 * instantiates it separately for the interface's INSTANCE constant.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoResrcAssignDto;
import com.telnorio.t3series.fp.data.entity.WoResrcAssignEntity;

import org.springframework.stereotype.Component;

@Component
public class WoResrcAssignMapperImpl implements WoResrcAssignMapper {

    /**
     * A null DTO gives null; otherwise a new entity receives woCd, routeCd, resourceCd and
     * assignYn plus id and audit fields, each unchanged.
     */
    @Override
    public WoResrcAssignEntity toEntity(WoResrcAssignDto woResrcAssignDto) {
        if ( woResrcAssignDto == null ) {
            return null;
        }

        WoResrcAssignEntity woResrcAssignEntity = new WoResrcAssignEntity();

        woResrcAssignEntity.setId( woResrcAssignDto.getId() );
        woResrcAssignEntity.setPlanScope( woResrcAssignDto.getPlanScope() );
        woResrcAssignEntity.setCreatedBy( woResrcAssignDto.getCreatedBy() );
        woResrcAssignEntity.setCreatedAt( woResrcAssignDto.getCreatedAt() );
        woResrcAssignEntity.setUpdatedBy( woResrcAssignDto.getUpdatedBy() );
        woResrcAssignEntity.setUpdatedAt( woResrcAssignDto.getUpdatedAt() );
        woResrcAssignEntity.setWoCd( woResrcAssignDto.getWoCd() );
        woResrcAssignEntity.setRouteCd( woResrcAssignDto.getRouteCd() );
        woResrcAssignEntity.setResourceCd( woResrcAssignDto.getResourceCd() );
        // assignYn passes through as given; the mapper neither validates it nor fills a default
        // when it is null.
        woResrcAssignEntity.setAssignYn( woResrcAssignDto.getAssignYn() );

        return woResrcAssignEntity;
    }

    /**
     * Reverse of toEntity with the same null handling and the same ten properties in the same
     * order; a property added to one method must be added to the other.
     */
    @Override
    public WoResrcAssignDto toDto(WoResrcAssignEntity woResrcAssignEntity) {
        if ( woResrcAssignEntity == null ) {
            return null;
        }

        WoResrcAssignDto woResrcAssignDto = new WoResrcAssignDto();

        woResrcAssignDto.setId( woResrcAssignEntity.getId() );
        woResrcAssignDto.setPlanScope( woResrcAssignEntity.getPlanScope() );
        woResrcAssignDto.setCreatedBy( woResrcAssignEntity.getCreatedBy() );
        woResrcAssignDto.setCreatedAt( woResrcAssignEntity.getCreatedAt() );
        woResrcAssignDto.setUpdatedBy( woResrcAssignEntity.getUpdatedBy() );
        woResrcAssignDto.setUpdatedAt( woResrcAssignEntity.getUpdatedAt() );
        woResrcAssignDto.setWoCd( woResrcAssignEntity.getWoCd() );
        woResrcAssignDto.setRouteCd( woResrcAssignEntity.getRouteCd() );
        woResrcAssignDto.setResourceCd( woResrcAssignEntity.getResourceCd() );
        woResrcAssignDto.setAssignYn( woResrcAssignEntity.getAssignYn() );

        return woResrcAssignDto;
    }
}
