/*
 * Loads one alert family, one event category and their rule and family mappings into the
 * application database, and one event filter into a second database. It then prints what each
 * AlertFamily and EventCategory lookup gives. The event lookup takes both connections, because the
 * filter row and the category are in different databases. It ends by inserting a category, reading
 * it back, updating it and reading it again.
 */
import com.zenrivio.epo.notifications.db.AlertFamily;
import com.zenrivio.epo.notifications.db.EventCategory;
import sqlserver.SqlServer;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;

/**
 * Fills two stand-in databases, the application one and the infrastructure one, and prints what
 * each lookup returns.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        Connection app = SqlServer.open();
        // A second, separate database; in this example only getByEventId reads from it.
        Connection infra = SqlServer.open();
        Statement stmt = app.createStatement();
        stmt.execute("insert into AlertFamily (Name, [0407], [0409]) values ('Antivirus', 'Virenschutz', 'Antivirus')");
        stmt.execute("insert into EventCategory (Name, AssociateThreat, [0407], [0409]) values ('Malware', 1, 'Schadsoftware', 'Malware')");
        // Rule 10 maps to family 2 and category 2. Each table's unknown row already takes id 1, so
        // Antivirus and Malware get id 2.
        stmt.execute("insert into RuleToAFMapping values (10, 2)");
        stmt.execute("insert into RuleToCatMapping values (10, 2)");
        stmt.execute("insert into AFToCatMapping values (2, 2)");
        // Event 1024 is filed under category 2, Malware, which getByEventId then finds in the
        // application database.
        infra.createStatement().execute("insert into EventFilter values (1024, 2)");

        AlertFamily af = AlertFamily.getByName(app, "Antivirus");
        EventCategory ec = EventCategory.getById(app, 2);
        System.out.println("AlertFamily 2 by name: " + af.getName() + ", id " + af.getId() + ", de: " + af.getTranslatedValue("de"));
        System.out.println("EventCategory 2 by id: " + ec.getName() + ", threat " + ec.getAssociateThreat());
        System.out.println("unknown rows: " + AlertFamily.getUnknown(app).getName() + ", " + EventCategory.getUnknown(app).getTranslatedValue("fr"));
        System.out.println("all families: " + AlertFamily.getAll(app).length + ", all categories: " + EventCategory.getAll(app).length
                + ", getAllEventIdsWithCategory: " + EventCategory.getAllEventIdsWithCategory(app).size());
        System.out.println("rule 10: " + ((AlertFamily)AlertFamily.getAFByRuleId(app, 10).get(0)).getName()
                + ", " + ((EventCategory)EventCategory.getCatByRuleId(app, 10).get(0)).getName());
        // Event 1 has no filter row, so the second lookup prints null.
        System.out.println("event 1024: " + EventCategory.getByEventId(infra, app, 1024).getName() + ", event 1: " + EventCategory.getByEventId(infra, app, 1));
        System.out.println("categories of family 2: " + Arrays.toString(EventCategory.getCategoriesForAlert(app, 2)));
        System.out.println("in German: " + AlertFamily.getLocalizedCollection(app, Arrays.asList("Antivirus", "Firewall"), "de")
                + ", " + EventCategory.getLocalizedCollection(app, Arrays.asList("Malware", "Spam"), "de"));

        EventCategory stored = new EventCategory();
        stored.setName("Intrusion");
        stored.setAssociateThreat(true);
        stored.setTranslatedValue("en", "Intrusion");
        stored.setTranslatedValue("ja", "侵入");
        stored.insert(app);
        // Insert binds no id and does not set one on the object, so the row is read back by name
        // to get the id the database gave it.
        stored = EventCategory.getByName(app, "Intrusion");
        System.out.println("stored: " + stored.getName() + ", id " + stored.getId() + ", ja: " + stored.getTranslatedValue("ja") + ", threat " + stored.getAssociateThreat());
        stored.setTranslatedValue("de", "Eindringen");
        stored.setAssociateThreat(false);
        // Writes the German text and the cleared threat flag over the stored row with this id.
        stored.update(app);
        stored = EventCategory.getByName(app, "Intrusion");
        System.out.println("changed: de: " + stored.getTranslatedValue("de") + ", threat " + stored.getAssociateThreat());
    }
}
