/*
 * Spring Data JPA repository giving standard CRUD access to SettingEntity records identified by
 * String keys.
 */
package com.telnorio.t3series.common.repository;

import com.telnorio.t3series.common.entity.SettingEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("cmSettingRepository")
public interface SettingRepository extends JpaRepository<SettingEntity, String> {
}
