/*
 * Spring Data JPA interface giving CRUD and paging access to DmndStockAssignEntity rows keyed by
 * String ids.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.DmndStockAssignEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpDmndStockAssignRepository")
public interface DmndStockAssignRepository extends JpaRepository<DmndStockAssignEntity, String> {
}
