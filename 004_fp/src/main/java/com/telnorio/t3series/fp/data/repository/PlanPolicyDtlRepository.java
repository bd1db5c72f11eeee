/*
 * Gives Spring Data JPA CRUD and paging over PlanPolicyDtlEntity rows keyed by String id, as bean
 * fpPlanPolicyDtlRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.PlanPolicyDtlEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpPlanPolicyDtlRepository")
public interface PlanPolicyDtlRepository extends JpaRepository<PlanPolicyDtlEntity, String> {
}
