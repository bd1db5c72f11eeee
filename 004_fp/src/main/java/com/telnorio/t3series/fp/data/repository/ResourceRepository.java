/*
 * Gives Spring Data JPA CRUD and paging over ResourceEntity rows keyed by String id, as bean
 * fpResourceRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.ResourceEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpResourceRepository")
public interface ResourceRepository extends JpaRepository<ResourceEntity, String> {
}
