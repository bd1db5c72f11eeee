/*
 * Spring Data JPA interface giving CRUD and paging for ItemGrpEntity rows with String ids.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.ItemGrpEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpItemGrpRepository")
public interface ItemGrpRepository extends JpaRepository<ItemGrpEntity, String> {
}
