/*
 * Spring Data JPA interface giving CRUD and paging access to DmndRouteAssignEntity rows keyed by
 * String ids.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.DmndRouteAssignEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpDmndRouteAssignRepository")
public interface DmndRouteAssignRepository extends JpaRepository<DmndRouteAssignEntity, String> {
}
