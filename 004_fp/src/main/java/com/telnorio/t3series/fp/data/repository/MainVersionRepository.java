/*
 * Spring Data JPA interface giving CRUD and paging for MainVersionEntity rows keyed by String ids.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.MainVersionEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpMainVersionRepository")
public interface MainVersionRepository extends JpaRepository<MainVersionEntity, String> {
}
