/*
 * Spring Data JPA repository giving standard CRUD access to ComnGrpEntity records identified by
 * String keys.
 */
package com.telnorio.t3series.common.repository;

import com.telnorio.t3series.common.entity.ComnGrpEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("cmComnGrpRepository")
public interface ComnGrpRepository extends JpaRepository<ComnGrpEntity, String> {
}
