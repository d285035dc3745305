/*
 * Stand-in for the back end's SQL Server database, which can't be had here: a fresh in-memory H2
 * database in H2's SQL Server mode, holding the tables and rows of schema.sql.
 */
package sqlserver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlServer {
    private static final Pattern INSERT = Pattern.compile("(?is)\\s*insert\\s+into\\s+(\\w+)\\s+values\\s*\\(.*");

    /** A connection to a new database of its own, with the schema in it. */
    public static Connection open() throws SQLException {
        Connection h2 = DriverManager.getConnection("jdbc:h2:mem:;MODE=MSSQLServer;CASE_INSENSITIVE_IDENTIFIERS=TRUE;"
                + "INIT=RUNSCRIPT FROM 'classpath:/com/zenrivio/epo/notifications/db/schema.sql'");
        return (Connection)Proxy.newProxyInstance(SqlServer.class.getClassLoader(), new Class[] {Connection.class}, (proxy, method, args) -> {
            if (args != null && args[0] instanceof String) args[0] = addColumnList(h2, (String)args[0]);
            try {
                return method.invoke(h2, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }

    /**
     * As SQL Server does, gives an insert without a column list the table's columns other than its
     * identity column; any other SQL comes back unchanged.
     */
    private static String addColumnList(Connection h2, String sql) throws SQLException {
        Matcher m = INSERT.matcher(sql);
        if (!m.matches()) return sql;
        StringJoiner columns = new StringJoiner("], [", " ([", "])");
        try (PreparedStatement stmt = h2.prepareStatement("select column_name from information_schema.columns "
                + "where upper(table_name)=upper(?) and is_identity='NO' order by ordinal_position")) {
            stmt.setString(1, m.group(1));
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) columns.add(rs.getString(1));
        }
        return sql.substring(0, m.end(1)) + columns + sql.substring(m.end(1));
    }
}
