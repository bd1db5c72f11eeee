/*
 * Copies a stock-policy record field by field between WoStockPolicyDto and WoStockPolicyEntity.
 * Each method builds a new target and passes every value straight from getter to setter, with no
 * conversion or defaulting. The two methods list the same twelve fields in the same order, so a
 * field added to the DTO and entity must be added to both.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoStockPolicyDto;
import com.telnorio.t3series.fp.data.entity.WoStockPolicyEntity;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so it can be injected where WoStockPolicyMapper is requested; the
 * interface's INSTANCE constant resolves to this same class.
 */
@Component
public class WoStockPolicyMapperImpl implements WoStockPolicyMapper {

    @Override
    public WoStockPolicyEntity toEntity(WoStockPolicyDto woStockPolicyDto) {
        // A null DTO gives null rather than an empty entity, so callers must check the result.
        if (woStockPolicyDto == null)
            return null;

        WoStockPolicyEntity woStockPolicyEntity = new WoStockPolicyEntity();

        // The id is carried over unchanged, so a DTO with id 42 gives an entity with id 42; the
        // mapper never assigns or clears it.
        woStockPolicyEntity.setId(woStockPolicyDto.getId());
        woStockPolicyEntity.setPlanScope(woStockPolicyDto.getPlanScope());
        woStockPolicyEntity.setCreatedBy(woStockPolicyDto.getCreatedBy());
        // Audit fields are copied as given; nothing here stamps the current user or time.
        woStockPolicyEntity.setCreatedAt(woStockPolicyDto.getCreatedAt());
        woStockPolicyEntity.setUpdatedBy(woStockPolicyDto.getUpdatedBy());
        woStockPolicyEntity.setUpdatedAt(woStockPolicyDto.getUpdatedAt());
        woStockPolicyEntity.setInventoryCd(woStockPolicyDto.getInventoryCd());
        woStockPolicyEntity.setWoCd(woStockPolicyDto.getWoCd());
        woStockPolicyEntity.setPolicyTpCd(woStockPolicyDto.getPolicyTpCd());
        woStockPolicyEntity.setPolicy(woStockPolicyDto.getPolicy());
        woStockPolicyEntity.setPriority(woStockPolicyDto.getPriority());
        woStockPolicyEntity.setAscendingYn(woStockPolicyDto.getAscendingYn());

        return woStockPolicyEntity;
    }

    @Override
    public WoStockPolicyDto toDto(WoStockPolicyEntity woStockPolicyEntity) {
        // Same null rule as toEntity, so null passes through in both directions.
        if (woStockPolicyEntity == null)
            return null;
        
        WoStockPolicyDto woStockPolicyDto = new WoStockPolicyDto();

        woStockPolicyDto.setId(woStockPolicyEntity.getId());
        woStockPolicyDto.setPlanScope(woStockPolicyEntity.getPlanScope());
        woStockPolicyDto.setCreatedBy(woStockPolicyEntity.getCreatedBy());
        woStockPolicyDto.setCreatedAt(woStockPolicyEntity.getCreatedAt());
        woStockPolicyDto.setUpdatedBy(woStockPolicyEntity.getUpdatedBy());
        woStockPolicyDto.setUpdatedAt(woStockPolicyEntity.getUpdatedAt());
        woStockPolicyDto.setInventoryCd(woStockPolicyEntity.getInventoryCd());
        woStockPolicyDto.setWoCd(woStockPolicyEntity.getWoCd());
        woStockPolicyDto.setPolicyTpCd(woStockPolicyEntity.getPolicyTpCd());
        woStockPolicyDto.setPolicy(woStockPolicyEntity.getPolicy());
        woStockPolicyDto.setPriority(woStockPolicyEntity.getPriority());
        woStockPolicyDto.setAscendingYn(woStockPolicyEntity.getAscendingYn());

        return woStockPolicyDto;
    }
}
