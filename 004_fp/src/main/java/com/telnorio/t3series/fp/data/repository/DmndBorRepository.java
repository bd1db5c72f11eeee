/*
 * Spring Data JPA interface giving CRUD and paging for DmndBorEntity rows with String ids.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.DmndBorEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpDmndBorRepository")
public interface DmndBorRepository extends JpaRepository<DmndBorEntity, String> {
}
