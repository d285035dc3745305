package com.zenrivio.epo.common.db;

import com.zenrivio.epo.core.db.base.DatabaseObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * A row whose result-set column 1 is its id, named &lt;Table&gt;Id, and column 2 its Name.
 */
public abstract class SimpleTable extends DatabaseObject {
    protected String m_name;
    public String getName() { return m_name; }
    public void setName(String name) { m_name = name; }

    public void setValues(ResultSet rs) throws SQLException {
        m_id = rs.getLong(1);
        m_name = rs.getString(2);
    }

    /** Binds the name as parameter 1. */
    public void prepareInsert(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, m_name);
    }

    /** The row of table with this id, as a cls, or null. */
    public static SimpleTable getById(Connection conn, String table, long id, Class cls) throws SQLException {
        Vector rows = getByQuery(conn, "select * from "+table+" where "+table+"Id=?", cls, id); // not localizable
        return rows.isEmpty() ? null : (SimpleTable)rows.get(0);
    }

    /** The first row of table with this name, as a cls, or null. */
    public static SimpleTable getByName(Connection conn, String table, String name, Class cls) throws SQLException {
        Vector rows = getByQuery(conn, "select * from "+table+" where Name=?", cls, name); // not localizable
        return rows.isEmpty() ? null : (SimpleTable)rows.get(0);
    }
}
