/*
 * Gives Spring Data JPA CRUD and paging over PlanStatusEntity rows keyed by String id, as bean
 * fpPlanStatusRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.PlanStatusEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpPlanStatusRepository")
public interface PlanStatusRepository extends JpaRepository<PlanStatusEntity, String> {
}
