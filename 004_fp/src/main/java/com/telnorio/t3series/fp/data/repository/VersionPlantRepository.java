/*
 * Gives Spring Data JPA CRUD and paging over VersionPlantEntity rows keyed by String id, as bean
 * fpVersionPlantRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.VersionPlantEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpVersionPlantRepository")
public interface VersionPlantRepository extends JpaRepository<VersionPlantEntity, String> {
}
