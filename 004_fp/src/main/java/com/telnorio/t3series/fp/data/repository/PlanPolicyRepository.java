/*
 * Gives Spring Data JPA CRUD and paging over PlanPolicyEntity rows keyed by String id, as bean
 * fpPlanPolicyRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.PlanPolicyEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpPlanPolicyRepository")
public interface PlanPolicyRepository extends JpaRepository<PlanPolicyEntity, String> {
}
