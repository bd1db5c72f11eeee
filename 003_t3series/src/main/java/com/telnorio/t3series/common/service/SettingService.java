/*
 * Serves module settings by reading stored setting rows through SettingQueryRepository, supplying
 * built-in defaults per engine module, and writing or removing rows through SettingRepository.
 * Five per-module nested enums (BF, DP, MP, RP, FP) list the known setting codes, and each code
 * carries a GroupCode name and a default string. getDefaultValue resolves the module string with
 * EngineModule.of and then asks that module's enum, so stored values and defaults come from
 * separate calls that the caller combines. Saving and deleting share persistSettings, which first
 * fills blank entity ids from a key-to-id map fetched from the query repository.
 */
package com.telnorio.t3series.common.service;

import com.telnorio.t3series.common.dto.SettingDto;
import com.telnorio.t3series.common.entity.SettingEntity;
import com.telnorio.t3series.common.mapper.SettingMapper;
import com.telnorio.t3series.common.query.SettingQueryRepository;
import com.telnorio.t3series.common.repository.SettingRepository;
import com.telnorio.t3series.common.util.EngineModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Registered under the explicit bean name "cmSettingService", not the default derived from the
 * class name.
 */
@Service("cmSettingService")
public class SettingService {

  private static final Logger log = LoggerFactory.getLogger(SettingService.class);

  private final SettingRepository settingRepository;
  private final SettingQueryRepository settingQueryRepository;

  /**
   * Only the constant names are used: each code enum stores its group as GroupCode.name(), not as
   * the enum value.
   */
  public enum GroupCode {
    VERSION_NAMING,
    PRECISION_ARITHMETIC,
    PLAN_HORIZON,
    PLAN_OPTION,
    SEARCH_OPTION,
    DATA_FORMAT
  }

  /**
   * Lookups in getDefaultValue and of match the constant name exactly and case-sensitively. For
   * example, "prefix" finds nothing, so getDefaultValue returns "" and of returns null. Because
   * SUFFIX's default is also "", that result alone does not show whether the code was known.
   */
  public enum CodeBF {
    DELIMITER(GroupCode.VERSION_NAMING, "-"),
    PREFIX(GroupCode.VERSION_NAMING, "BF"),
    DATE_FORMAT(GroupCode.VERSION_NAMING, "yyyyMMdd"),
    SUFFIX(GroupCode.VERSION_NAMING, ""),
    SEQ_FORMAT(GroupCode.VERSION_NAMING, "2");

    /**
     * For example, PREFIX stores the string "VERSION_NAMING" here.
     */
    private final String group;
    private final String defaultValue;

    CodeBF(GroupCode settingGroupCode, String defaultValue) {
      this.group = settingGroupCode.name();
      this.defaultValue = defaultValue;
    }

    public String getGroup() {
      return group;
    }

    public String getDefaultValue() {
      return defaultValue;
    }

    /**
     * A linear scan over values(). A null settingCd matches nothing, because name().equals(null)
     * is false, so the method falls through to "".
     */
    public static String getDefaultValue(String settingCd) {
      for (CodeBF value : CodeBF.values()) {
        if (value.name().equals(settingCd)) {
          return value.getDefaultValue();
        }
      }
      return "";
    }

    /**
     * Returns null rather than throwing for an unknown or null code, unlike the built-in valueOf.
     */
    public static CodeBF of(String code) {
      for (CodeBF value : CodeBF.values()) {
        if (value.name().equals(code)) {
          return value;
        }
      }
      return null;
    }
  }

  /**
   * Same lookup scheme as CodeBF. Among these enums, only DP has USE_PLAN_TP and
   * REVISION_SEQ_FORMAT.
   */
  public enum CodeDP {
    DELIMITER(GroupCode.VERSION_NAMING, "-"),
    PREFIX(GroupCode.VERSION_NAMING, "DP"),
    USE_PLAN_TP(GroupCode.VERSION_NAMING, "Y"),
    DATE_FORMAT(GroupCode.VERSION_NAMING, "yyyyMMdd"),
    SUFFIX(GroupCode.VERSION_NAMING, ""),
    SEQ_FORMAT(GroupCode.VERSION_NAMING, "3"),
    REVISION_SEQ_FORMAT(GroupCode.VERSION_NAMING, "0");

    private final String group;
    private final String defaultValue;

    CodeDP(GroupCode settingGroupCode, String defaultValue) {
      this.group = settingGroupCode.name();
      this.defaultValue = defaultValue;
    }

    public String getGroup() {
      return group;
    }

    public String getDefaultValue() {
      return defaultValue;
    }

    public static String getDefaultValue(String settingCd) {
      for (CodeDP value : CodeDP.values()) {
        if (value.name().equals(settingCd)) {
          return value.getDefaultValue();
        }
      }
      return "";
    }

    public static CodeDP of(String code) {
      for (CodeDP value : CodeDP.values()) {
        if (value.name().equals(code)) {
          return value;
        }
      }
      return null;
    }
  }

  /**
   * Same shape and lookup rules as CodeBF, with its own prefix and sequence default.
   */
  public enum CodeMP {
    DELIMITER(GroupCode.VERSION_NAMING, "-"),
    PREFIX(GroupCode.VERSION_NAMING, "MP"),
    DATE_FORMAT(GroupCode.VERSION_NAMING, "yyyyMMdd"),
    SUFFIX(GroupCode.VERSION_NAMING, ""),
    SEQ_FORMAT(GroupCode.VERSION_NAMING, "3");

    private final String group;
    private final String defaultValue;

    CodeMP(GroupCode groupCode, String defaultValue) {
      this.group = groupCode.name();
      this.defaultValue = defaultValue;
    }

    public String getGroup() {
      return group;
    }

    public String getDefaultValue() {
      return defaultValue;
    }

    public static String getDefaultValue(String settingCd) {
      for (CodeMP value : CodeMP.values()) {
        if (value.name().equals(settingCd)) {
          return value.getDefaultValue();
        }
      }
      return "";
    }

    public static CodeMP of(String code) {
      for (CodeMP value : CodeMP.values()) {
        if (value.name().equals(code)) {
          return value;
        }
      }
      return null;
    }
  }

  /**
   * Same shape and lookup rules as CodeBF, with its own prefix and sequence default.
   */
  public enum CodeRP {
    DELIMITER(GroupCode.VERSION_NAMING, "-"),
    PREFIX(GroupCode.VERSION_NAMING, "RP"),
    DATE_FORMAT(GroupCode.VERSION_NAMING, "yyyyMMdd"),
    SUFFIX(GroupCode.VERSION_NAMING, ""),
    SEQ_FORMAT(GroupCode.VERSION_NAMING, "3");

    private final String group;
    private final String defaultValue;

    CodeRP(GroupCode groupCode, String defaultValue) {
      this.group = groupCode.name();
      this.defaultValue = defaultValue;
    }

    public String getGroup() {
      return group;
    }

    public String getDefaultValue() {
      return defaultValue;
    }

    public static String getDefaultValue(String settingCd) {
      for (CodeRP value : CodeRP.values()) {
        if (value.name().equals(settingCd)) {
          return value.getDefaultValue();
        }
      }
      return "";
    }

    public static CodeRP of(String code) {
      for (CodeRP value : CodeRP.values()) {
        if (value.name().equals(code)) {
          return value;
        }
      }
      return null;
    }
  }

  /**
   * The only code enum here whose entries span groups beyond VERSION_NAMING: precision, horizon,
   * plan option, search option and data format settings.
   */
  public enum CodeFP {
    DELIMITER(GroupCode.VERSION_NAMING, "-"),
    PREFIX(GroupCode.VERSION_NAMING, "FP"),
    DATE_FORMAT(GroupCode.VERSION_NAMING, "yyyyMMdd"),
    SUFFIX(GroupCode.VERSION_NAMING, ""),
    SEQ_FORMAT(GroupCode.VERSION_NAMING, "3"),
    PRDT_QTY_ACCURACY(GroupCode.PRECISION_ARITHMETIC, "LOW"),
    CNSM_PRECISION(GroupCode.PRECISION_ARITHMETIC, "3"),
    PRDT_PRECISION(GroupCode.PRECISION_ARITHMETIC, "3"),
    PLAN_ZONE(GroupCode.PLAN_HORIZON, "60"),
    FREEZE_ZONE(GroupCode.PLAN_HORIZON, "0"),
    PLAN_DIRECTION(GroupCode.PLAN_OPTION, "ORDER_SETTING"),
    MATERIAL_CONSTRAINT(GroupCode.PLAN_OPTION, "ORDER_SETTING"),
    STANDARD_START_DAY(GroupCode.PLAN_OPTION, "MONDAY"),
    STANDARD_START_TIME(GroupCode.PLAN_OPTION, "00:00:00"),
    ACTIVITY_SPLIT_START_TIME(GroupCode.PLAN_OPTION, "00:00:00"),
    ACTIVITY_SPLIT_INTERVAL_MIN(GroupCode.PLAN_OPTION, "1440"),
    SEARCH_ZONE(GroupCode.SEARCH_OPTION, "7"),
    DECIMAL_PLACE(GroupCode.DATA_FORMAT, "0");

    private final String group;
    private final String defaultValue;

    CodeFP(GroupCode groupCode, String defaultValue) {
      this.group = groupCode.name();
      this.defaultValue = defaultValue;
    }

    public String getGroup() {
      return group;
    }

    public String getDefaultValue() {
      return defaultValue;
    }

    public static String getDefaultValue(String settingCd) {
      for (CodeFP value : CodeFP.values()) {
        if (value.name().equals(settingCd)) {
          return value.getDefaultValue();
        }
      }
      return "";
    }

    public static CodeFP of(String code) {
      for (CodeFP value : CodeFP.values()) {
        if (value.name().equals(code)) {
          return value;
        }
      }
      return null;
    }
  }

  /**
   * Each overload forwards to getDtos with the same five positional arguments (module, scope,
   * group, single code, code list) and passes null for those it does not take.
   */
  public List<SettingDto> getSettings(String moduleCd, String planScope) {
    return settingQueryRepository.getDtos(moduleCd, planScope, null, null, null);
  }

  public List<SettingDto> getSettings(String moduleCd, String planScope, String settingCd) {
    return settingQueryRepository.getDtos(moduleCd, planScope, null, settingCd, null);
  }

  public List<SettingDto> getSettings(String moduleCd, String planScope, List<String> settingCds) {
    return settingQueryRepository.getDtos(moduleCd, planScope, null, null, settingCds);
  }

  public List<SettingDto> getSettings(
      String moduleCd, String planScope, String settingGrpCd, String settingCd) {
    return settingQueryRepository.getDtos(moduleCd, planScope, settingGrpCd, settingCd, null);
  }

  public List<SettingDto> getSettings(
      String moduleCd, String planScope, String settingGrpCd, List<String> settingCds) {
    return settingQueryRepository.getDtos(
        moduleCd, planScope, settingGrpCd, null, settingCds);
  }

  /**
   * Takes every filter argument. The other overloads are shorthands for this call with some
   * arguments set to null.
   */
  public List<SettingDto> getSettings(
      String moduleCd,
      String planScope,
      String settingGrpCd,
      String settingCd,
      List<String> settingCds) {
    return settingQueryRepository.getDtos(
        moduleCd, planScope, settingGrpCd, settingCd, settingCds);
  }

  /**
   * Example: ("FP", "PLAN_ZONE") resolves EngineModule.FP, then CodeFP.getDefaultValue returns
   * "60". Stored values are not consulted here.
   */
  public String getDefaultValue(String moduleCd, String settingCd) {
    EngineModule module = EngineModule.of(moduleCd);
    // An unknown or null module code gives "", the same result as an unknown setting code.
    if (module == null) {
      return "";
    }

    switch (module) {
      case BF:
        return CodeBF.getDefaultValue(settingCd);
      case DP:
        return CodeDP.getDefaultValue(settingCd);
      case MP:
        return CodeMP.getDefaultValue(settingCd);
      case RP:
        return CodeRP.getDefaultValue(settingCd);
      case FP:
        return CodeFP.getDefaultValue(settingCd);
      // SO, IM and FO are EngineModule values with no settings enum, so they land here and get "".
      default:
        return "";
    }
  }

  /**
   * Returns false for null or empty input or on any failure, true otherwise.
   */
  public boolean saveSettings(List<SettingDto> dtos) {
    return persistSettings(dtos, false);
  }

  /**
   * Uses the same id-filling path as saving, so DTOs without an id can still name existing rows by
   * their unique key.
   */
  public boolean deleteSettings(List<SettingDto> dtos) {
    return persistSettings(dtos, true);
  }

  /**
   * Returns true only after saveAll or deleteAll completes without an exception.
   */
  @Transactional
  public boolean persistSettings(List<SettingDto> dtos, boolean isDelete) {
    // Returns before any repository call, so false here looks the same as a failed write.
    if (dtos == null || dtos.isEmpty()) {
      return false;
    }

    try {
      // Fetched once per call, before the loop, mapping each row's unique key to its stored id.
      final Map<String, String> ids = settingQueryRepository.getIds();

      List<SettingEntity> entities = new ArrayList<>();
      for (SettingDto dto: dtos) {
        SettingEntity entity = SettingMapper.INSTANCE.toEntity(dto);
        // An id that is null or only whitespace counts as missing and is looked up by
        // dto.getUniqueKey(). If the map has no entry for that key, the id becomes whatever get
        // returns, which is null for standard Map implementations.
        if(entity.getId() == null || entity.getId().trim().isEmpty()) {
          entity.setId(ids.get(dto.getUniqueKey()));
        }
          
        entities.add(entity);
      }
      
      // Both branches receive the same fully built entity list, so a mapping failure stops the
      // call before either repository method runs.
      if (isDelete) {
        settingRepository.deleteAll(entities);
      } else {
        settingRepository.saveAll(entities);
      }
      return true;
    } catch(Exception e) {
      log.error(e.getMessage(), e);
      return false;
    } 
  }

  /**
   * Constructor injection; both repositories are stored in final fields.
   */
  public SettingService(
      final SettingRepository settingRepository,
      final SettingQueryRepository settingQueryRepository) {
    this.settingRepository = settingRepository;
    this.settingQueryRepository = settingQueryRepository;
  }
}
