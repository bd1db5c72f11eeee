/*
 * Gives Spring Data JPA CRUD and paging over RouteSyncEntity rows keyed by String id, as bean
 * fpRouteSyncRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.RouteSyncEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpRouteSyncRepository")
public interface RouteSyncRepository extends JpaRepository<RouteSyncEntity, String> {
}
