// Stand-in for the app's PHP API server: the tiny helper over its in-memory H2 database.
// Every value goes into SQL as a PreparedStatement parameter.
package apiserver;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import org.h2.tools.RunScript;

public class Db {
    private static final org.h2.Driver DRIVER = new org.h2.Driver();
    private final String url;

    Db(String url) {
        this.url = url;
    }

    private Connection connect() throws SQLException {
        return DRIVER.connect(url, new Properties());
    }

    /** Rows as maps of lower-case column label to value. */
    public List<Map<String, Object>> query(String sql, Object... args) throws SQLException {
        try (Connection c = connect(); PreparedStatement st = prepare(c, sql, args); ResultSet rs = st.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            List<Map<String, Object>> rows = new ArrayList<>();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) row.put(md.getColumnLabel(i).toLowerCase(), rs.getObject(i));
                rows.add(row);
            }
            return rows;
        }
    }

    /** First column of the first row, or null. */
    public Object value(String sql, Object... args) throws SQLException {
        List<Map<String, Object>> rows = query(sql, args);
        return rows.isEmpty() ? null : rows.get(0).values().iterator().next();
    }

    /** INSERT/UPDATE/DELETE; returns the number of rows changed. */
    public int update(String sql, Object... args) throws SQLException {
        try (Connection c = connect(); PreparedStatement st = prepare(c, sql, args)) {
            return st.executeUpdate();
        }
    }

    void runScript(String resource) throws SQLException {
        try (Connection c = connect()) {
            RunScript.execute(c, new InputStreamReader(Db.class.getResourceAsStream(resource), StandardCharsets.UTF_8));
        }
    }

    void shutdown() {
        try (Connection c = connect()) {
            c.createStatement().execute("SHUTDOWN");
        } catch (SQLException ignored) {
            // already gone
        }
    }

    private static PreparedStatement prepare(Connection c, String sql, Object[] args) throws SQLException {
        PreparedStatement st = c.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) st.setObject(i + 1, args[i]);
        return st;
    }
}
