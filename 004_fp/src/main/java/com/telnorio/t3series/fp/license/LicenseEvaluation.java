/*
 * Runs license checks against a seed and signature file pair and keeps the outcome for later
 * queries. The constructor builds a LicenseChecker from the directory and leaves it null on
 * failure. evaluateLicense re-runs the check, sets the valid flag and records a three-slot error.
 * Expiry is read separately from the Expire key to decide whether a warning is due.
 */
package com.telnorio.t3series.fp.license;

import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.license.ExpectedValueAbstract;
import com.telnorio.t3series.license.LicenseChecker;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;

public class LicenseEvaluation {

    /**
     * For example an expiry 10 days away leaves 864000000 ms, below the gap, so a warning is due;
     * a passed expiry gives a negative value that also warns.
     */
    private static final long EXPIRATION_WARNING_GAP = 1296000000L; //15 * 24*60*60*1000

    private LicenseChecker checker;

    private boolean isValidLicense = false;
    /**
     * Slot 0 holds a LicenseErrorType, slots 1 and 2 the two values the checker reports for the
     * mismatched item.
     */
    private final Object[] licenseErrorInfo = new Object[3];

    private final ExpectedValueAbstract expectedValueAbstract = new T3ScheduleExpectedValue();


    public LicenseEvaluation(String licenseDirPath) {
        try {
            // File names are appended with no separator, so licenseDirPath must end with one; if
            // construction fails the checker stays null and evaluation reports invalid.
            this.checker = new LicenseChecker(licenseDirPath + LicenseConstants.DEFAULT_LICENSE_CONFIG_FILENAME,
                    licenseDirPath + LicenseConstants.DEFAULT_LICENSE_SIG_FILENAME);
        } catch(IOException e) {
            // Recorded here so getLicenseError has something to report before any evaluation.
            licenseErrorInfo[0] = LicenseErrorType.FILE_NOT_FOUND;
            licenseErrorInfo[1] = "";
            licenseErrorInfo[2] = "";
        } catch (com.telnorio.t3series.license.LicenseException e) {
            // The error slots stay null in this case.
            e.printStackTrace();
        }

    }

    Object[] getLicenseError() {
        // A fresh array, so callers cannot change the stored slots.
        Object[] sendErrorInfo = new Object[3];

        sendErrorInfo[0] = licenseErrorInfo[0];
        sendErrorInfo[1] = licenseErrorInfo[1];
        sendErrorInfo[2] = licenseErrorInfo[2];

        return sendErrorInfo;
    }

    boolean isValidLicense() {
        return isValidLicense;
    }

    public boolean evaluateLicense() {
        validateLicense();

        return isValidLicense;
    }

    boolean isExpirationWarningCondition() {
        long validMillis = ChronoUnit.MILLIS.between(LocalDateTime.now(), expiredDateTime());
        return validMillis < EXPIRATION_WARNING_GAP;
    }

    LocalDateTime expiredDateTime() {
        if(checker == null) {
            // Without a checker no expiry is known, so DateTimes.MAX is returned.
            return DateTimes.MAX;
        }
        // getValue("Expire") 메서드로 만료 날짜 확인
        try {
            String expiredDateTimeString = checker.getValue(LicenseConstants.LICENSE_KEY_EXPIRE_DATE);
            return DateTimes.parse(expiredDateTimeString, "yyyy-MM-dd");
        } catch(DateTimeParseException e) {
            return DateTimes.MAX;
        }
    }

    private void licenseOn() {
        this.isValidLicense = true;
    }

    private void licenseOff() {
        this.isValidLicense = false;
    }

    /**
     * Any exception leaves the license off because licenseOff runs first; error slots not yet
     * written keep their earlier values.
     */
    private void validateLicense() {
        try {

            //Reset the license state to invalid before checking
            licenseOff();

            if(checker == null) {
                return;
            }

            //if license is valid
            if(checker.doLicense(expectedValueAbstract) == 56892) {
                licenseOn();
            }

            // 기대하는 라이센스 정보 와 라이센스 정보 추출할때 사용하는 값들이 일치하지 않을때 해당 메소드를 통해서 일치하지 않는 정보의 키정보, 설정파일에 저장된 값( Expected 값) 현재 추출한 값( Actual 값) 받아와서 에러메세지 생성할때 사용
            String[] misMatchItemInfo = checker.getLicenseErrorInformation(expectedValueAbstract);
            String misMatchItem = misMatchItemInfo[0];
            licenseErrorInfo[1] = misMatchItemInfo[1];
            licenseErrorInfo[2] = misMatchItemInfo[2];

            // 에러 메세지 저장할때 사용하는 LicenseErrorType 설정
            if("Version".equals(misMatchItem)) {
                licenseErrorInfo[0] = LicenseErrorType.NOMATCH_VERSION;
            } else if("HWAddr".equals(misMatchItem)) {
                licenseErrorInfo[0] = LicenseErrorType.NOMATCH_MAC;
            } else if("Product".equals(misMatchItem)) {
                licenseErrorInfo[0] = LicenseErrorType.NOMATCH_PRODUCT;
            } else if("Expire".equals(misMatchItem)) {
                licenseErrorInfo[0] = LicenseErrorType.EXPIRED_DATE;
            } else if("NOMATCH".equals(misMatchItem)) {
                licenseErrorInfo[0] = LicenseErrorType.NOMATCH_FILES;
            } else {
                licenseErrorInfo[0] = LicenseErrorType.UNKNOWN;
            }

        } catch (com.telnorio.t3series.license.LicenseException le) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
