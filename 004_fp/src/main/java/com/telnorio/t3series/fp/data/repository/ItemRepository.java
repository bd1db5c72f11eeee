/*
 * Spring Data JPA interface giving CRUD and paging for ItemEntity rows with String ids.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.ItemEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpItemRepository")
public interface ItemRepository extends JpaRepository<ItemEntity, String> {
}
