/*
 * Spring Data JPA interface giving CRUD and paging access to DmndBorPriorityEntity rows keyed by a
 * String id.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.DmndBorPriorityEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpDmndBorPriorityRepository")
public interface DmndBorPriorityRepository extends JpaRepository<DmndBorPriorityEntity, String> {
}
