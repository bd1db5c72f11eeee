/*
 * Gives Spring Data JPA CRUD and paging over StockInputPlanEntity rows keyed by String id, as bean
 * fpStockInputPlanRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.StockInputPlanEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpStockInputPlanRepository")
public interface StockInputPlanRepository extends JpaRepository<StockInputPlanEntity, String> {
}
