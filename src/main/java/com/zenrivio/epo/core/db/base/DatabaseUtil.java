package com.zenrivio.epo.core.db.base;

import java.sql.Statement;

/**
 * JDBC helpers.
 */
public class DatabaseUtil {
    /** Closes stmt, if any, and never throws. */
    public static void close(Statement stmt) {
        try {
            if (stmt != null) stmt.close();
        } catch (Exception e) {
            // nothing more can be done with a statement that fails to close
        }
    }
}
