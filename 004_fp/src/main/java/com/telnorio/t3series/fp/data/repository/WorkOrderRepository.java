/*
 * Gives Spring Data JPA CRUD and paging over WorkOrderEntity rows keyed by String id, as bean
 * fpWorkOrderRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.WorkOrderEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpWorkOrderRepository")
public interface WorkOrderRepository extends JpaRepository<WorkOrderEntity, String> {
}
