/*
 * Gives Spring Data JPA CRUD and paging over StorageMixableItemEntity rows keyed by String id, as
 * bean fpStorageMixableItemRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.StorageMixableItemEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpStorageMixableItemRepository")
public interface StorageMixableItemRepository extends JpaRepository<StorageMixableItemEntity, String> {
}
