/*
 * Spring Data JPA interface giving CRUD and paging access to FactoryOrderDemandAdjustmentsEntity
 * rows, each identified by a String id.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.FactoryOrderDemandAdjustmentsEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpFactoryOrderDemandAdjustmentsRepository")
public interface FactoryOrderDemandAdjustmentsRepository extends JpaRepository<FactoryOrderDemandAdjustmentsEntity, String> {
}
