/*
 * Spring Data JPA interface giving CRUD and paging access to DmndResrcAssignEntity rows keyed by
 * String ids.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.DmndResrcAssignEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpDmndResrcAssignRepository")
public interface DmndResrcAssignRepository extends JpaRepository<DmndResrcAssignEntity, String> {
}
