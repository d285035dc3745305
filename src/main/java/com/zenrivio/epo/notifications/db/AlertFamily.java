/*
 * Maps the AlertFamily table to objects, loading families by id, by name, by linked rule or all at
 * once, and turning family names into translated labels. Reads go through the shared SimpleTable
 * and DatabaseObject helpers. Writes pair getInsertSql and getUpdateSql with the inherited
 * prepareInsert, so the placeholder order in both statements has to match what that binding fills.
 * Translation tries the database row first and falls back to the Resource bundle.
 */
package com.zenrivio.epo.notifications.db;

import com.zenrivio.epo.common.db.LanguageTable;
import com.zenrivio.epo.common.db.SimpleTable;
import com.zenrivio.epo.core.db.base.DatabaseObject;
import com.zenrivio.epo.notifications.util.Resource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class AlertFamily extends LanguageTable {
    public static final String UNKNOWN_SETTING = "UNKNOWN_PRODUCT";  // not localizable

    public static final String TABLE_NAME = "AlertFamily";
    public String getTable() { return TABLE_NAME; }

    public static final int GERMAN_COLUMN_NUM = 3;
    public static final int ENGLISH_COLUMN_NUM = 4;
    public static final int SPANISH_COLUMN_NUM = 5;
    public static final int FRENCH_COLUMN_NUM = 6;
    public static final int JAPANESE_COLUMN_NUM = 7;
    public int getEnglishColumnNum() { return ENGLISH_COLUMN_NUM; }
    public int getGermanColumnNum() { return GERMAN_COLUMN_NUM; }
    public int getSpanishColumnNum() { return SPANISH_COLUMN_NUM; }
    public int getFrenchColumnNum() { return FRENCH_COLUMN_NUM; }
    public int getJapaneseColumnNum() { return JAPANESE_COLUMN_NUM; }

    public static final Vector getAFByRuleId(Connection conn, long ruleId) throws SQLException {
        // The WHERE test on R drops families with no mapping row, so only families linked to
        // ruleId come back.
        String query = "select AF.* from AlertFamily as AF left join RuleToAFMapping as R on AF.AlertFamilyId=R.AlertFamilyId where R.AlertUserRuleId="+ruleId; //NON-NLS
        return DatabaseObject.getByQuery(conn, query, AlertFamily.class);
    }

    public static final AlertFamily getById(Connection conn, long id) throws SQLException {
        return (AlertFamily)SimpleTable.getById(conn, TABLE_NAME, id, AlertFamily.class);
    }

    public static final AlertFamily getByName(Connection conn, String name) throws SQLException {
        return (AlertFamily)SimpleTable.getByName(conn, TABLE_NAME, name, AlertFamily.class);
    }

    public static final AlertFamily getUnknown(Connection conn) throws SQLException {
        // Returns whatever getByName gives for the UNKNOWN_PRODUCT row, which may be null if that
        // row is absent.
        return AlertFamily.getByName(conn, UNKNOWN_SETTING);
    }

    public static AlertFamily[] getAll(Connection conn) throws SQLException {
        return (AlertFamily[])DatabaseObject.getByQuery(conn, "select * from "+TABLE_NAME+" ", AlertFamily.class).toArray(new AlertFamily[0]); //NON-NLS
    }

    public String getInsertSql() {
        return "insert into "+getTable()+" values(?, ?, ?, ?, ?, ?)"; //NON-NLS
    }

    public String getUpdateSql() {
        // Placeholders are Name and five language columns (1 to 6), then the id (7).
        return "update "+getTable()+" set Name=?, "+"[0407]=?, [0409]=?, [040a]=?, [040c]=?, [0411]=? where "+getTable()+"Id=?"; //NON-NLS
    }

    public void prepareUpdate(PreparedStatement stmt) throws SQLException {
        // This relies on the inherited prepareInsert binding parameters 1 to 6 in the same order
        // as the update's Name and language columns, leaving only the id to add.
        prepareInsert(stmt);
        stmt.setLong(7, getId());
    }

    public static Collection getLocalizedCollection (Connection conn, Collection unlocalizedStrs, String language) {
      // Null or empty input gives null rather than an empty collection.
      if ( unlocalizedStrs != null && unlocalizedStrs.size() >= 1 ) {
        Iterator iter = unlocalizedStrs.iterator();
        Collection localizedStrs = new Vector();
        while ( iter.hasNext() ) {
          boolean isError = false;
          // Each input item adds exactly one output entry, in input order. For example, with
          // ["A","B"] where A has no row, the result is [Resource.getDataString("A", language),
          // the translation of B].
          String item = iter.next().toString();
          try {
            AlertFamily af = AlertFamily.getByName(conn, item);
            if (null == af) isError = true;
            else
              localizedStrs.add(af.getTranslatedValue(language));
          } catch (SQLException e) {
            // A database failure is handled per item, so one bad lookup does not stop the
            // remaining items.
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
