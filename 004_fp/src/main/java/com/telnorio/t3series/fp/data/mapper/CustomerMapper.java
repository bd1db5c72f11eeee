/*
 * Declares the MapStruct contract for customer DTO and entity conversion; INSTANCE is looked up
 * once, when the interface is first initialized.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.CustomerDto;
import com.telnorio.t3series.fp.data.entity.CustomerEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface CustomerMapper {
    CustomerMapper INSTANCE = Mappers.getMapper(CustomerMapper.class);
    CustomerEntity toEntity(CustomerDto dto);

    CustomerDto toDto(CustomerEntity entity);
}
