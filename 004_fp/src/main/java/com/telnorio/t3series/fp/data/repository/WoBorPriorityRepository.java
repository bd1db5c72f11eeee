/*
 * Gives Spring Data JPA CRUD and paging over WoBorPriorityEntity rows keyed by String id, as bean
 * fpWoBorPriorityRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.WoBorPriorityEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpWoBorPriorityRepository")
public interface WoBorPriorityRepository extends JpaRepository<WoBorPriorityEntity, String> {
}
