/*
 * Converts Site records between DTO and entity form. Each direction creates a new object and
 * copies ten properties: the six shared id, planScope and created/updated fields, plus siteCd,
 * siteNm, corporationCd and descTxt. The class keeps no state.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.SiteDto;
import com.telnorio.t3series.fp.data.entity.SiteEntity;

import org.springframework.stereotype.Component;

@Component
public class SiteMapperImpl implements SiteMapper {

    @Override
    public SiteEntity toEntity( SiteDto dto ) {
        // A null DTO returns null.
        if ( dto == null ) {
            return null;
        }

        SiteEntity siteEntity = new SiteEntity();

        siteEntity.setId( dto.getId() );
        siteEntity.setPlanScope( dto.getPlanScope() );
        siteEntity.setCreatedBy( dto.getCreatedBy() );
        siteEntity.setCreatedAt( dto.getCreatedAt() );
        siteEntity.setUpdatedBy( dto.getUpdatedBy() );
        siteEntity.setUpdatedAt( dto.getUpdatedAt() );
        siteEntity.setSiteCd( dto.getSiteCd() );
        siteEntity.setSiteNm( dto.getSiteNm() );
        siteEntity.setCorporationCd( dto.getCorporationCd() );
        siteEntity.setDescTxt( dto.getDescTxt() );

        return siteEntity;
    }

    @Override
    public SiteDto toDto( SiteEntity entity ) {
        // A null entity returns null.
        if ( entity == null ) {
            return null;
        }

        SiteDto siteDto = new SiteDto();

        siteDto.setId( entity.getId() );
        siteDto.setPlanScope( entity.getPlanScope() );
        siteDto.setCreatedBy( entity.getCreatedBy() );
        siteDto.setCreatedAt( entity.getCreatedAt() );
        siteDto.setUpdatedBy( entity.getUpdatedBy() );
        siteDto.setUpdatedAt( entity.getUpdatedAt() );
        // corporationCd is set first here but fourth in toEntity. Each line reads only from the
        // entity, so the order changes nothing.
        siteDto.setCorporationCd( entity.getCorporationCd() );
        siteDto.setSiteCd( entity.getSiteCd() );
        siteDto.setSiteNm( entity.getSiteNm() );
        siteDto.setDescTxt( entity.getDescTxt() );

        return siteDto;
    }
}
