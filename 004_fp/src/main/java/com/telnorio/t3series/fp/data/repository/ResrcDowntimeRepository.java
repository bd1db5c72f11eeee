/*
 * Gives Spring Data JPA CRUD and paging over ResrcDowntimeEntity rows keyed by String id, as bean
 * fpResrcDowntimeRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.ResrcDowntimeEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpResrcDowntimeRepository")
public interface ResrcDowntimeRepository extends JpaRepository<ResrcDowntimeEntity, String> {
}
