/*
 * Gives Spring Data JPA CRUD and paging over StorageEntity rows keyed by String id, as bean
 * fpStorageRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.StorageEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpStorageRepository")
public interface StorageRepository extends JpaRepository<StorageEntity, String> {
}
