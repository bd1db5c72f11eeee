/*
 * Gives Spring Data JPA CRUD and paging over RouteContainerUseEntity rows keyed by String id, as
 * bean fpRouteContainerUseRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.RouteContainerUseEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpRouteContainerUseRepository")
public interface RouteContainerUseRepository extends JpaRepository<RouteContainerUseEntity, String> {
}
