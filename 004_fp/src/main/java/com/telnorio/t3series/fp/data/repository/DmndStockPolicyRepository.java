/*
 * Spring Data JPA interface giving CRUD and paging access to DmndStockPolicyEntity rows keyed by
 * String ids.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.DmndStockPolicyEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpDmndStockPolicyRepository")
public interface DmndStockPolicyRepository extends JpaRepository<DmndStockPolicyEntity, String> {
}
