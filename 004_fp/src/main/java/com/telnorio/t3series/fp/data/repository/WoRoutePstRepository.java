/*
 * Gives Spring Data JPA CRUD and paging over WoRoutePstEntity rows keyed by String id, as bean
 * fpWoRoutePstRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.WoRoutePstEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpWoRoutePstRepository")
public interface WoRoutePstRepository extends JpaRepository<WoRoutePstEntity, String> {
}
