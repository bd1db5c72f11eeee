/*
 * Gives Spring Data JPA CRUD and paging over WoRouteAssignEntity rows keyed by String id, as bean
 * fpWoRouteAssignRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.WoRouteAssignEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpWoRouteAssignRepository")
public interface WoRouteAssignRepository extends JpaRepository<WoRouteAssignEntity, String> {
}
