package com.telnorio.t3series.quartz.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Optional;
import java.util.stream.IntStream;

import org.quartz.JobDataMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class JobUtils {

    private final static Logger log = LoggerFactory.getLogger(JobUtils.class);

    /**
     * Returns null when Jackson cannot serialize the object; the error is only logged.
     */
    public static String parseObjectToStr(Object jobData) {
        // JobData 를 Json 형태의 string 으로 전환합니다.
        String str = null;
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            str = objectMapper.writeValueAsString(jobData);
        } catch (JsonProcessingException e) {
            log.error(e.getMessage());
        }
        return str;
    }

    /**
     * On malformed JSON the error is only logged and the empty JobDataMap created above is
     * returned.
     */
    public static JobDataMap parseStrToJobData(final String jobStr) {
        JobDataMap jobData = new JobDataMap();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            jobData = objectMapper.readValue(jobStr, jobData.getClass());
        } catch (JsonProcessingException e) {
            log.error(e.getMessage());
        }
        return jobData;
    }

    /**
     * Reads date as wall-clock time in timeZone and returns the same instant's wall-clock time in
     * localTimeZone, e.g. 09:00 in Asia/Seoul becomes 00:00 in UTC.
     */
    public static LocalDateTime localDateTimeConvertTimezone(LocalDateTime date, String timeZone, String localTimeZone) {
        if (date == null) {
            return null;
        }
        return date.atZone(ZoneId.of(timeZone)).withZoneSameInstant(ZoneId.of(localTimeZone)).toLocalDateTime();
    }

    /**
     * Timezone 에 따라 입력받은 시간을 Date 타입으로 변환합니다.
     *
     * @param date         Date 로 변환되야 하는 날짜/시간 값입니다.
     * @param timeZone     적용되었으면 하는 Timezone 입니다.
     * @return             변환된 Date
     */
    public static Date localDateTimeToDate(LocalDateTime date, String timeZone) {
        // if timezone string is null, use systemDefault instead
        ZoneId zoneId;

        // An unknown zone id throws here, before the null date check.
        if (timeZone != null) {
            zoneId = ZoneId.of(timeZone);
        } else {
            zoneId = ZoneId.systemDefault();
        }

        if (date == null) {
            return null;
        }
        return Date.from(date.atZone(zoneId).toInstant());
    }

    public static LocalDateTime milliToDateTime(Long milli, String timeZoneId) {
        // Zero and negative epoch values count as absent, so the epoch instant itself never maps
        // to a date.
        if (milli == null || milli <= 0) {
            return null;
        }

        ZoneId zoneId;
        if (timeZoneId == null) {
            zoneId = ZoneId.systemDefault();
        } else {
            zoneId = ZoneId.of(timeZoneId);
        }

        // local date/time 으로 return 하기 위해 instant 를 이용해서 local DateTime 을 생성합니다.
        Instant instant = Instant.ofEpochMilli(milli);
        return LocalDateTime.ofInstant(instant, zoneId);
    }

    /**
     * @param digit : 총 길이
     *              <p>"digit" 길이만큼 랜덤한 값을 Numeric 값으로 만들어서 string 형태로 제공합니다.
     * @return 숫자로만 이루어진 문자열
     */
    public static String getUuidOnlyNumeric(final int digit) {
        // An empty string comes back when digit is zero or negative.
        Optional<String> optionalUuid = IntStream.range(0, digit)
                .mapToObj(i -> String.valueOf((int) (Math.random() * 10)))
                .reduce((a, b) -> a + b);

        return optionalUuid.orElse("");
    }

    /**
     * 앞의 n개의 문자가 숫자인 지 확인합니다.
     *
     * @param str : 확인할 문자
     * @param digit : 검증할 길이
     * @return 전부 숫자 = true, 그렇지 않음 = false
     */
    public static boolean strNumericValid(final String str, final int digit) {
        // A negative digit passes this check and validates an empty prefix, so it returns true;
        // e.g. ("12ab", 2) is true and ("1", 2) is false.
        if ( str.length() < digit ) return false;
        return str.substring(0, Math.max(digit, 0))
                .chars().allMatch(Character::isDigit);
    }

}
