/*
 * Converts customer records between CustomerDto and CustomerEntity for Spring injection. Each
 * method returns null for a null argument; otherwise it builds a new target and copies eleven
 * properties, including category and priority, straight across.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.CustomerDto;
import com.telnorio.t3series.fp.data.entity.CustomerEntity;

import org.springframework.stereotype.Component;

/*-----------------------------------------------------------------------------------------------

  @ implements CustomerMapper<br>
  @description [ 거래처 Mapping ]
  @set destinationEntity <CustomerEntity>
-----------------------------------------------------------------------------------------------*/
@Component
public class CustomerMapperImpl implements CustomerMapper {

    /**
     * Builds the entity from a DTO; the result is a new object on each call, so two calls with one
     * DTO give two distinct entities.
     */
    @Override
    public CustomerEntity toEntity(final CustomerDto dto) {
        if ( dto == null ) {
            return null;
        }

        CustomerEntity customerEntity = new CustomerEntity();

        customerEntity.setId( dto.getId() );
        customerEntity.setPlanScope( dto.getPlanScope() );
        customerEntity.setCreatedBy( dto.getCreatedBy() );
        customerEntity.setCreatedAt( dto.getCreatedAt() );
        customerEntity.setUpdatedBy( dto.getUpdatedBy() );
        customerEntity.setUpdatedAt( dto.getUpdatedAt() );
        customerEntity.setCustomerCd( dto.getCustomerCd() );
        customerEntity.setCustomerNm( dto.getCustomerNm() );
        // Category and priority pass through unchanged, with no range or allowed-value check, so
        // this mapper accepts any value the DTO holds.
        customerEntity.setCategory( dto.getCategory() );
        customerEntity.setPriority( dto.getPriority() );
        customerEntity.setDescTxt( dto.getDescTxt() );

        return customerEntity;
    }

    @Override
    public CustomerDto toDto(final CustomerEntity entity) {
        if ( entity == null ) {
            return null;
        }

        // The DTO is filled from the entity in the same order and with the same properties as
        // toEntity, which keeps the two directions symmetric.
        CustomerDto customerDto = new CustomerDto();

        customerDto.setId( entity.getId() );
        customerDto.setPlanScope( entity.getPlanScope() );
        customerDto.setCreatedBy( entity.getCreatedBy() );
        customerDto.setCreatedAt( entity.getCreatedAt() );
        customerDto.setUpdatedBy( entity.getUpdatedBy() );
        customerDto.setUpdatedAt( entity.getUpdatedAt() );
        customerDto.setCustomerCd( entity.getCustomerCd() );
        customerDto.setCustomerNm( entity.getCustomerNm() );
        customerDto.setCategory( entity.getCategory() );
        customerDto.setPriority( entity.getPriority() );
        customerDto.setDescTxt( entity.getDescTxt() );

        return customerDto;
    }
}
