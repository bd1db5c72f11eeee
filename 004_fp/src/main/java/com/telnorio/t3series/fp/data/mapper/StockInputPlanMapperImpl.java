/*
 * Converts a stock input plan row between its DTO and entity forms. Each method builds a fresh
 * target object and copies 26 properties one by one through getters and setters. toEntity and
 * toDto carry the same property set in the same order, so a property written by one method is read
 * back by the other. No conversion, defaulting or validation happens here: each value, null
 * included, is handed to the setter exactly as the getter returned it. Neither method keeps state,
 * so one instance serves every caller.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.StockInputPlanDto;
import com.telnorio.t3series.fp.data.entity.StockInputPlanEntity;

import org.springframework.stereotype.Component;

@Component
public class StockInputPlanMapperImpl implements StockInputPlanMapper {

    @Override
    public StockInputPlanEntity toEntity(StockInputPlanDto stockInputPlanDto) {
        // A null DTO returns null rather than an empty entity, so toEntity(null) is null and
        // callers must not assume a result.
        if ( stockInputPlanDto == null ) {
            return null;
        }

        StockInputPlanEntity stockInputPlanEntity = new StockInputPlanEntity();

        // The id and the created/updated audit values come only from the DTO, and this method does
        // not fill them in. A DTO with a null createdAt gives an entity with a null createdAt.
        stockInputPlanEntity.setId( stockInputPlanDto.getId() );
        stockInputPlanEntity.setPlanScope( stockInputPlanDto.getPlanScope() );
        stockInputPlanEntity.setCreatedBy( stockInputPlanDto.getCreatedBy() );
        stockInputPlanEntity.setCreatedAt( stockInputPlanDto.getCreatedAt() );
        stockInputPlanEntity.setUpdatedBy( stockInputPlanDto.getUpdatedBy() );
        stockInputPlanEntity.setUpdatedAt( stockInputPlanDto.getUpdatedAt() );
        stockInputPlanEntity.setVersionCd( stockInputPlanDto.getVersionCd() );
        stockInputPlanEntity.setPlantCd( stockInputPlanDto.getPlantCd() );
        stockInputPlanEntity.setPlantNm( stockInputPlanDto.getPlantNm() );
        stockInputPlanEntity.setStageCd( stockInputPlanDto.getStageCd() );
        stockInputPlanEntity.setStageNm( stockInputPlanDto.getStageNm() );
        stockInputPlanEntity.setStockCd( stockInputPlanDto.getStockCd() );
        // The availability timestamp and quantity are copied with no rounding or unit change, so a
        // DTO availQty of 50 becomes an entity availQty of 50.
        stockInputPlanEntity.setAvailTs( stockInputPlanDto.getAvailTs() );
        stockInputPlanEntity.setAvailQty( stockInputPlanDto.getAvailQty() );
        stockInputPlanEntity.setWoCd( stockInputPlanDto.getWoCd() );
        stockInputPlanEntity.setActivityId( stockInputPlanDto.getActivityId() );
        stockInputPlanEntity.setInventoryCd( stockInputPlanDto.getInventoryCd() );
        stockInputPlanEntity.setInventoryNm( stockInputPlanDto.getInventoryNm() );
        // Item group, item and route codes travel alongside their names. Each code and name is
        // copied separately, so nothing here checks that a name matches its code.
        stockInputPlanEntity.setItemParentGrpCd( stockInputPlanDto.getItemParentGrpCd() );
        stockInputPlanEntity.setItemParentGrpNm( stockInputPlanDto.getItemParentGrpNm() );
        stockInputPlanEntity.setItemCd( stockInputPlanDto.getItemCd() );
        stockInputPlanEntity.setItemNm( stockInputPlanDto.getItemNm() );
        stockInputPlanEntity.setItemClassCd( stockInputPlanDto.getItemClassCd() );
        stockInputPlanEntity.setItemUom( stockInputPlanDto.getItemUom() );
        stockInputPlanEntity.setRouteCd( stockInputPlanDto.getRouteCd() );
        stockInputPlanEntity.setRouteNm( stockInputPlanDto.getRouteNm() );

        return stockInputPlanEntity;
    }

    @Override
    public StockInputPlanDto toDto(StockInputPlanEntity stockInputPlanEntity) {
        // The same null rule holds in this direction: toDto(null) is null.
        if ( stockInputPlanEntity == null ) {
            return null;
        }

        StockInputPlanDto stockInputPlanDto = new StockInputPlanDto();

        // Mirrors toEntity field for field. A property added to one method but not the other would
        // be lost on a round trip through both.
        stockInputPlanDto.setId( stockInputPlanEntity.getId() );
        stockInputPlanDto.setPlanScope( stockInputPlanEntity.getPlanScope() );
        stockInputPlanDto.setCreatedBy( stockInputPlanEntity.getCreatedBy() );
        stockInputPlanDto.setCreatedAt( stockInputPlanEntity.getCreatedAt() );
        stockInputPlanDto.setUpdatedBy( stockInputPlanEntity.getUpdatedBy() );
        stockInputPlanDto.setUpdatedAt( stockInputPlanEntity.getUpdatedAt() );
        stockInputPlanDto.setVersionCd( stockInputPlanEntity.getVersionCd() );
        stockInputPlanDto.setPlantCd( stockInputPlanEntity.getPlantCd() );
        stockInputPlanDto.setPlantNm( stockInputPlanEntity.getPlantNm() );
        stockInputPlanDto.setStageCd( stockInputPlanEntity.getStageCd() );
        stockInputPlanDto.setStageNm( stockInputPlanEntity.getStageNm() );
        stockInputPlanDto.setStockCd( stockInputPlanEntity.getStockCd() );
        stockInputPlanDto.setAvailTs( stockInputPlanEntity.getAvailTs() );
        stockInputPlanDto.setAvailQty( stockInputPlanEntity.getAvailQty() );
        stockInputPlanDto.setWoCd( stockInputPlanEntity.getWoCd() );
        stockInputPlanDto.setActivityId( stockInputPlanEntity.getActivityId() );
        stockInputPlanDto.setInventoryCd( stockInputPlanEntity.getInventoryCd() );
        stockInputPlanDto.setInventoryNm( stockInputPlanEntity.getInventoryNm() );
        stockInputPlanDto.setItemParentGrpCd( stockInputPlanEntity.getItemParentGrpCd() );
        stockInputPlanDto.setItemParentGrpNm( stockInputPlanEntity.getItemParentGrpNm() );
        stockInputPlanDto.setItemCd( stockInputPlanEntity.getItemCd() );
        stockInputPlanDto.setItemNm( stockInputPlanEntity.getItemNm() );
        stockInputPlanDto.setItemClassCd( stockInputPlanEntity.getItemClassCd() );
        stockInputPlanDto.setItemUom( stockInputPlanEntity.getItemUom() );
        stockInputPlanDto.setRouteCd( stockInputPlanEntity.getRouteCd() );
        stockInputPlanDto.setRouteNm( stockInputPlanEntity.getRouteNm() );

        return stockInputPlanDto;
    }
}
