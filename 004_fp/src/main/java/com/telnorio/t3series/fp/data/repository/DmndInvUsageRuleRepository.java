/*
 * Spring Data JPA interface giving CRUD and paging access to DmndInvUsageRuleEntity rows keyed by
 * String ids.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.DmndInvUsageRuleEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpDmndInvUsageRuleRepository")
public interface DmndInvUsageRuleRepository extends JpaRepository<DmndInvUsageRuleEntity, String> {
}
