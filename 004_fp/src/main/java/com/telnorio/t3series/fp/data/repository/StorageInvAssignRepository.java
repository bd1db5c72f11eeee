/*
 * Gives Spring Data JPA CRUD and paging over StorageInvAssignEntity rows keyed by String id, as
 * bean fpStorageInvAssignRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.StorageInvAssignEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpStorageInvAssignRepository")
public interface StorageInvAssignRepository extends JpaRepository<StorageInvAssignEntity, String> {
}
