/*
 * Converts common code rows between ComnCodeDto and ComnCodeEntity by copying nineteen properties
 * each way. These are the four audit values, srcId, grpCd, comnCd, comnCdNm, seq, descrip, the Yn
 * flags defaultValueYn, useYn and delYn, ifVal, and attr01Val through attr05Val. Each method
 * creates a new target and feeds every source getter directly into the matching setter, without
 * defaults or checks. With no fields, the class is stateless.
 */
package com.telnorio.t3series.common.mapper;

import com.telnorio.t3series.common.dto.ComnCodeDto;
import com.telnorio.t3series.common.entity.ComnCodeEntity;

import org.springframework.stereotype.Component;

/**
 * Injected as a Spring bean; it acts the same as the interface's static INSTANCE.
 */
@Component
public class ComnCodeMapperImpl implements ComnCodeMapper {

    @Override
    public ComnCodeEntity toEntity(ComnCodeDto dto) {
        // A null DTO maps to null, so a caller saving the result must check for null first.
        if ( dto == null ) {
            return null;
        }

        ComnCodeEntity comnCodeEntity = new ComnCodeEntity();

        comnCodeEntity.setCreateBy( dto.getCreateBy() );
        comnCodeEntity.setCreateDttm( dto.getCreateDttm() );
        comnCodeEntity.setModifyBy( dto.getModifyBy() );
        comnCodeEntity.setModifyDttm( dto.getModifyDttm() );
        // srcId, grpCd and comnCd are copied as given, with no check that any is present or
        // non-blank.
        comnCodeEntity.setSrcId( dto.getSrcId() );
        comnCodeEntity.setGrpCd( dto.getGrpCd() );
        comnCodeEntity.setComnCd( dto.getComnCd() );
        comnCodeEntity.setComnCdNm( dto.getComnCdNm() );
        comnCodeEntity.setSeq( dto.getSeq() );
        comnCodeEntity.setDescrip( dto.getDescrip() );
        // The Yn flags are copied verbatim with no defaulting. For example, a DTO whose useYn is
        // null yields an entity whose useYn is null.
        comnCodeEntity.setDefaultValueYn( dto.getDefaultValueYn() );
        comnCodeEntity.setIfVal( dto.getIfVal() );
        comnCodeEntity.setUseYn( dto.getUseYn() );
        comnCodeEntity.setDelYn( dto.getDelYn() );
        comnCodeEntity.setAttr01Val( dto.getAttr01Val() );
        comnCodeEntity.setAttr02Val( dto.getAttr02Val() );
        comnCodeEntity.setAttr03Val( dto.getAttr03Val() );
        comnCodeEntity.setAttr04Val( dto.getAttr04Val() );
        comnCodeEntity.setAttr05Val( dto.getAttr05Val() );

        return comnCodeEntity;
    }

    @Override
    public ComnCodeDto toDto(ComnCodeEntity entity) {
        // Same null rule as toEntity.
        if ( entity == null ) {
            return null;
        }

        ComnCodeDto comnCodeDto = new ComnCodeDto();

        comnCodeDto.setCreateBy( entity.getCreateBy() );
        comnCodeDto.setCreateDttm( entity.getCreateDttm() );
        comnCodeDto.setModifyBy( entity.getModifyBy() );
        comnCodeDto.setModifyDttm( entity.getModifyDttm() );
        // grpCd is set before srcId here, the reverse of toEntity, but the same nineteen
        // properties are copied in both methods.
        comnCodeDto.setGrpCd( entity.getGrpCd() );
        comnCodeDto.setSrcId( entity.getSrcId() );
        comnCodeDto.setComnCd( entity.getComnCd() );
        comnCodeDto.setComnCdNm( entity.getComnCdNm() );
        comnCodeDto.setSeq( entity.getSeq() );
        comnCodeDto.setDescrip( entity.getDescrip() );
        comnCodeDto.setDefaultValueYn( entity.getDefaultValueYn() );
        comnCodeDto.setIfVal( entity.getIfVal() );
        comnCodeDto.setUseYn( entity.getUseYn() );
        comnCodeDto.setDelYn( entity.getDelYn() );
        // The five attribute values carry over slot for slot, attr01Val to attr01Val and so on.
        comnCodeDto.setAttr01Val( entity.getAttr01Val() );
        comnCodeDto.setAttr02Val( entity.getAttr02Val() );
        comnCodeDto.setAttr03Val( entity.getAttr03Val() );
        comnCodeDto.setAttr04Val( entity.getAttr04Val() );
        comnCodeDto.setAttr05Val( entity.getAttr05Val() );

        return comnCodeDto;
    }
}
