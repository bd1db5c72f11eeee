/*
 * Maps JcTimeGrp records between DTO and entity form, copying thirteen properties each way. These
 * are the id, plan scope and audit fields, then resourceCd, the prev/next route group codes, the
 * prev/next JcTime values, timeUom and jcDivideTpCd. It is a stateless Spring @Component, and each
 * call builds a new target object.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.JcTimeGrpDto;
import com.telnorio.t3series.fp.data.entity.JcTimeGrpEntity;

import org.springframework.stereotype.Component;

@Component
public class JcTimeGrpMapperImpl implements JcTimeGrpMapper {

	@Override
	public JcTimeGrpEntity toEntity(JcTimeGrpDto jcTimeGrpDto) {
		// Null input short-circuits to null, so no partly filled entity is ever returned.
		if ( jcTimeGrpDto == null ) {
			return null;
		}

		JcTimeGrpEntity jcTimeGrpEntity = new JcTimeGrpEntity();

		jcTimeGrpEntity.setId( jcTimeGrpDto.getId() );
		jcTimeGrpEntity.setPlanScope( jcTimeGrpDto.getPlanScope() );
		jcTimeGrpEntity.setCreatedBy( jcTimeGrpDto.getCreatedBy() );
		jcTimeGrpEntity.setCreatedAt( jcTimeGrpDto.getCreatedAt() );
		jcTimeGrpEntity.setUpdatedBy( jcTimeGrpDto.getUpdatedBy() );
		jcTimeGrpEntity.setUpdatedAt( jcTimeGrpDto.getUpdatedAt() );
		jcTimeGrpEntity.setResourceCd( jcTimeGrpDto.getResourceCd() );
		jcTimeGrpEntity.setPrevRouteGrpCd( jcTimeGrpDto.getPrevRouteGrpCd() );
		jcTimeGrpEntity.setNextRouteGrpCd( jcTimeGrpDto.getNextRouteGrpCd() );
		// prevJcTime and nextJcTime are copied as raw values alongside timeUom, with no unit
		// conversion, so both times stay in whatever unit timeUom names.
		jcTimeGrpEntity.setPrevJcTime( jcTimeGrpDto.getPrevJcTime() );
		jcTimeGrpEntity.setNextJcTime( jcTimeGrpDto.getNextJcTime() );
		jcTimeGrpEntity.setTimeUom( jcTimeGrpDto.getTimeUom() );
		jcTimeGrpEntity.setJcDivideTpCd( jcTimeGrpDto.getJcDivideTpCd() );

		return jcTimeGrpEntity;
	}

	@Override
	public JcTimeGrpDto toDto(JcTimeGrpEntity jcTimeGrpEntity) {
		// The same thirteen properties are copied back in identical order, and a null entity again
		// gives null.
		if ( jcTimeGrpEntity == null ) {
			return null;
		}

		JcTimeGrpDto jcTimeGrpDto = new JcTimeGrpDto();

		jcTimeGrpDto.setId( jcTimeGrpEntity.getId() );
		jcTimeGrpDto.setPlanScope( jcTimeGrpEntity.getPlanScope() );
		jcTimeGrpDto.setCreatedBy( jcTimeGrpEntity.getCreatedBy() );
		jcTimeGrpDto.setCreatedAt( jcTimeGrpEntity.getCreatedAt() );
		jcTimeGrpDto.setUpdatedBy( jcTimeGrpEntity.getUpdatedBy() );
		jcTimeGrpDto.setUpdatedAt( jcTimeGrpEntity.getUpdatedAt() );
		jcTimeGrpDto.setResourceCd( jcTimeGrpEntity.getResourceCd() );
		jcTimeGrpDto.setPrevRouteGrpCd( jcTimeGrpEntity.getPrevRouteGrpCd() );
		jcTimeGrpDto.setNextRouteGrpCd( jcTimeGrpEntity.getNextRouteGrpCd() );
		jcTimeGrpDto.setPrevJcTime( jcTimeGrpEntity.getPrevJcTime() );
		jcTimeGrpDto.setNextJcTime( jcTimeGrpEntity.getNextJcTime() );
		jcTimeGrpDto.setTimeUom( jcTimeGrpEntity.getTimeUom() );
		jcTimeGrpDto.setJcDivideTpCd( jcTimeGrpEntity.getJcDivideTpCd() );

		return jcTimeGrpDto;
	}
}
