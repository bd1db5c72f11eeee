/*
 * Spring Data JPA repository giving standard CRUD access to EngineSaveOptionEntity records
 * identified by String keys.
 */
package com.telnorio.t3series.common.repository;

import com.telnorio.t3series.common.entity.EngineSaveOptionEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("cmEngineSaveOptionRepository")
public interface EngineSaveOptionRepository extends JpaRepository<EngineSaveOptionEntity, String> {
}
