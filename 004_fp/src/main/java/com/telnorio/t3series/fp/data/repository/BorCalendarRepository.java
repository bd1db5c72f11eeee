package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.BorCalendarEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class BorCalendarRepository
 * @brief BorCalendar Entity 와 관련된 쿼리
 */
@Repository("fpBorCalendarRepository")
public interface BorCalendarRepository extends JpaRepository<BorCalendarEntity, String> {
	
}
