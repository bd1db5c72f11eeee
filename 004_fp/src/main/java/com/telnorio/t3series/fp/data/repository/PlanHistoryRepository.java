/*
 * Gives Spring Data JPA CRUD and paging over PlanHistoryEntity rows keyed by String id, as bean
 * fpPlanHistoryRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.PlanHistoryEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpPlanHistoryRepository")
public interface PlanHistoryRepository extends JpaRepository<PlanHistoryEntity, String> {
}
