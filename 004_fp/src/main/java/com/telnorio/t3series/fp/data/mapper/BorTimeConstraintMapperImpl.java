/*
 * Turns BorTimeConstraintDto into BorTimeConstraintEntity and back, building a new object on each
 * call and copying eleven properties from getter to setter. Besides the id, plan scope and audit
 * fields, it carries the route and resource codes, the constraint time, its type code and the
 * calendar-work flag. No value is converted or validated, so the constraint time keeps whatever
 * unit and meaning its type code gives it in both directions.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BorTimeConstraintDto;
import com.telnorio.t3series.fp.data.entity.BorTimeConstraintEntity;

import org.springframework.stereotype.Component;

@Component
public class BorTimeConstraintMapperImpl implements BorTimeConstraintMapper {

    /**
     * Returns null for null input. Otherwise every listed property is set, and any entity property
     * not listed here stays at its constructor default.
     */
    @Override
    public BorTimeConstraintEntity toEntity(BorTimeConstraintDto borTimeConstraintDto) {
        if ( borTimeConstraintDto == null ) {
            return null;
        }

        BorTimeConstraintEntity borTimeConstraintEntity = new BorTimeConstraintEntity();

        borTimeConstraintEntity.setId( borTimeConstraintDto.getId() );
        borTimeConstraintEntity.setPlanScope( borTimeConstraintDto.getPlanScope() );
        borTimeConstraintEntity.setCreatedBy( borTimeConstraintDto.getCreatedBy() );
        borTimeConstraintEntity.setCreatedAt( borTimeConstraintDto.getCreatedAt() );
        borTimeConstraintEntity.setUpdatedBy( borTimeConstraintDto.getUpdatedBy() );
        borTimeConstraintEntity.setUpdatedAt( borTimeConstraintDto.getUpdatedAt() );
        borTimeConstraintEntity.setRouteCd( borTimeConstraintDto.getRouteCd() );
        borTimeConstraintEntity.setResourceCd( borTimeConstraintDto.getResourceCd() );
        // The constraint time and its type code travel together; dropping either line would leave
        // the copied time without its interpretation, or the reverse.
        borTimeConstraintEntity.setConstraintTm( borTimeConstraintDto.getConstraintTm() );
        borTimeConstraintEntity.setConstraintTmTpCd( borTimeConstraintDto.getConstraintTmTpCd() );
        borTimeConstraintEntity.setCalendarWorkYn( borTimeConstraintDto.getCalendarWorkYn() );

        return borTimeConstraintEntity;
    }

    /**
     * Inverse of toEntity: it reads the same eleven properties from the entity into a new DTO, and
     * null in gives null out.
     */
    @Override
    public BorTimeConstraintDto toDto(BorTimeConstraintEntity borTimeConstraintEntity) {
        if ( borTimeConstraintEntity == null ) {
            return null;
        }

        BorTimeConstraintDto borTimeConstraintDto = new BorTimeConstraintDto();

        borTimeConstraintDto.setId( borTimeConstraintEntity.getId() );
        borTimeConstraintDto.setPlanScope( borTimeConstraintEntity.getPlanScope() );
        borTimeConstraintDto.setCreatedBy( borTimeConstraintEntity.getCreatedBy() );
        borTimeConstraintDto.setCreatedAt( borTimeConstraintEntity.getCreatedAt() );
        borTimeConstraintDto.setUpdatedBy( borTimeConstraintEntity.getUpdatedBy() );
        borTimeConstraintDto.setUpdatedAt( borTimeConstraintEntity.getUpdatedAt() );
        borTimeConstraintDto.setRouteCd( borTimeConstraintEntity.getRouteCd() );
        borTimeConstraintDto.setResourceCd( borTimeConstraintEntity.getResourceCd() );
        borTimeConstraintDto.setConstraintTm( borTimeConstraintEntity.getConstraintTm() );
        borTimeConstraintDto.setConstraintTmTpCd( borTimeConstraintEntity.getConstraintTmTpCd() );
        borTimeConstraintDto.setCalendarWorkYn( borTimeConstraintEntity.getCalendarWorkYn() );

        return borTimeConstraintDto;
    }
}
