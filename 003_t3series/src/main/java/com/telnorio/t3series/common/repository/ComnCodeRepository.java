/*
 * Spring Data JPA repository giving standard CRUD access to ComnCodeEntity records identified by
 * String keys.
 */
package com.telnorio.t3series.common.repository;

import com.telnorio.t3series.common.entity.ComnCodeEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("cmComnCodeRepository")
public interface ComnCodeRepository extends JpaRepository<ComnCodeEntity, String> {
}
