/*
 * Spring Data JPA interface giving CRUD and paging for JcTimeEntity rows with String ids.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.JcTimeEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpJcTimeRepository")
public interface JcTimeRepository extends JpaRepository<JcTimeEntity, String> {
}
