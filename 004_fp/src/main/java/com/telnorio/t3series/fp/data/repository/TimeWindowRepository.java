/*
 * Gives Spring Data JPA CRUD and paging over TimeWindowEntity rows keyed by String id, as bean
 * fpTimeWindowRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.TimeWindowEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpTimeWindowRepository")
public interface TimeWindowRepository extends JpaRepository<TimeWindowEntity, String> {
}
