/*
 * Checks lookups, listings, rule and event mappings, localization, insert and update of
 * AlertFamily and EventCategory, with a new database for each test. Each table already holds its
 * unknown row at id 1 before fill runs. The tests therefore count on Antivirus and Malware having
 * id 2, and Firewall and Spam id 3.
 */
package com.zenrivio.epo.notifications.db;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import sqlserver.SqlServer;

import java.sql.Connection;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import static org.junit.jupiter.api.Assertions.*;

class NotificationsDbTest {
    Connection app;

    @BeforeEach
    void fill() throws Exception {
        app = SqlServer.open();
        // Category 9 in the last mapping has no row, which namesAnAlertsCategories relies on.
        app.createStatement().execute("insert into AlertFamily (Name, [0407], [0409]) values ('Antivirus', 'Virenschutz', 'Antivirus'), ('Firewall', 'Brandmauer', 'Firewall');"
                + "insert into EventCategory (Name, AssociateThreat, [0409]) values ('Malware', 1, 'Malware'), ('Spam', 0, 'Spam');"
                + "insert into RuleToAFMapping values (10, 2), (11, 3); insert into RuleToCatMapping values (10, 3), (11, 2);"
                + "insert into AFToCatMapping values (2, 2), (2, 3), (2, 9)");
    }

    @Test
    void looksUpRowsByIdNameAndUnknown() throws Exception {
        assertEquals("Firewall", AlertFamily.getById(app, 3).getName());
        // No family has id 9, so the lookup gives null.
        assertNull(AlertFamily.getById(app, 9));
        assertEquals(2, AlertFamily.getByName(app, "Antivirus").getId());
        assertEquals("UNKNOWN_PRODUCT", AlertFamily.getUnknown(app).getName());
        assertTrue(EventCategory.getById(app, 2).getAssociateThreat());
        assertFalse(EventCategory.getByName(app, "Spam").getAssociateThreat());
        assertEquals(1, EventCategory.getUnknown(app).getId());
    }

    @Test
    void listsAllRows() throws Exception {
        // Index 2 is Firewall because the unknown row comes first.
        assertEquals("Firewall", AlertFamily.getAll(app)[2].getName());
        assertEquals(3, EventCategory.getAll(app).length);
        assertEquals("Spam", ((EventCategory)EventCategory.getAllEventIdsWithCategory(app).get(2)).getName());
    }

    @Test
    void findsOnlyTheRulesRows() throws Exception {
        // Rule 11 maps to family 3 and category 2, and rule 10 maps to other rows, so exactly one
        // of each must come back.
        Vector families = AlertFamily.getAFByRuleId(app, 11);
        assertEquals(1, families.size());
        assertEquals("Firewall", ((AlertFamily)families.get(0)).getName());
        Vector categories = EventCategory.getCatByRuleId(app, 11);
        assertEquals(1, categories.size());
        assertEquals("Malware", ((EventCategory)categories.get(0)).getName());
    }

    @Test
    void findsAnEventsCategoryThroughTheOtherDatabase() throws Exception {
        Connection infra = SqlServer.open();
        infra.createStatement().execute("insert into EventFilter values (1024, 3)");
        // The filter row in infra gives category 3, whose row in app is Spam. Event 1025 has no
        // filter row.
        assertEquals("Spam", EventCategory.getByEventId(infra, app, 1024).getName());
        assertNull(EventCategory.getByEventId(infra, app, 1025));
    }

    @Test
    void namesAnAlertsCategories() throws Exception {
        // Family 2 maps to categories 2, 3 and 9, and the missing category 9 keeps its place as
        // null. Family 3 has no mappings, so its array is empty, not null.
        assertEquals(Arrays.asList("Malware", "Spam", null), Arrays.asList(EventCategory.getCategoriesForAlert(app, 2)));
        assertEquals(0, EventCategory.getCategoriesForAlert(app, 3).length);
    }

    @Test
    void localizesNames() throws Exception {
        AlertFamily unknown = AlertFamily.getUnknown(app);
        assertEquals("不明な製品", unknown.getTranslatedValue("ja"));
        // A language code other than de, en, es, fr or ja falls back on English.
        assertEquals("Unknown product", unknown.getTranslatedValue("it"));
        // Deletes the unknown rows, so the names below that no longer have a row must still be
        // localized.
        app.createStatement().execute("delete from AlertFamily where Name like 'UNKNOWN%'; delete from EventCategory where Name like 'UNKNOWN%'");
        List names = Arrays.asList("Firewall", "UNKNOWN_PRODUCT", "Nothing", "Firewall");
        // Rows give their German text, and UNKNOWN_PRODUCT still gets German text without its row.
        // A name found nowhere comes back as given, and a repeated name is localized again in its
        // place.
        assertEquals(Arrays.asList("Brandmauer", "Unbekanntes Produkt", "Nothing", "Brandmauer"), AlertFamily.getLocalizedCollection(app, names, "de"));
        // A German default locale must not change the English texts asked for.
        Locale.setDefault(Locale.GERMAN);
        assertEquals(Arrays.asList("Malware", "Unknown category"), EventCategory.getLocalizedCollection(app, Arrays.asList("Malware", "UNKNOWN_CATEGORY"), "en"));
        // Both a null list and an empty list give null.
        assertNull(AlertFamily.getLocalizedCollection(app, null, "de"));
        assertNull(EventCategory.getLocalizedCollection(app, new Vector(), "de"));
    }

    @Test
    void storesNewRows() throws Exception {
        AlertFamily af = new AlertFamily();
        af.setName("Patch");
        String[] languages = {"de", "en", "es", "fr", "ja"};
        // Each language gets a different text, so a translation bound to the wrong column fails
        // the loop below.
        for (String language : languages) af.setTranslatedValue(language, "Patch " + language);
        af.insert(app);
        EventCategory ec = new EventCategory();
        ec.setName("Intrusion");
        ec.setAssociateThreat(true);
        for (String language : languages) ec.setTranslatedValue(language, "Intrusion " + language);
        ec.insert(app);
        af = AlertFamily.getByName(app, "Patch");
        ec = EventCategory.getByName(app, "Intrusion");
        for (String language : languages) {
            assertEquals("Patch " + language, af.getTranslatedValue(language));
            assertEquals("Intrusion " + language, ec.getTranslatedValue(language));
        }
        assertTrue(ec.getAssociateThreat());
    }

    @Test
    void changesOnlyTheStoredRow() throws Exception {
        AlertFamily af = AlertFamily.getByName(app, "Antivirus");
        af.setTranslatedValue("fr", "Antivirus fr");
        af.update(app);
        EventCategory ec = EventCategory.getByName(app, "Malware");
        ec.setTranslatedValue("es", "Malware es");
        ec.setAssociateThreat(false);
        ec.update(app);
        af = AlertFamily.getByName(app, "Antivirus");
        assertEquals("Antivirus fr", af.getTranslatedValue("fr"));
        assertEquals("Virenschutz", af.getTranslatedValue("de"));
        // Firewall must be untouched, so the update may change only the row with Antivirus's id.
        assertEquals("Brandmauer", AlertFamily.getByName(app, "Firewall").getTranslatedValue("de"));
        ec = EventCategory.getByName(app, "Malware");
        assertEquals("Malware es", ec.getTranslatedValue("es"));
        assertFalse(ec.getAssociateThreat());
        // Spam had no Spanish text in fill and still has none.
        assertNull(EventCategory.getByName(app, "Spam").getTranslatedValue("es"));
    }
}
