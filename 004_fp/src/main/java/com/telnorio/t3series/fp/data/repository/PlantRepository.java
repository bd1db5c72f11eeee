/*
 * Gives Spring Data JPA CRUD and paging over PlantEntity rows keyed by String id, as bean
 * fpPlantRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.PlantEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpPlantRepository")
public interface PlantRepository extends JpaRepository<PlantEntity, String> {
}
