/*
 * Drives the UI management servlet one area per test: languages, permissions, bookmarks, menu
 * templates, logs, delegation and uploads, each service chosen by the ui_service parameter. Rows
 * the servlet cannot set are seeded with SQL MERGE. Each test uses its own user ids, so tests do
 * not depend on one another's data. Answers are read from RESULT_DATA rows and from the
 * RESULT_SUCCESS and RESULT_MESSAGE fields.
 */
package com.telnorio.t3series.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.FileSystemUtils;
import org.springframework.web.context.WebApplicationContext;

class UIManagementServletTest extends ServletTestSupport {
    private static final String SERVLET = "/UIManagementServlet";
    /**
     * Bounds in the servlet's date:…time:… text form. The wide span covers every log row written
     * during the run, and a test narrows TO to show that rows can be filtered out.
     */
    private static final String FROM = "date:2000-01-01time:00:00:00";
    private static final String TO = "date:2999-12-31time:23:59:59";

    @Autowired
    WebApplicationContext context;

    /**
     * Puts ui_service and the service name in front of the pairs, so every call is a form post
     * that names its service.
     */
    JsonNode call(String service, Object... namesAndValues) throws Exception {
        Object[] all = new Object[namesAndValues.length + 2];
        all[0] = "ui_service";
        all[1] = service;
        System.arraycopy(namesAndValues, 0, all, 2, namesAndValues.length);
        return post(SERVLET, all);
    }

    /** The values of a column of the rows in RESULT_DATA. */
    static List<String> column(JsonNode answer, String column) {
        List<String> values = new ArrayList<>();
        answer.get("RESULT_DATA").forEach(row -> values.add(row.get(column).asText()));
        return values;
    }

    /**
     * Returns the first RESULT_DATA row whose column text equals value, or null. Callers that
     * chain get on the result fail with NullPointerException when no row matches.
     */
    static JsonNode row(JsonNode answer, String column, String value) {
        for (JsonNode row : answer.get("RESULT_DATA")) {
            if (row.get(column).asText().equals(value)) {
                return row;
            }
        }
        return null;
    }

    @Test
    void languages() throws Exception {
        // The value set for en is expected to appear for the locale added afterwards, so LANG_GET
        // on "ui" returns "Save".
        assertTrue(call("LANG_SET", "changes", "[{\"LOCALE\": \"en\", \"LANG_KEY\": \"UI_SAVE\", \"LANG_VALUE\": \"Save\"}]")
                .get("RESULT_SUCCESS").asBoolean());
        call("ADD_LOCALE", "changes", "[{\"LOCALE\": \"ui\"}]");
        assertEquals("Save", row(call("LANG_GET", "LOCALE", "ui"), "LANG_KEY", "UI_SAVE").get("LANG_VALUE").asText());
        // Adding the same locale a second time is refused with a duplicate message.
        assertEquals("Locale exists. Duplicated.", call("ADD_LOCALE", "changes", "[{\"LOCALE\": \"ui\"}]").get("RESULT_MESSAGE").asText());

        // A new key is expected to get a row for every existing locale, including en and the
        // just-added ui.
        call("ADD_LANG_KEY", "changes", "[{\"LANG_KEY\": \"UI_RUN\"}]");
        assertTrue(column(call("LANG_VALUE_GET", "LANG_KEY", "UI_RUN"), "LOCALE").containsAll(List.of("en", "ui")));
        assertEquals("LANG_KEY : UI_RUN already exists!", call("ADD_LANG_KEY", "changes", "[{\"LANG_KEY\": \"UI_RUN\"}]").get("RESULT_MESSAGE").asText());
        assertTrue(column(call("LANG_KEY_GET"), "LANG_KEY").contains("UI_RUN"));

        // Deleting services take their rows under "checked", while adding and setting services use
        // "changes".
        call("DELETE_LANG_KEY", "checked", "[{\"LANG_KEY\": \"UI_RUN\"}]");
        assertFalse(column(call("LANG_KEY_GET"), "LANG_KEY").contains("UI_RUN"));
        assertTrue(column(call("LOCALE_GET"), "LOCALE").contains("ui"));
        call("DELETE_LOCALE", "checked", "[{\"LOCALE\": \"ui\"}]");
        assertFalse(column(call("LOCALE_GET"), "LOCALE").contains("ui"));
    }

    @Test
    void permissions() throws Exception {
        // MERGE with a KEY clause inserts or updates, so seeding does not fail when these users
        // already exist.
        jdbc.update("MERGE INTO TB_AD_USER (USER_ID, GRP_CD) KEY (USER_ID) VALUES ('perm-a', 'PLANNERS'), ('perm-b', 'PLANNERS')");
        // The group row sets view and save. Run, left unset, is expected to read false, and a
        // member of the group sees the same flags through the user query.
        call("SetPermissionByGroup", "selections", "[{\"GRP_CD\": \"PLANNERS\"}]",
                "changes", "[{\"GRP_CD\": \"PLANNERS\", \"MENU_ID\": \"ITEM\", \"MENU_VIEW\": true, \"OPERATION_TYPE_SAVE\": true}]");
        JsonNode group = row(call("GetPermissionByGroup", "selections", "[{\"GRP_CD\": \"PLANNERS\"}]"), "MENU_ID", "ITEM");
        assertTrue(group.get("MENU_VIEW").asBoolean() && group.get("OPERATION_TYPE_SAVE").asBoolean());
        assertFalse(group.get("OPERATION_TYPE_RUN").asBoolean());
        JsonNode member = row(call("GetPermissionByUser", "selections", "[{\"USER_ID\": \"perm-b\"}]"), "MENU_ID", "ITEM");
        assertTrue(member.get("MENU_VIEW").asBoolean() && member.get("OPERATION_TYPE_SAVE").asBoolean());

        // The user-level change switches only save off for perm-a; view is expected to stay on.
        call("SetPermissionByUser", "selections", "[{\"USER_ID\": \"perm-a\"}]",
                "changes", "[{\"USER_ID\": \"perm-a\", \"MENU_ID\": \"ITEM\", \"OPERATION_TYPE_SAVE\": false}]");
        JsonNode onView = call("GetPermissionOnViewByUser", "USER_ID", "perm-a", "MENU_ID", "ITEM").at("/RESULT_DATA/0");
        assertTrue(onView.get("MENU_VIEW").asBoolean());
        assertFalse(onView.get("OPERATION_TYPE_SAVE").asBoolean());
        // For administrator, SAVE on ITEM is reported true although no row was seeded for it.
        assertTrue(call("GetPermissionOnViewByUser", "USER_ID", "administrator", "MENU_ID", "ITEM").at("/RESULT_DATA/0/SAVE").asBoolean());
        // A 150-character menu id next to a well-formed change is expected to make the whole batch
        // report failure.
        String tooLong = "M".repeat(150);
        assertFalse(call("SetPermissionByUser", "selections", "[{\"USER_ID\": \"perm-a\"}]", "changes", "[{\"USER_ID\": \"perm-a\", \"MENU_ID\": \"ITEM\", \"OPERATION_TYPE_RUN\": true}, "
                + "{\"USER_ID\": \"perm-a\", \"MENU_ID\": \"" + tooLong + "\", \"OPERATION_TYPE_RUN\": true}]").get("RESULT_SUCCESS").asBoolean());

        call("DeletePermissionByUser", "users", "[{\"USER_ID\": \"perm-a\"}]");
        // After the user's permissions are deleted, the ITEM row is still listed, but MENU_VIEW
        // reads false.
        assertFalse(row(call("GetPermissionByUser", "selections", "[{\"USER_ID\": \"perm-a\"}]"), "MENU_ID", "ITEM").get("MENU_VIEW").asBoolean());

        // A user registered through the servlet gets permissions from a list of menu ids. Only the
        // ids flagged isbookmarked true end up with USABILITY 'Y', which is checked in the table
        // directly.
        call("regSaasUser", "USER_ID", "saas-user", "USER_NM", "Saas", "EMAIL", "saas@example.com");
        call("setPermission", "USER_ID", "saas-user", "all", "[{\"id\": \"PLAN_RUN\", \"isbookmarked\": true}, {\"id\": \"BOM\", \"isbookmarked\": false}]");
        assertEquals(List.of("PLAN_RUN"), jdbc.queryForList("SELECT MENU_ID FROM TB_AD_USER_PERMISSION WHERE USER_ID = 'saas-user' AND USABILITY = 'Y'", String.class));
    }

    @Test
    void bookmarks() throws Exception {
        jdbc.update("MERGE INTO TB_AD_USER_PERMISSION KEY (USER_ID, MENU_ID, OPERATION_TYPE) VALUES "
                + "('bm-user', 'ITEM', 'MENU_VIEW', 'Y'), ('bm-user', 'BOM', 'MENU_VIEW', 'Y')");
        signIn("bm-user");
        // Sets the signed-in user's bookmarks from id/isbookmarked pairs. GET_BOOKMARKED_VIEWS
        // then reports a BOOKMARK flag per menu id.
        call("SET_BOOKMARKED_VIEWS", "changes", "[{\"id\": \"BOM\", \"isbookmarked\": true}, {\"id\": \"ITEM\", \"isbookmarked\": false}]");
        JsonNode bookmarks = call("GET_BOOKMARKED_VIEWS");
        assertTrue(row(bookmarks, "MENU_ID", "BOM").get("BOOKMARK").asBoolean());
        assertFalse(row(bookmarks, "MENU_ID", "ITEM").get("BOOKMARK").asBoolean());

        // The by-user variant groups views by menu group. In MASTER the first view is expected
        // unbookmarked and the second bookmarked, which matches ITEM before BOM in the menu order.
        JsonNode master = call("GET_BOOKMARKED_VIEWS_BY_USER").at("/RESULT_DATA/0");
        assertEquals("MASTER", master.get("id").asText());
        assertFalse(master.at("/items/0/isbookmarked").asBoolean());
        assertTrue(master.at("/items/1/isbookmarked").asBoolean());
    }

    @Test
    void templates() throws Exception {
        // A template stores one flag per menu id. Three groups are expected back: PLAN_RUN is
        // bookmarked as the first view of the group at index 1, and ITEM is not bookmarked as the
        // first view of the group at index 0.
        call("setMenuOnTemplate", "TEMPLATE_ID", "PLANNER", "changes", "[{\"id\": \"PLAN_RUN\", \"isbookmarked\": true}, {\"id\": \"ITEM\", \"isbookmarked\": false}]");
        assertTrue(column(call("getTemplateList"), "TEMPLATE_ID").contains("PLANNER"));
        JsonNode menu = call("getMenuOnTemplate", "TEMPLATE_ID", "PLANNER");
        assertEquals(3, menu.get("RESULT_DATA").size());
        assertTrue(menu.at("/RESULT_DATA/1/items/0/isbookmarked").asBoolean());
        assertFalse(menu.at("/RESULT_DATA/0/items/0/isbookmarked").asBoolean());
    }

    @Test
    void logs() throws Exception {
        // Only USER_ID is sent, so the recorded IP comes from the request itself, and the access
        // time is checked against the form "yyyy-MM-dd HH:mm:ss".
        call("SET_SYSTEM_ACCESS_LOG", "USER_ID", "log-user");
        JsonNode access = row(call("GET_SYSTEM_ACCESS_LOG", "DATETIME_FROM", FROM, "DATETIME_TO", TO), "USER_ID", "log-user");
        assertEquals("127.0.0.1", access.get("USER_IP").asText());
        assertTrue(access.get("ACCESS_DTTM").asText().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        call("SET_VIEW_ACCESS_LOG", "USER_ID", "log-user", "MENU_ID", "ITEM");
        assertEquals("ITEM", row(call("GET_VIEW_ACCESS_LOG", "DATETIME_FROM", FROM, "DATETIME_TO", TO), "USER_ID", "log-user").get("MENU_ID").asText());
        // An upper bound far in the past finds no rows, which shows the range filters on access
        // time.
        assertTrue(call("GET_VIEW_ACCESS_LOG", "DATETIME_FROM", FROM, "DATETIME_TO", "date:2001-01-01time:00:00:00").get("RESULT_DATA").isEmpty());

        call("SET_VIEW_EXECUTE_TIME", "USER_ID", "log-user", "MENU_ID", "PLAN_RUN", "EXECUTE_TIME", "1500");
        JsonNode executed = row(call("GET_VIEW_EXECUTE_TIME", "DATETIME_FROM", FROM, "DATETIME_TO", TO), "USER_ID", "log-user");
        assertEquals(1500, executed.get("EXECUTE_TIME").asInt());
        // Removal takes the generated ID read back from the GET answer; the test has no other key
        // for execute-time rows.
        call("REMOVE_VIEW_EXECUTE_TIME", "CHECKED_ROWS", "[{\"ID\": " + executed.get("ID").asLong() + "}]");
        assertFalse(column(call("GET_VIEW_EXECUTE_TIME", "DATETIME_FROM", FROM, "DATETIME_TO", TO), "USER_ID").contains("log-user"));
    }

    @Test
    void delegation() throws Exception {
        // dlg-old's delegation below ends in the past, so only dlg-from's PLAN_RESULT view is
        // expected to reach the delegate, and dlg-old's LOG view is not.
        jdbc.update("MERGE INTO TB_AD_USER_PERMISSION KEY (USER_ID, MENU_ID, OPERATION_TYPE) VALUES "
                + "('dlg-from', 'PLAN_RESULT', 'MENU_VIEW', 'Y'), ('dlg-old', 'LOG', 'MENU_VIEW', 'Y')");
        call("SetDelegationUsers", "LOGIN_USER_ID", "administrator", "changes", "[{\"USER_ID\": \"dlg-from\", \"DELEGATION_USER_ID\": \"dlg-to\", "
                + "\"APPY_STRT_DTTM\": \"" + FROM + "\", \"APPY_END_DTTM\": \"" + TO + "\"}, {\"USER_ID\": \"dlg-old\", \"DELEGATION_USER_ID\": \"dlg-to\", "
                + "\"APPY_STRT_DTTM\": \"" + FROM + "\", \"APPY_END_DTTM\": \"date:2001-01-01time:00:00:00\"}]");
        JsonNode delegated = call("GetDelegationUsers", "USER_ID", "dlg-from").at("/RESULT_DATA/0");
        assertEquals("dlg-to", delegated.get("DELEGATION_USER_ID").asText());
        // The start time comes back as ISO local date-time text, not in the date:…time:… form it
        // was sent in.
        assertEquals("2000-01-01T00:00:00", delegated.get("APPY_STRT_DTTM").asText());

        signIn("dlg-to");
        assertEquals(List.of("PLAN/PLAN_RESULT"), views(post("/MenuServlet")));
        // The same signed-in session is expected to see an empty menu right after deletion, so
        // delegated views are not fixed at sign-in.
        call("DeleteDelegationUsers", "checked", "[{\"USER_ID\": \"dlg-from\", \"DELEGATION_USER_ID\": \"dlg-to\"}]");
        assertTrue(call("GetDelegationUsers", "USER_ID", "dlg-from").get("RESULT_DATA").isEmpty());
        assertTrue(views(post("/MenuServlet")).isEmpty());
    }

    @Test
    void upload() throws Exception {
        // Uploads to location "ui-test" land in upload/ui-test under the web app's real folder.
        // The finally block removes the whole upload folder even when an assertion fails.
        File folder = new File(context.getServletContext().getRealPath("/upload/ui-test"));
        try {
            assertTrue(post(SERVLET + "?ui_service=FileUpload", "location", "ui-test", "file", file("plan.txt", "plan".getBytes())).get("RESULT_SUCCESS").asBoolean());
            assertTrue(new File(folder, "plan.txt").isFile());
            // A location containing ".." and a .jsp file name are both refused, and the refused
            // .jsp file is not written.
            assertFalse(post(SERVLET + "?ui_service=FileUpload", "location", "../ui-test", "file", file("plan.txt", "plan".getBytes())).get("RESULT_SUCCESS").asBoolean());
            assertFalse(post(SERVLET + "?ui_service=FileUpload", "location", "ui-test", "file", file("plan.jsp", "<% %>".getBytes())).get("RESULT_SUCCESS").asBoolean());
            assertFalse(new File(folder, "plan.jsp").exists());
        } finally {
            FileSystemUtils.deleteRecursively(folder.getParentFile());
        }
        // The uploaded-file list is read from the table, seeded here directly, so this check does
        // not depend on the upload above.
        jdbc.update("MERGE INTO TB_AD_UPLOADED_FILE KEY (FILE_NM) VALUES ('plan.txt', 'upload/ui-test')");
        assertEquals("upload/ui-test", row(call("GetUploadedFileList"), "FILE_NM", "plan.txt").get("FILE_PATH").asText());
    }
}
