/*
 * Gives Spring Data JPA CRUD and paging over PlanVersionEntity rows keyed by String id, as bean
 * fpPlanVersionRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.PlanVersionEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpPlanVersionRepository")
public interface PlanVersionRepository extends JpaRepository<PlanVersionEntity, String> {
}
