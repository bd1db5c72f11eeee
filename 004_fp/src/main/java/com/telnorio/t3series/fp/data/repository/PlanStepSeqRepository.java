/*
 * Gives Spring Data JPA CRUD and paging over PlanStepSeqEntity rows keyed by String id, as bean
 * fpPlanStepSeqRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.PlanStepSeqEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpPlanStepSeqRepository")
public interface PlanStepSeqRepository extends JpaRepository<PlanStepSeqEntity, String> {
}
