/*
 * Gives Spring Data JPA CRUD and paging over WoBomRoutingEntity rows keyed by String id, as bean
 * fpWoBomRoutingRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.WoBomRoutingEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpWoBomRoutingRepository")
public interface WoBomRoutingRepository extends JpaRepository<WoBomRoutingEntity, String> {
}
