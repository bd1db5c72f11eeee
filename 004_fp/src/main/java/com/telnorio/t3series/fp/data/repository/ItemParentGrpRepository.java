/*
 * Spring Data JPA interface giving CRUD and paging access to ItemParentGrpEntity rows keyed by
 * String ids.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.ItemParentGrpEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpItemParentGrpRepository")
public interface ItemParentGrpRepository extends JpaRepository<ItemParentGrpEntity, String> {
}
