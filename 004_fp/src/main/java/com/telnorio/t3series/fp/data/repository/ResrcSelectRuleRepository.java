/*
 * Gives Spring Data JPA CRUD and paging over ResrcSelectRuleEntity rows keyed by String id, as
 * bean fpResrcSelectRuleRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.ResrcSelectRuleEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpResrcSelectRuleRepository")
public interface ResrcSelectRuleRepository extends JpaRepository<ResrcSelectRuleEntity, String> {
}
