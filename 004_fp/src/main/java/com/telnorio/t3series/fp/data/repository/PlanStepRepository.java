/*
 * Gives Spring Data JPA CRUD and paging over PlanStepEntity rows keyed by String id, as bean
 * fpPlanStepRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.PlanStepEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpPlanStepRepository")
public interface PlanStepRepository extends JpaRepository<PlanStepEntity, String> {
}
