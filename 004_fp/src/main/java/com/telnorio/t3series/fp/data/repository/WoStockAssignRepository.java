/*
 * Gives Spring Data JPA CRUD and paging over WoStockAssignEntity rows keyed by String id, as bean
 * fpWoStockAssignRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.WoStockAssignEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpWoStockAssignRepository")
public interface WoStockAssignRepository extends JpaRepository<WoStockAssignEntity, String> {
}
