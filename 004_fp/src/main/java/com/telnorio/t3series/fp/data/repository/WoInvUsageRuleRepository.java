/*
 * Gives Spring Data JPA CRUD and paging over WoInvUsageRuleEntity rows keyed by String id, as bean
 * fpWoInvUsageRuleRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.WoInvUsageRuleEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpWoInvUsageRuleRepository")
public interface WoInvUsageRuleRepository extends JpaRepository<WoInvUsageRuleEntity, String> {
}
