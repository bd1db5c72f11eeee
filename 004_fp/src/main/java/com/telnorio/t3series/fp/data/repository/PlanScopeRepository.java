/*
 * Gives Spring Data JPA CRUD and paging over PlanScopeEntity rows keyed by String id, as bean
 * fpPlanScopeRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.PlanScopeEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpPlanScopeRepository")
public interface PlanScopeRepository extends JpaRepository<PlanScopeEntity, String> {
}
