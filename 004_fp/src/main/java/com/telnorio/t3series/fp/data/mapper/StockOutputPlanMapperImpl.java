/*
 * Converts a stock output plan row between its DTO and entity forms. Each method builds a fresh
 * target and copies 32 properties through getters and setters. Both methods carry the same
 * property set, but toDto sets descTxt before onHandYn and itemClassCd before itemNm, so compare
 * the two lists by name rather than by position. Values pass with no conversion, defaulting or
 * check, null included. Neither method keeps state between calls, so one instance can serve every
 * caller.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.StockOutputPlanDto;
import com.telnorio.t3series.fp.data.entity.StockOutputPlanEntity;

import org.springframework.stereotype.Component;

@Component
public class StockOutputPlanMapperImpl implements StockOutputPlanMapper {

    @Override
    public StockOutputPlanEntity toEntity(StockOutputPlanDto stockOutputPlanDto) {
        // A null DTO returns null rather than an empty entity, so toEntity(null) is null and
        // callers must check the result.
        if ( stockOutputPlanDto == null ) {
            return null;
        }

        StockOutputPlanEntity stockOutputPlanEntity = new StockOutputPlanEntity();

        // The id, plan scope and audit values come straight from the DTO. An entity built from a
        // DTO with a null createdBy has a null createdBy.
        stockOutputPlanEntity.setId( stockOutputPlanDto.getId() );
        stockOutputPlanEntity.setPlanScope( stockOutputPlanDto.getPlanScope() );
        stockOutputPlanEntity.setCreatedBy( stockOutputPlanDto.getCreatedBy() );
        stockOutputPlanEntity.setCreatedAt( stockOutputPlanDto.getCreatedAt() );
        stockOutputPlanEntity.setUpdatedBy( stockOutputPlanDto.getUpdatedBy() );
        stockOutputPlanEntity.setUpdatedAt( stockOutputPlanDto.getUpdatedAt() );
        // Version, plant, stage and stock codes and names are copied separately, so a code is
        // never checked against its name here.
        stockOutputPlanEntity.setVersionCd( stockOutputPlanDto.getVersionCd() );
        stockOutputPlanEntity.setPlantCd( stockOutputPlanDto.getPlantCd() );
        stockOutputPlanEntity.setPlantNm( stockOutputPlanDto.getPlantNm() );
        stockOutputPlanEntity.setStageCd( stockOutputPlanDto.getStageCd() );
        stockOutputPlanEntity.setStageNm( stockOutputPlanDto.getStageNm() );
        stockOutputPlanEntity.setStockCd( stockOutputPlanDto.getStockCd() );
        // onHandYn and the input work order code are passed through as given; this method does not
        // derive either one from the other.
        stockOutputPlanEntity.setOnHandYn( stockOutputPlanDto.getOnHandYn() );
        stockOutputPlanEntity.setDescTxt( stockOutputPlanDto.getDescTxt() );
        stockOutputPlanEntity.setInputWoCd( stockOutputPlanDto.getInputWoCd() );
        stockOutputPlanEntity.setInventoryCd( stockOutputPlanDto.getInventoryCd() );
        stockOutputPlanEntity.setInventoryNm( stockOutputPlanDto.getInventoryNm() );
        stockOutputPlanEntity.setItemParentGrpCd( stockOutputPlanDto.getItemParentGrpCd() );
        stockOutputPlanEntity.setItemParentGrpNm( stockOutputPlanDto.getItemParentGrpNm() );
        stockOutputPlanEntity.setItemCd( stockOutputPlanDto.getItemCd() );
        stockOutputPlanEntity.setItemNm( stockOutputPlanDto.getItemNm() );
        stockOutputPlanEntity.setItemClassCd( stockOutputPlanDto.getItemClassCd() );
        stockOutputPlanEntity.setItemUom( stockOutputPlanDto.getItemUom() );
        // The usable and expire timestamps and the usable quantity are copied independently, with
        // no check that usableTs falls before expireTs.
        stockOutputPlanEntity.setUsableTs( stockOutputPlanDto.getUsableTs() );
        stockOutputPlanEntity.setUsableQty( stockOutputPlanDto.getUsableQty() );
        stockOutputPlanEntity.setExpireTs( stockOutputPlanDto.getExpireTs() );
        // Work order, demand code and activity id pass unchanged; if any of them is null on the
        // DTO, it is null on the entity too.
        stockOutputPlanEntity.setWoCd( stockOutputPlanDto.getWoCd() );
        stockOutputPlanEntity.setDmndCd( stockOutputPlanDto.getDmndCd() );
        stockOutputPlanEntity.setActivityId( stockOutputPlanDto.getActivityId() );
        // The used timestamp and quantity are not compared with usableQty here; for example,
        // usableQty 10 and usedQty 12 are both copied as they are.
        stockOutputPlanEntity.setUsedTs( stockOutputPlanDto.getUsedTs() );
        stockOutputPlanEntity.setUsedQty( stockOutputPlanDto.getUsedQty() );
        stockOutputPlanEntity.setPeggingYn( stockOutputPlanDto.getPeggingYn() );

        return stockOutputPlanEntity;
    }

    @Override
    public StockOutputPlanDto toDto(StockOutputPlanEntity stockOutputPlanEntity) {
        // The same null rule holds for toDto: a null entity yields null.
        if ( stockOutputPlanEntity == null ) {
            return null;
        }

        StockOutputPlanDto stockOutputPlanDto = new StockOutputPlanDto();

        // Carries the same 32 properties as toEntity. A property added to only one method would be
        // dropped on a round trip.
        stockOutputPlanDto.setId( stockOutputPlanEntity.getId() );
        stockOutputPlanDto.setPlanScope( stockOutputPlanEntity.getPlanScope() );
        stockOutputPlanDto.setCreatedBy( stockOutputPlanEntity.getCreatedBy() );
        stockOutputPlanDto.setCreatedAt( stockOutputPlanEntity.getCreatedAt() );
        stockOutputPlanDto.setUpdatedBy( stockOutputPlanEntity.getUpdatedBy() );
        stockOutputPlanDto.setUpdatedAt( stockOutputPlanEntity.getUpdatedAt() );
        stockOutputPlanDto.setVersionCd( stockOutputPlanEntity.getVersionCd() );
        stockOutputPlanDto.setPlantCd( stockOutputPlanEntity.getPlantCd() );
        stockOutputPlanDto.setPlantNm( stockOutputPlanEntity.getPlantNm() );
        stockOutputPlanDto.setStageCd( stockOutputPlanEntity.getStageCd() );
        stockOutputPlanDto.setStageNm( stockOutputPlanEntity.getStageNm() );
        stockOutputPlanDto.setStockCd( stockOutputPlanEntity.getStockCd() );
        stockOutputPlanDto.setDescTxt( stockOutputPlanEntity.getDescTxt() );
        stockOutputPlanDto.setOnHandYn( stockOutputPlanEntity.getOnHandYn() );
        stockOutputPlanDto.setInputWoCd( stockOutputPlanEntity.getInputWoCd() );
        stockOutputPlanDto.setInventoryCd( stockOutputPlanEntity.getInventoryCd() );
        stockOutputPlanDto.setInventoryNm( stockOutputPlanEntity.getInventoryNm() );
        stockOutputPlanDto.setItemParentGrpCd( stockOutputPlanEntity.getItemParentGrpCd() );
        stockOutputPlanDto.setItemParentGrpNm( stockOutputPlanEntity.getItemParentGrpNm() );
        stockOutputPlanDto.setItemCd( stockOutputPlanEntity.getItemCd() );
        stockOutputPlanDto.setItemClassCd( stockOutputPlanEntity.getItemClassCd() );
        stockOutputPlanDto.setItemNm( stockOutputPlanEntity.getItemNm() );
        stockOutputPlanDto.setItemUom( stockOutputPlanEntity.getItemUom() );
        stockOutputPlanDto.setUsableTs( stockOutputPlanEntity.getUsableTs() );
        stockOutputPlanDto.setUsableQty( stockOutputPlanEntity.getUsableQty() );
        stockOutputPlanDto.setExpireTs( stockOutputPlanEntity.getExpireTs() );
        stockOutputPlanDto.setWoCd( stockOutputPlanEntity.getWoCd() );
        stockOutputPlanDto.setDmndCd( stockOutputPlanEntity.getDmndCd() );
        stockOutputPlanDto.setActivityId( stockOutputPlanEntity.getActivityId() );
        stockOutputPlanDto.setUsedTs( stockOutputPlanEntity.getUsedTs() );
        stockOutputPlanDto.setUsedQty( stockOutputPlanEntity.getUsedQty() );
        stockOutputPlanDto.setPeggingYn( stockOutputPlanEntity.getPeggingYn() );

        return stockOutputPlanDto;
    }
}
