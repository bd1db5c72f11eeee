/*
 * Creates and stores plan versions and their parent main versions for a plan scope, and hands out
 * their version codes. Codes are built from per-scope settings read through planSettingService. A
 * main code is an optional prefix, today's date, an optional suffix and a formatted sequence, all
 * joined by the delimiter; a plan code appends a further delimited sequence to its main code.
 * Creating a plan version first creates its main version if absent, then saves the plan version,
 * links every plant of the scope to it, and re-reads it through dataApiService. With the Excel
 * data source, the code returns what exists, or an empty or null result, instead of creating
 * versions.
 */
package com.telnorio.t3series.fp.service.engine;

import com.telnorio.t3series.fp.data.dto.MainVersionDto;
import com.telnorio.t3series.fp.data.dto.PlanStatusDto;
import com.telnorio.t3series.fp.data.dto.PlanVersionDto;
import com.telnorio.t3series.fp.data.dto.PlantDto;
import com.telnorio.t3series.fp.data.dto.VersionPlantDto;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.util.ConfigurationUtils;
import com.telnorio.t3series.fp.util.Numbers;
import com.telnorio.t3series.util.StringUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service("fpPlanVersionService")
@RequiredArgsConstructor
public class PlanVersionService {
    
    /**
     * Supplies the per-scope code pieces (prefix, suffix, delimiter, sequence and date formats)
     * and the time-window settings used for new versions.
     */
    private final PlanSettingService planSettingService;
    private final DataApiService dataApiService;
    
    /**
     * Returns the latest plan version's code when it was planned today and its status is not
     * COMPLETED; any other case creates and saves a new plan version under a new main version and
     * returns that code.
     */
    public String lastPlanVersionCd(String planScope) {
        PlanVersionDto planVersion = getLastPlanVersion(planScope);
        if (planVersion != null) {
            String versionCode = planVersion.getVersionCd();
            // In Excel mode the latest code is returned regardless of its date or status.
            if (ConfigurationUtils.isExcelDataSource()) {
                return versionCode;
            }

            // 금일 차수가 아닌 경우(MainVersion 으로만 구분되는 경우도 있음) 혹은 COMPLETED 인 경우 새로운 PlanVersion 으로 생성
            String today = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"));
            // A missing planDt yields an empty string, which never matches today, so a new version
            // is created.
            String versionDate = planVersion.getPlanDt() != null ? planVersion.getPlanDt().format(DateTimeFormatter.ofPattern("yyyyMMdd")) : "";
            // getPlanStatus saves a RUNNING status when none is stored, so this check can write a
            // record; a null result, which occurs only if that save fails, counts as not
            // completed.
            PlanStatusDto statusDto = getPlanStatus(planScope, versionCode, planVersion.getCreatedBy());
            if (today.equals(versionDate) && (statusDto == null || !statusDto.getStatusTpCd().equals(PlanStatus.COMPLETED.getStatusCode()))) {
                return versionCode;
            }
        }
        // In Excel mode with no prior version nothing is created and the empty string is returned.
        if (ConfigurationUtils.isExcelDataSource()) {
            return "";
        }
        return newPlanVersion(planScope).getVersionCd();
    }

    /**
     * Fills the given DTO with the next main version code and its trailing sequence without saving
     * it; a null DTO is ignored.
     */
    public void updateMainVersionCd(String planScope, MainVersionDto mainVersionDto) {
        if (mainVersionDto == null) {
            return;
        }
        String mainVersionCd = newMainVersionCd(planScope);
        String versionSeqString = StringUtils.substringAfterLast(mainVersionCd, planSettingService.getVersionCodeDelimiter(planScope));

        // The sequence stays 1 when the text after the last delimiter is not a number; with
        // delimiter "_" and a code ending "_003" it becomes 3.
        long versionSeq = 1;
        try {
            versionSeq = Long.parseLong(versionSeqString);
        } catch (NumberFormatException e) {
        }

        mainVersionDto.setPlanScope(planScope);
        mainVersionDto.setMainVersionCd(mainVersionCd);
        mainVersionDto.setVersionSeq(versionSeq);
    }

    /**
     * Returns the first stored plan version with this code, or outside Excel mode creates and
     * saves one when none exists.
     */
    public PlanVersionDto updatePlanVersion(String planScope, String planVersionCd, String username) {

        List<PlanVersionDto> dtos = dataApiService.getPlanVersions(planScope, planVersionCd);
        PlanVersionDto dto = null;
        if (dtos != null && !dtos.isEmpty()) {
            dto = dtos.get(0);
        }
        if (dto == null) {
            if (ConfigurationUtils.isExcelDataSource()) {
                return null;
            }

            // The trailing sequence is stripped only when the remainder names an existing main
            // version; otherwise the whole plan code is used as the main code, and newPlanVersion
            // creates a main version with that name.
            String mainVersionCd = parseMainVersionCd(planScope, planVersionCd);
            dto = newPlanVersion(planScope, mainVersionCd, planVersionCd, username);
        }

        return dto;
    }

    /**
     * With no prefix or suffix, delimiter "_", sequence format "%03d" and one main version already
     * for today, the result is the formatted date followed by "_002".
     */
    public String newMainVersionCd(String planScope) {
        String prefix = planSettingService.getVersionCodePrefix(planScope);
        String suffix = planSettingService.getVersionCodeSuffix(planScope);
        String delimiter = planSettingService.getVersionCodeDelimiter(planScope);
        String seqFormat = planSettingService.getVersionCodeSeqFormat(planScope);
        String format = planSettingService.getVersionCodeDateFormat(planScope);
        
        LocalDateTime today = LocalDateTime.now();
        
        int versionSeq = 1;
        // The sequence continues from the main version that getLastMainVersion returns for today's
        // date, and starts at 1 when there is none.
        MainVersionDto mainVersionDto = getLastMainVersion(planScope, today.toLocalDate());
        if (mainVersionDto != null) {
            versionSeq = mainVersionDto.getVersionSeq().intValue() + 1;
        }

        StringBuilder builder = new StringBuilder();
        // The prefix and the suffix each bring their own trailing delimiter only when non-empty,
        // so the date is always followed by exactly one delimiter before the next part.
        if (!StringUtils.isEmpty(prefix)) {
            builder.append(prefix).append(delimiter);
        }
        builder.append(today.format(DateTimeFormatter.ofPattern(format)))
        .append(delimiter);
        if (!StringUtils.isEmpty(suffix)) {
            builder.append(suffix).append(delimiter);
        }
        builder.append(String.format(seqFormat, versionSeq));
        return builder.toString();
    }

    public MainVersionDto newMainVersion(String planScope, 
    		String mainVersionCd, LocalDateTime startTs, LocalDateTime freezeTs, LocalDateTime endTs, String username) {
        return newMainVersion(planScope, mainVersionCd, startTs, freezeTs, endTs, username, true);
    }

    /**
     * Returns null when the main version already exists or when saving fails. After a successful
     * save it returns the stored record as re-read, not the built DTO; with isSaving false it
     * returns the unsaved DTO.
     */
    public MainVersionDto newMainVersion(String planScope, 
        		String mainVersionCd, LocalDateTime startTs, LocalDateTime freezeTs, LocalDateTime endTs, String username, boolean isSaving) {
        
        if (!hasMainVersion(planScope, mainVersionCd)) {
            MainVersionDto dto = new MainVersionDto();
            dto.setPlanScope(planScope);
            dto.setMainVersionCd(mainVersionCd);
            // The sequence is taken from the code's trailing number and defaults to 1.
            dto.setVersionSeq(parseVersionSeq(planScope, mainVersionCd));
            dto.setDescTxt("");
            dto.setPlanDt(LocalDate.now());
            dto.setStartTs(startTs);
            dto.setFreezeTs(freezeTs);
            dto.setEndTs(endTs);
            dto.setStepCd("FP_STEP_BASIS");
            dto.setCreatedBy(username);
            dto.setCreatedAt(LocalDateTime.now());
            if (isSaving) {
                boolean result = dataApiService.saveMainVersions(Arrays.asList(dto));
                if (result) {
                    return dataApiService.getMainVersion(planScope, mainVersionCd);
                }
            } else {
                return dto;
            }
        }
        return null;
    }

    /**
     * Builds the next main version for today with the default time window, leaving created-by
     * null, and does not save it.
     */
    public MainVersionDto newMainVersionWithoutSaving(String planScope) {
        LocalDate planDt = LocalDate.now();
        // The window starts today at the scope's standard start time. Freeze and end are whole-day
        // offsets from that start, e.g. 7 and 30 days.
        LocalDateTime startTs = LocalDateTime.of(planDt, planSettingService.getStandardStartTime(planScope));
        LocalDateTime freezeTs = startTs.plusDays(planSettingService.getFreezeZoneDays(planScope));
        LocalDateTime endTs = startTs.plusDays(planSettingService.getPlanZoneDays(planScope));

        return newMainVersion(planScope, newMainVersionCd(planScope), startTs, freezeTs, endTs, null, false);
    }

    /**
     * Takes the next sequence after the latest plan version under this main code, e.g. last
     * sequence 2 gives main code, delimiter, then 3 in the sequence format.
     */
    private String generatePlanVersionCd(String planScope, String mainVersionCd) {
    	int versionSeq = 1;
    	PlanVersionDto planVersion = getLastPlanVersion(planScope, mainVersionCd);
        if (planVersion != null) {
        	versionSeq = planVersion.getVersionSeq().intValue() + 1;
        }
        
        String delimiter = planSettingService.getVersionCodeDelimiter(planScope);
        String seqFormat = planSettingService.getVersionCodeSeqFormat(planScope);
        return mainVersionCd + delimiter + String.format(seqFormat, versionSeq);
    }

    /**
     * Sets the next code, its sequence and today's plan date on the DTO without saving; the DTO's
     * main version code must already be set.
     */
    public void updatePlanVersionCd(String planScope, PlanVersionDto planVersionDto) {
        if (planVersionDto == null) {
            return;
        }

        String planVersionCd = generatePlanVersionCd(planScope, planVersionDto.getMainVersionCd());
        String versionSeqString = StringUtils.substringAfterLast(planVersionCd, planSettingService.getVersionCodeDelimiter(planScope));

        long versionSeq = 1;
        try {
            versionSeq = Long.parseLong(versionSeqString);
        } catch (NumberFormatException e) {
        }

        planVersionDto.setVersionCd(planVersionCd);
        planVersionDto.setVersionSeq(versionSeq);
        planVersionDto.setPlanDt(LocalDate.now());
    }

    private String parseMainVersionCd(String planScope, String planVersionCd) {
        String delimiter = planSettingService.getVersionCodeDelimiter(planScope);
        int index = planVersionCd.lastIndexOf(delimiter);
        if (index != -1) {
            String versionSeqStr = planVersionCd.substring(index + 1);
            if (Numbers.isNumber(versionSeqStr)) {
                String mainVersionCd = planVersionCd.substring(0, index);
                if (hasMainVersion(planScope, mainVersionCd)) {
                    return mainVersionCd;
                }
            }
        }
        return planVersionCd;
    }
    
    /**
     * Falls back to 1 when there is no delimiter or the tail is not numeric.
     */
    private long parseVersionSeq(String planScope, String versionCd) {
        String delimiter = planSettingService.getVersionCodeDelimiter(planScope);
        int index = versionCd.lastIndexOf(delimiter);
        if (index != -1) {
            String versionSeqStr = versionCd.substring(index + 1);
            if (Numbers.isNumber(versionSeqStr)) {
                return Long.parseLong(versionSeqStr);
            }
        }
        return 1;
    }

    public PlanVersionDto newPlanVersion(String planScope) {
        // Versions created this way are recorded as created by "CS".
        return newPlanVersion(planScope, "CS");
    }

    public PlanVersionDto newPlanVersion(String planScope, String userName) {
        String mainVersionCd = newMainVersionCd(planScope);
        String planVersionCd = generatePlanVersionCd(planScope, mainVersionCd);
        return newPlanVersion(planScope, mainVersionCd, planVersionCd, userName);
    }
    
    public PlanVersionDto newPlanVersion(String planScope, String mainVersionCd, LocalDateTime startTs, LocalDateTime freezeTs, LocalDateTime endTs) {
        String planVersionCd = generatePlanVersionCd(planScope, mainVersionCd);
        // Versions created with an explicit window are recorded as created by "SYSTEM".
        return newPlanVersion(planScope, mainVersionCd, planVersionCd, startTs, freezeTs, endTs, "SYSTEM");
    }

    /**
     * Uses the same default window as newMainVersionWithoutSaving: today's standard start time
     * plus the freeze-zone and plan-zone day counts.
     */
    private PlanVersionDto newPlanVersion(String planScope, String mainVersionCd, String planVersionCd, String username) {
        LocalDate planDt = LocalDate.now();
        LocalDateTime startTs = LocalDateTime.of(planDt, planSettingService.getStandardStartTime(planScope));
        LocalDateTime freezeTs = startTs.plusDays(planSettingService.getFreezeZoneDays(planScope));
        LocalDateTime endTs = startTs.plusDays(planSettingService.getPlanZoneDays(planScope));
        return newPlanVersion(planScope, mainVersionCd, planVersionCd, startTs, freezeTs, endTs, username);
    }

    private PlanVersionDto newPlanVersion(String planScope, String mainVersionCd, String planVersionCd, 
            LocalDateTime startTs, LocalDateTime freezeTs, LocalDateTime endTs, String username) {
        
        LocalDate planDt = LocalDate.now();
        // The main version receives the same window and user as the plan version.
        if (!hasMainVersion(planScope, mainVersionCd)) {
            newMainVersion(planScope, mainVersionCd, startTs, freezeTs, endTs, username);
        }
        
        PlanVersionDto versionDto = new PlanVersionDto();
        versionDto.setPlanScope(planScope);
        versionDto.setVersionCd(planVersionCd);
        versionDto.setVersionSeq(parseVersionSeq(planScope, planVersionCd));
        versionDto.setDescTxt("");
        versionDto.setPlanDt(planDt);
        versionDto.setStartTs(startTs);
        versionDto.setFreezeTs(freezeTs);
        versionDto.setEndTs(endTs);
        versionDto.setPolicyCd("FP_POLICY_BASIS");
        versionDto.setStepCd("FP_STEP_BASIS");
        versionDto.setStepSeq(1L);
        versionDto.setMainVersionCd(mainVersionCd);
        versionDto.setConfirmYn(false);
        versionDto.setCreatedBy(username);
        versionDto.setCreatedAt(LocalDateTime.now());

        boolean result = dataApiService.savePlanVersions(Arrays.asList(versionDto));
        // When the save fails, no plants are linked and null is returned.
        if (!result) {
            return null;
        }

        // PlanVersion 생성 시 모든 plant 를 해당 버전에 등록함.(초기 해당 버전에 대해서 모든 plant 선택된 상태)
        List<VersionPlantDto> versionPlants = new ArrayList<>();
        // Each plant of the scope is linked to the new version, so all plants start out selected
        // for it.
        List<PlantDto> plants = dataApiService.getPlants(planScope);
        for (PlantDto plant : plants) {
            VersionPlantDto versionPlant = new VersionPlantDto();
            versionPlant.setPlanScope(planScope);
            versionPlant.setVersionCd(planVersionCd);
            versionPlant.setPlantCd(plant.getPlantCd());
            versionPlants.add(versionPlant);
        }

        dataApiService.saveVersionPlants(versionPlants);
        // Returns the version as re-read from storage.
        return dataApiService.getPlanVersion(planScope, planVersionCd);
    }

    /**
     * Returns the first stored status for the version. When none exists, it creates and saves a
     * RUNNING status that starts now with no end, returning it, or null if the save fails.
     */
    private PlanStatusDto getPlanStatus(String planScope, String versionCd, String username) {

        List<PlanStatusDto> dtos = dataApiService.getPlanStatus(planScope, versionCd);
        PlanStatusDto dto = null;
        if (dtos != null && !dtos.isEmpty()) {
            dto = dtos.get(0);
        }
        if (dto == null) {
            dto = new PlanStatusDto();
            dto.setPlanScope(planScope);
            dto.setVersionCd(versionCd);
            dto.setStartTs(LocalDateTime.now());
            dto.setEndTs(null);
            dto.setStatusTpCd(PlanStatus.RUNNING.getStatusCode());
            dto.setCreatedBy(username);
            dto.setCreatedAt(LocalDateTime.now());

            boolean result = dataApiService.savePlanStatus(new ArrayList<>(Arrays.asList(dto)));
            return result ? dto : null;
        }

        return dto;
    }
    
    public MainVersionDto getMainVersion(String planScope, String mainVersionCd) {
    	List<MainVersionDto> dtos = dataApiService.getMainVersions(planScope, mainVersionCd);
    	if (!dtos.isEmpty()) {
            return dtos.get(0);
        }
        return null;
    }
    
    public boolean hasMainVersion(String planScope, String mainVersionCd) {
    	return getMainVersion(planScope, mainVersionCd) != null;
    }

    /**
     * Chooses one of the main versions that dataApiService returns for the date by comparing
     * planDt; returns null when there are none.
     */
    public MainVersionDto getLastMainVersion(String planScope, LocalDate planDate) {
        List<MainVersionDto> dtos = dataApiService.getMainVersions(planScope, planDate);
        if (dtos != null && !dtos.isEmpty()) {
            return dtos.stream()
                    .max(Comparator.comparing(MainVersionDto::getPlanDt).reversed())
                    .orElse(null);
        }
        return null;
    }
    
    public PlanVersionDto getLastPlanVersion(String planScope) {
        // An empty main code and a null date are passed on as the lookup filters.
        return getLastPlanVersion(planScope, "");
    }
    
    public PlanVersionDto getLastPlanVersion(String planScope, String mainVersion) {
        return getLastPlanVersion(planScope, mainVersion, null);
    }
    
    public PlanVersionDto getLastPlanVersion(String planScope, LocalDate planDt) {
        return getLastPlanVersion(planScope, "", planDt);
    }
    
    /**
     * Picks the version with the latest planDt, breaking ties by the highest versionSeq.
     */
    public PlanVersionDto getLastPlanVersion(String planScope, String mainVersionCd, LocalDate planDt) {
        List<PlanVersionDto> dtos = dataApiService.getPlanVersions(planScope, mainVersionCd, planDt);
        if (dtos != null && !dtos.isEmpty()) {
            return dtos.stream()
            		.max(Comparator.comparing(PlanVersionDto::getPlanDt)
            				.thenComparing(Comparator.comparing(PlanVersionDto::getVersionSeq)))
                    .orElse(null);
        }
        return null;
    }
}
