/*
 * Spring Data JPA interface giving CRUD and paging for DmndRouteGrpEntity rows keyed by String
 * ids.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.DmndRouteGrpEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpDmndRouteGrpRepository")
public interface DmndRouteGrpRepository extends JpaRepository<DmndRouteGrpEntity, String> {
}
