package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.BodCalendarEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class BodCalendarRepository
 * @brief BodCalendar Entity 와 관련된 쿼리
 */
@Repository("fpBodCalendarRepository")
public interface BodCalendarRepository extends JpaRepository<BodCalendarEntity, String> {

}
