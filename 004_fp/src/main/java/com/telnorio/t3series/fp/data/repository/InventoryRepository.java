/*
 * Spring Data JPA interface giving CRUD and paging for InventoryEntity rows keyed by String ids.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.InventoryEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpInventoryRepository")
public interface InventoryRepository extends JpaRepository<InventoryEntity, String> {
}
