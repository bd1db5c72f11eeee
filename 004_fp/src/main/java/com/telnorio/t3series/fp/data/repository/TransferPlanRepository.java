/*
 * Gives Spring Data JPA CRUD and paging over TransferPlanEntity rows keyed by String id, as bean
 * fpTransferPlanRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.TransferPlanEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpTransferPlanRepository")
public interface TransferPlanRepository extends JpaRepository<TransferPlanEntity, String> {
}
