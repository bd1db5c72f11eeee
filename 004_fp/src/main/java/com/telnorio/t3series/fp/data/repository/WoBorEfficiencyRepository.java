/*
 * Gives Spring Data JPA CRUD and paging over WoBorEfficiencyEntity rows keyed by String id, as
 * bean fpWoBorEfficiencyRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.WoBorEfficiencyEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpWoBorEfficiencyRepository")
public interface WoBorEfficiencyRepository extends JpaRepository<WoBorEfficiencyEntity, String> {
}
