/*
 * Reads FP plan settings for a scope through the data API and turns them into values the engine
 * uses: version-code parts, format strings, a standard start time and zone lengths. Each getter
 * falls back to the setting's enum default when the scope has no entry. The parsing getters also
 * fall back to that default when the stored value does not parse.
 */
package com.telnorio.t3series.fp.service.engine;

import com.telnorio.t3series.common.dto.SettingDto;
import com.telnorio.t3series.common.service.SettingService;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalTime;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service(value = "fpPlanSettingService")
public class PlanSettingService {
    private static final Logger log = LoggerFactory.getLogger(PlanSettingService.class);
    private final DataApiService dataApiService;

    /**
     * Returns the value of the first setting row returned, or the enum default when the list is
     * empty.
     */
    private String getSettingValue(String planScope, SettingService.CodeFP planSetting) {
        List<SettingDto> dtos = dataApiService.getSettings(planScope, planSetting.name());
        for (SettingDto dto : dtos) {
            return dto.getSettingVal();
        }
        return planSetting.getDefaultValue();
    }

    public String getVersionCodePrefix(String planScope) {
        return getSettingValue(planScope, SettingService.CodeFP.PREFIX);
    }

    public String getVersionCodeSuffix(String planScope) {
        return getSettingValue(planScope, SettingService.CodeFP.SUFFIX);
    }

    public String getVersionCodeDelimiter(String planScope) {
        return getSettingValue(planScope, SettingService.CodeFP.DELIMITER);
    }

    public String getVersionCodeSeqFormat(String planScope) {
        // For example, a stored value of 4 gives "%04d", which formats sequence 7 as 0007.
        return "%0" + getSettingValue(planScope, SettingService.CodeFP.SEQ_FORMAT) + "d";
    }

    public LocalTime getStandardStartTime(String planScope) {
        String settingVal = getSettingValue(planScope, SettingService.CodeFP.STANDARD_START_TIME);
        // Any parse failure falls back to parsing the enum's default time instead.
        try {
            return DateTimes.parseTime(settingVal);
        } catch (Exception e) {
            return DateTimes.parseTime(SettingService.CodeFP.STANDARD_START_TIME.getDefaultValue());
        }
    }

    public String getVersionCodeDateFormat(String planScope) {
        return getSettingValue(planScope, SettingService.CodeFP.DATE_FORMAT);
    }


    public long getFreezeZoneDays(String planScope) {
        String settingVal = getSettingValue(planScope, SettingService.CodeFP.FREEZE_ZONE);
        try {
            // A non-numeric stored value falls back to the enum default day count.
            return Long.parseLong(settingVal);
        } catch (Exception e) {
            return Long.parseLong(SettingService.CodeFP.FREEZE_ZONE.getDefaultValue());
        }
    }

    public long getPlanZoneDays(String planScope) {
        String settingVal = getSettingValue(planScope, SettingService.CodeFP.PLAN_ZONE);
        try {
            return Long.parseLong(settingVal);
        } catch (Exception e) {
            return Long.parseLong(SettingService.CodeFP.PLAN_ZONE.getDefaultValue());
        }
    }

    public String getDecimalPlaceWitFormat(String planScope) {
        // For example, a stored value of 2 gives "%.2f", so 1.5 formats as 1.50.
        return "%." + getSettingValue(planScope, SettingService.CodeFP.DECIMAL_PLACE) + "f";
    }

    public int getSearchZone(String planScope) {
        String settingVal = getSettingValue(planScope, SettingService.CodeFP.SEARCH_ZONE);
        try {
            return Integer.parseInt(settingVal);
        } catch (Exception e) {
            return Integer.parseInt(SettingService.CodeFP.SEARCH_ZONE.getDefaultValue());
        }
    }

    /**
     * Spring supplies the data API service through this constructor.
     */
    public PlanSettingService(final DataApiService dataApiService) {
        this.dataApiService = dataApiService;
    }
}
