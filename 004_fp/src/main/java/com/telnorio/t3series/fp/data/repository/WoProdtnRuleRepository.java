/*
 * Gives Spring Data JPA CRUD and paging over WoProdtnRuleEntity rows keyed by String id, as bean
 * fpWoProdtnRuleRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.WoProdtnRuleEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpWoProdtnRuleRepository")
public interface WoProdtnRuleRepository extends JpaRepository<WoProdtnRuleEntity, String> {
}
