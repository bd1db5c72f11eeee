/*
 * Spring Data JPA interface giving CRUD and paging access to DmndProdtnRuleEntity rows keyed by
 * String ids.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.DmndProdtnRuleEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpDmndProdtnRuleRepository")
public interface DmndProdtnRuleRepository extends JpaRepository<DmndProdtnRuleEntity, String> {
}
