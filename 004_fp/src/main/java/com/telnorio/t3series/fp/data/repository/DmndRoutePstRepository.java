/*
 * Spring Data JPA interface giving CRUD and paging for DmndRoutePstEntity rows keyed by String
 * ids.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.DmndRoutePstEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpDmndRoutePstRepository")
public interface DmndRoutePstRepository extends JpaRepository<DmndRoutePstEntity, String> {
}
