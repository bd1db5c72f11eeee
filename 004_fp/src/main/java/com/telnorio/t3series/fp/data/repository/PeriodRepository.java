/*
 * Gives Spring Data JPA CRUD and paging over PeriodEntity rows keyed by String id, as bean
 * fpPeriodRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.PeriodEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpPeriodRepository")
public interface PeriodRepository extends JpaRepository<PeriodEntity, String> {
}
