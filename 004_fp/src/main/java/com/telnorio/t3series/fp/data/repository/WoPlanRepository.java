/*
 * Gives Spring Data JPA CRUD and paging over WoPlanEntity rows keyed by String id, as bean
 * fpWoPlanRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.WoPlanEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpWoPlanRepository")
public interface WoPlanRepository extends JpaRepository<WoPlanEntity, String> {
}
