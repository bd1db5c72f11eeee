-- 006 web: the operation type every permission set grants (setPermission gives it on the chosen views)
MERGE INTO TB_AD_OPERATION_TYPE (OPERATION_TYPE) KEY (OPERATION_TYPE) VALUES ('MENU_VIEW');
