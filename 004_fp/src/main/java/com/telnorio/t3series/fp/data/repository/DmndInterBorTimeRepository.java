/*
 * Spring Data JPA interface giving CRUD and paging access to DmndInterBorTimeEntity rows keyed by
 * String ids.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.DmndInterBorTimeEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpDmndInterBorTimeRepository")
public interface DmndInterBorTimeRepository extends JpaRepository<DmndInterBorTimeEntity, String> {
}
