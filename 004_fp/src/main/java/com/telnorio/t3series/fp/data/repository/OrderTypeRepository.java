/*
 * Gives Spring Data JPA CRUD and paging over OrderTypeEntity rows keyed by String id, as bean
 * fpOrderTypeRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.OrderTypeEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpOrderTypeRepository")
public interface OrderTypeRepository extends JpaRepository<OrderTypeEntity, String> {
}
