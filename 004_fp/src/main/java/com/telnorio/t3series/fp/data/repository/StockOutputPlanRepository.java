/*
 * Gives Spring Data JPA CRUD and paging over StockOutputPlanEntity rows keyed by String id, as
 * bean fpStockOutputPlanRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.StockOutputPlanEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpStockOutputPlanRepository")
public interface StockOutputPlanRepository extends JpaRepository<StockOutputPlanEntity, String> {
}
