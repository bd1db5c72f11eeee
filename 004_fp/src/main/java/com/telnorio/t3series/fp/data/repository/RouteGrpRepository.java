/*
 * Gives Spring Data JPA CRUD and paging over RouteGrpEntity rows keyed by String id, as bean
 * fpRouteGrpRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.RouteGrpEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpRouteGrpRepository")
public interface RouteGrpRepository extends JpaRepository<RouteGrpEntity, String> {
}
