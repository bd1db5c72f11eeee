/*
 * Gives Spring Data JPA CRUD and paging over MovableRouteEntity rows keyed by String id, as bean
 * fpMovableRouteRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.MovableRouteEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpMovableRouteRepository")
public interface MovableRouteRepository extends JpaRepository<MovableRouteEntity, String> {
}
