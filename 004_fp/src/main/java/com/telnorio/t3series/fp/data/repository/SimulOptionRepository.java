/*
 * Gives Spring Data JPA CRUD and paging over SimulOptionEntity rows keyed by String id, as bean
 * fpSimulOptionRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.SimulOptionEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpSimulOptionRepository")
public interface SimulOptionRepository extends JpaRepository<SimulOptionEntity, String> {
}
