/*
 * Spring Data JPA interface giving CRUD and paging for DmndTatEntity rows with String ids.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.DmndTatEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpDmndTatRepository")
public interface DmndTatRepository extends JpaRepository<DmndTatEntity, String> {
}
