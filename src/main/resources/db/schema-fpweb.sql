-- The SQL Server procedures the fp code calls, as H2 aliases whose Java (stubs/) stands in for them.
CREATE ALIAS IF NOT EXISTS SP_FP_HANDLING_RESULT FOR "com.telnorio.t3series.h2.SpFpHandlingResult.handlingResult";
CREATE ALIAS IF NOT EXISTS SP_UI_FO_CONVERT_CUSTOM FOR "com.telnorio.t3series.h2.SpUiFoConvertCustom.convert";
