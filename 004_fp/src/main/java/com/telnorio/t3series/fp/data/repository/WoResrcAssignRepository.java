/*
 * Gives Spring Data JPA CRUD and paging over WoResrcAssignEntity rows keyed by String id, as bean
 * fpWoResrcAssignRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.WoResrcAssignEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpWoResrcAssignRepository")
public interface WoResrcAssignRepository extends JpaRepository<WoResrcAssignEntity, String> {
}
