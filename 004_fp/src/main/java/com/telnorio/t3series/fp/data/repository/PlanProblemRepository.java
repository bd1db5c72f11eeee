/*
 * Gives Spring Data JPA CRUD and paging over PlanProblemEntity rows keyed by String id, as bean
 * fpPlanProblemRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.PlanProblemEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpPlanProblemRepository")
public interface PlanProblemRepository extends JpaRepository<PlanProblemEntity, String> {
}
