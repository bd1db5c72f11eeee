package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.DmndAltResrcPolicyEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class DmndAltResrcPolicyRepository
 * @brief DmndAltResrcPolicy Entity 와 관련된 쿼리
 */
@Repository("fpDmndAltResrcPolicyRepository")
public interface DmndAltResrcPolicyRepository extends JpaRepository<DmndAltResrcPolicyEntity, String> {

}
