/*
 * Maps the EventCategory table, which carries an AssociateThreat flag beside the name and five
 * language columns. Categories are found by id, name, linked rule or alert family, or through an
 * event id recorded in EventFilter on a second connection. Writes reuse the inherited
 * LanguageTable binding and then put the threat flag in parameter 2. Reads use the inherited
 * column handling and then take the flag from column 3. Name lists are localized from database
 * rows, with the Resource bundle as fallback.
 */
package com.zenrivio.epo.notifications.db;

import com.zenrivio.epo.common.db.LanguageTable;
import com.zenrivio.epo.common.db.SimpleTable;
import com.zenrivio.epo.core.db.base.DatabaseObject;
import com.zenrivio.epo.core.db.base.DatabaseUtil;
import com.zenrivio.epo.notifications.util.Resource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class EventCategory extends LanguageTable {
    public static final String UNKNOWN_CATEGORY = "UNKNOWN_CATEGORY"; // not localizable 

    public static final String TABLE_NAME = "EventCategory";
    public String getTable() { return TABLE_NAME; }

    /**
     * Language columns start at 4 because column 3 holds the AssociateThreat flag read in
     * setValues.
     */
    public static final int GERMAN_COLUMN_NUM = 4;
    public static final int ENGLISH_COLUMN_NUM = 5;
    public static final int SPANISH_COLUMN_NUM = 6;
    public static final int FRENCH_COLUMN_NUM = 7;
    public static final int JAPANESE_COLUMN_NUM = 8;
    public int getEnglishColumnNum() { return ENGLISH_COLUMN_NUM; }
    public int getGermanColumnNum() { return GERMAN_COLUMN_NUM; }
    public int getSpanishColumnNum() { return SPANISH_COLUMN_NUM; }
    public int getFrenchColumnNum() { return FRENCH_COLUMN_NUM; }
    public int getJapaneseColumnNum() { return JAPANESE_COLUMN_NUM; }

    /**
     * Defaults to false for new objects, is loaded from column 3 and is written as parameter 2 in
     * both insert and update.
     */
    boolean m_isThreat=false;

    public static EventCategory getByName(Connection conn, String name) throws SQLException {
        return (EventCategory)SimpleTable.getByName(conn, TABLE_NAME, name, EventCategory.class);
    }

    public static EventCategory getById(Connection conn, long id) throws SQLException {
        return (EventCategory)SimpleTable.getById(conn, TABLE_NAME, id, EventCategory.class);
    }

    /**
     * EventFilter is read on infraConn, while the category itself is loaded on appConn. This gives
     * null when no EventFilter row exists or no category has the stored id, and only the first
     * matching row is used.
     */
    public static EventCategory getByEventId(Connection infraConn, Connection appConn, int evtId) throws SQLException {
        EventCategory ec = null;
        String query = "select * from EventFilter where EventID="+evtId; // not localizable
        Statement stmt = null;
        try {
            stmt = infraConn.createStatement();
            ResultSet rs = stmt.executeQuery(query);
            if (rs.next()) {
                long id = rs.getLong("EventCategory");
                ec = EventCategory.getById(appConn, id);
            }
        } finally {
            // Closing the statement in finally also releases the result set, including when the
            // lookup throws.
            DatabaseUtil.close(stmt);
        }
        return ec;
    }

    public static EventCategory getUnknown(Connection conn) throws SQLException {
        return EventCategory.getByName(conn, UNKNOWN_CATEGORY);
    }

    public static Vector getCatByRuleId(Connection conn, long ruleId) throws SQLException {
        // Filtering on R in WHERE keeps only categories mapped to ruleId.
        String query = "select C.* from EventCategory as C left join RuleToCatMapping as R on C.EventCategoryId=R.EventCategoryId where R.AlertUserRuleId="+ruleId; // not localizable
        return DatabaseObject.getByQuery(conn, query, EventCategory.class);
    }

    public static Vector getAllEventIdsWithCategory(Connection conn) throws SQLException {
        // Returns every EventCategory row as a Vector, the same rows getAll returns as an array.
        String query = "select C.* from EventCategory as C "; // not localizable
        return DatabaseObject.getByQuery(conn, query, EventCategory.class);
    }

    public static EventCategory[] getAll(Connection conn) throws SQLException {
        return (EventCategory[])DatabaseObject.getByQuery(conn, "select * from "+TABLE_NAME+" ", EventCategory.class).toArray(new EventCategory[0]); // not localizable
    }

    public static String[] getCategoriesForAlert(Connection conn, long afId) throws SQLException {
        // Category names are read through AFToCatMapping for one alert family. A mapping whose
        // category row is missing yields a null entry, because the joined Name is NULL.
        String query = "select ec.Name as EventCategoryName from AFToCatMapping as afec left join AlertFamily as af on afec.AlertFamilyId=af.AlertFamilyId left join EventCategory as ec on afec.EventCategoryId=ec.EventCategoryId where afec.AlertFamilyId="+afId; // not localizable

        Statement stmt = conn.createStatement();
        try {
            ResultSet rs = stmt.executeQuery(query);
            Vector vec = new Vector();
            while (rs.next()) {
              vec.add(rs.getString(1));
            }
            // An alert with no mappings gives a zero-length array, not null.
            return (String[]) vec.toArray(new String[0]);
        } finally {
            DatabaseUtil.close(stmt);
        }
    }

    public String getInsertSql() {
        return "insert into "+getTable()+" values(?, ?, ?, ?, ?, ?, ?)"; // not localizable
    }

    public void prepareInsert(PreparedStatement stmt) throws SQLException {
        // The flag is bound after the inherited binding, so parameter 2 ends up holding the threat
        // flag in both the insert and the update.
        super.prepareInsert(stmt);
        stmt.setBoolean(2,m_isThreat);
    }

    public String getUpdateSql() {
        // Placeholders are Name (1), AssociateThreat (2), five language columns (3 to 7) and the
        // id (8).
        return "update "+getTable()+" set Name=?, "+"AssociateThreat=?, "+"[0407]=?, [0409]=?, [040a]=?, [040c]=?, [0411]=? where "+getTable()+"Id=?"; // not localizable
    }

    public void prepareUpdate(PreparedStatement stmt) throws SQLException {
        // Reusing prepareInsert fills parameters 1 to 7, including the threat flag, so only the id
        // remains.
        prepareInsert(stmt);
        stmt.setLong(8, getId());
    }

    public void setValues(ResultSet rs) throws SQLException {
        // The inherited reader fills the shared columns first, then the flag is read from column
        // 3.
        super.setValues(rs);
        m_isThreat=rs.getBoolean(3);
    }

    public boolean getAssociateThreat() {
        return m_isThreat;
    }

    public void setAssociateThreat(boolean isThreat) {
        this.m_isThreat=isThreat;
    }

    public static Collection getLocalizedCollection (Connection conn, Collection unlocalizedStrs, String language) {
      // Null or empty input returns null.
      if ( unlocalizedStrs != null && unlocalizedStrs.size() >= 1 ) {
        Iterator iter = unlocalizedStrs.iterator();
        Collection localizedStrs = new Vector();
        while ( iter.hasNext() ) {
          boolean isError = false;
          // One output entry per input item, in order. A name with no row, or one whose lookup
          // throws SQLException, falls back to Resource.getDataString for that name only.
          String item = iter.next().toString();
          try {
            EventCategory ec = EventCategory.getByName(conn, item);
            if (null == ec) isError = true;
            else
              localizedStrs.add(ec.getTranslatedValue(language));
          } catch (SQLException e) {
            isError = true;
          }
          // fall back to the resource bundle when the database has no translation
          if (isError)
            localizedStrs.add(Resource.getDataString(item, language));
        } 
        return localizedStrs;
      } 
      return null;
    }

}
