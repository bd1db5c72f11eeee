/*
 * Spring Data JPA interface giving CRUD and paging for JcTimeGrpEntity rows keyed by String ids.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.JcTimeGrpEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpJcTimeGrpRepository")
public interface JcTimeGrpRepository extends JpaRepository<JcTimeGrpEntity, String> {
}
