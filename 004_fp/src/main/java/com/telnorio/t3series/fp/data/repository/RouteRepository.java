/*
 * Gives Spring Data JPA CRUD and paging over RouteEntity rows keyed by String id, as bean
 * fpRouteRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.RouteEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpRouteRepository")
public interface RouteRepository extends JpaRepository<RouteEntity, String> {
}
