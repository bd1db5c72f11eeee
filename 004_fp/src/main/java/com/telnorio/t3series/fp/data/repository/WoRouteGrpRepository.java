/*
 * Gives Spring Data JPA CRUD and paging over WoRouteGrpEntity rows keyed by String id, as bean
 * fpWoRouteGrpRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.WoRouteGrpEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpWoRouteGrpRepository")
public interface WoRouteGrpRepository extends JpaRepository<WoRouteGrpEntity, String> {
}
