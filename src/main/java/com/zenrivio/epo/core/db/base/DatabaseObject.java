package com.zenrivio.epo.core.db.base;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * A table row: holds its id, and reads and writes itself with the SQL its subclass gives.
 */
public abstract class DatabaseObject {
    protected long m_id;
    public long getId() { return m_id; }

    public abstract String getTable();
    public abstract String getInsertSql();
    public abstract void prepareInsert(PreparedStatement stmt) throws SQLException;
    public abstract String getUpdateSql();
    public abstract void prepareUpdate(PreparedStatement stmt) throws SQLException;
    /** Fills the row from the result set's current row. */
    public abstract void setValues(ResultSet rs) throws SQLException;

    /**
     * Runs the query with params bound in order and returns one new cls, filled by its setValues,
     * per row, in row order.
     */
    public static Vector getByQuery(Connection conn, String query, Class cls, Object... params) throws SQLException {
        PreparedStatement stmt = conn.prepareStatement(query);
        try {
            for (int i = 0; i < params.length; i++) stmt.setObject(i+1, params[i]);
            ResultSet rs = stmt.executeQuery();
            Vector rows = new Vector();
            while (rs.next()) {
                DatabaseObject row = (DatabaseObject)cls.getDeclaredConstructor().newInstance();
                row.setValues(rs);
                rows.add(row);
            }
            return rows;
        } catch (ReflectiveOperationException e) {
            throw new SQLException(e);
        } finally {
            DatabaseUtil.close(stmt);
        }
    }

    /** Stores this row as a new one. */
    public void insert(Connection conn) throws SQLException { write(conn, true); }

    /** Stores this row's values over the stored row with its id. */
    public void update(Connection conn) throws SQLException { write(conn, false); }

    private void write(Connection conn, boolean isInsert) throws SQLException {
        PreparedStatement stmt = conn.prepareStatement(isInsert ? getInsertSql() : getUpdateSql());
        try {
            if (isInsert) prepareInsert(stmt);
            else prepareUpdate(stmt);
            stmt.executeUpdate();
        } finally {
            DatabaseUtil.close(stmt);
        }
    }
}
