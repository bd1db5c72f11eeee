/*
 * Gives Spring Data JPA CRUD and paging over SiteEntity rows keyed by String id, as bean
 * fpSiteRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.SiteEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpSiteRepository")
public interface SiteRepository extends JpaRepository<SiteEntity, String> {
}
