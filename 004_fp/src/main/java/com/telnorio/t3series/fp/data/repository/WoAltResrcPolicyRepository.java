/*
 * Gives Spring Data JPA CRUD and paging over WoAltResrcPolicyEntity rows keyed by String id, as
 * bean fpWoAltResrcPolicyRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.WoAltResrcPolicyEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpWoAltResrcPolicyRepository")
public interface WoAltResrcPolicyRepository extends JpaRepository<WoAltResrcPolicyEntity, String> {
}
