/*
 * Converts order-type records between OrderTypeDto and OrderTypeEntity in both directions, one
 * property at a time, with no lookups, defaults or checks. toEntity and toDto set the same
 * thirteen properties, so a property added to one direction must also be added to the other.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.OrderTypeDto;
import com.telnorio.t3series.fp.data.entity.OrderTypeEntity;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so that services can inject it as an OrderTypeMapper; it holds no
 * fields of its own.
 */
@Component
public class OrderTypeMapperImpl implements OrderTypeMapper {

    @Override
    public OrderTypeEntity toEntity(OrderTypeDto orderTypeDto) {
        // A null dto yields null instead of an exception, so callers passing an absent value get
        // null back and must check for it.
        if ( orderTypeDto == null ) {
            return null;
        }

        // A new entity is built on each call, and the dto is only read.
        OrderTypeEntity orderTypeEntity = new OrderTypeEntity();

        // Each getter result goes to the matching setter with no conversion, so a property that is
        // null in the dto is passed on as null.
        orderTypeEntity.setId( orderTypeDto.getId() );
        orderTypeEntity.setPlanScope( orderTypeDto.getPlanScope() );
        orderTypeEntity.setCreatedBy( orderTypeDto.getCreatedBy() );
        orderTypeEntity.setCreatedAt( orderTypeDto.getCreatedAt() );
        orderTypeEntity.setUpdatedBy( orderTypeDto.getUpdatedBy() );
        orderTypeEntity.setUpdatedAt( orderTypeDto.getUpdatedAt() );
        orderTypeEntity.setOrderTpCd( orderTypeDto.getOrderTpCd() );
        orderTypeEntity.setOrderEfficiency( orderTypeDto.getOrderEfficiency() );
        orderTypeEntity.setOrderPst( orderTypeDto.getOrderPst() );
        orderTypeEntity.setToStockYn( orderTypeDto.getToStockYn() );
        orderTypeEntity.setCancOnLateYn( orderTypeDto.getCancOnLateYn() );
        orderTypeEntity.setCancOnShtgYn( orderTypeDto.getCancOnShtgYn() );
        orderTypeEntity.setOrderStrategyTpCd( orderTypeDto.getOrderStrategyTpCd() );

        return orderTypeEntity;
    }

    @Override
    public OrderTypeDto toDto(OrderTypeEntity orderTypeEntity) {
        // Follows the same rule as toEntity: null in, null out.
        if ( orderTypeEntity == null ) {
            return null;
        }

        // The dto is filled in the same property order as toEntity, so the two methods can be
        // compared line by line.
        OrderTypeDto orderTypeDto = new OrderTypeDto();

        orderTypeDto.setId( orderTypeEntity.getId() );
        orderTypeDto.setPlanScope( orderTypeEntity.getPlanScope() );
        orderTypeDto.setCreatedBy( orderTypeEntity.getCreatedBy() );
        orderTypeDto.setCreatedAt( orderTypeEntity.getCreatedAt() );
        orderTypeDto.setUpdatedBy( orderTypeEntity.getUpdatedBy() );
        orderTypeDto.setUpdatedAt( orderTypeEntity.getUpdatedAt() );
        orderTypeDto.setOrderTpCd( orderTypeEntity.getOrderTpCd() );
        orderTypeDto.setOrderEfficiency( orderTypeEntity.getOrderEfficiency() );
        orderTypeDto.setOrderPst( orderTypeEntity.getOrderPst() );
        orderTypeDto.setToStockYn( orderTypeEntity.getToStockYn() );
        orderTypeDto.setCancOnLateYn( orderTypeEntity.getCancOnLateYn() );
        orderTypeDto.setCancOnShtgYn( orderTypeEntity.getCancOnShtgYn() );
        orderTypeDto.setOrderStrategyTpCd( orderTypeEntity.getOrderStrategyTpCd() );

        return orderTypeDto;
    }
}
