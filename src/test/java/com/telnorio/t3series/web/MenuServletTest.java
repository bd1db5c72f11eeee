/*
 * Builds the menu for a signed-in user from permission and bookmark rows seeded by SQL. Only views
 * with MENU_VIEW 'Y' appear, and bookmarks flagged 'Y' form an extra BOOKMARK group after the
 * regular groups. The administrator gets all eight views without any seeded rows.
 */
package com.telnorio.t3series.web;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

import org.junit.jupiter.api.Test;

class MenuServletTest extends ServletTestSupport {

    @Test
    void showsTheViewsTheUserMaySeeAndItsBookmarks() throws Exception {
        jdbc.update("MERGE INTO TB_AD_USER_PERMISSION KEY (USER_ID, MENU_ID, OPERATION_TYPE) VALUES "
                + "('menu-user', 'ITEM', 'MENU_VIEW', 'Y'), ('menu-user', 'BOM', 'MENU_VIEW', 'N'), ('menu-user', 'PLAN_RUN', 'MENU_VIEW', 'Y')");
        jdbc.update("MERGE INTO TB_AD_BOOKMARK KEY (USER_ID, MENU_ID) VALUES ('menu-user', 'PLAN_RUN', 'Y'), ('menu-user', 'ITEM', 'N')");
        signIn("menu-user");
        assertEquals(List.of("MASTER/ITEM", "PLAN/PLAN_RUN", "BOOKMARK/PLAN_RUN"), views(post("/MenuServlet")));

        signIn("administrator");
        assertEquals(List.of("MASTER/ITEM", "MASTER/BOM", "PLAN/PLAN_RUN", "PLAN/PLAN_RESULT", "ADMIN/LANGUAGE", "ADMIN/PERMISSION",
                "ADMIN/DELEGATION", "ADMIN/LOG"), views(post("/MenuServlet")));
    }
}
