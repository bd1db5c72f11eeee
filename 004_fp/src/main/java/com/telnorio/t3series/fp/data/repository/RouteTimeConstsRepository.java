/*
 * Gives Spring Data JPA CRUD and paging over RouteTimeConstsEntity rows keyed by String id, as
 * bean fpRouteTimeConstsRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.RouteTimeConstsEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpRouteTimeConstsRepository")
public interface RouteTimeConstsRepository extends JpaRepository<RouteTimeConstsEntity, String> {
}
