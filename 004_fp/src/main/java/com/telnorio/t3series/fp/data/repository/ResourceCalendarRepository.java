/*
 * Gives Spring Data JPA CRUD and paging over ResourceCalendarEntity rows keyed by String id, as
 * bean fpResourceCalendarRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.ResourceCalendarEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpResourceCalendarRepository")
public interface ResourceCalendarRepository extends JpaRepository<ResourceCalendarEntity, String> {
}
