/*
 * Gives Spring Data JPA CRUD and paging over StockEntity rows keyed by String id, as bean
 * fpStockRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.StockEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpStockRepository")
public interface StockRepository extends JpaRepository<StockEntity, String> {
}
