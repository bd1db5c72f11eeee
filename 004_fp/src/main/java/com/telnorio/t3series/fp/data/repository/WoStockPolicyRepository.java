/*
 * Gives Spring Data JPA CRUD and paging over WoStockPolicyEntity rows keyed by String id, as bean
 * fpWoStockPolicyRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.WoStockPolicyEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpWoStockPolicyRepository")
public interface WoStockPolicyRepository extends JpaRepository<WoStockPolicyEntity, String> {
}
