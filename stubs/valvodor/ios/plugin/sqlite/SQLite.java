// Stand-in for the UI framework's SQLite plug-in handle (host stand-in, see README), over
// sqlite-jdbc: query runs one statement, fetchRow gives its rows one by one.
package valvodor.ios.plugin.sqlite;

import valvodor.ios.foundation.Foundation;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SQLite {

    private final Connection connection;
    private Iterator<List<String>> rows = new ArrayList<List<String>>().iterator();
    private int lastInsertID;

    SQLite(Connection connection) {
        this.connection = connection;
    }

    /**
     * A failing statement is logged and gives no rows.
     */
    public synchronized void query(String sql) {
        List<List<String>> result = new ArrayList<>();
        try (Statement statement = connection.createStatement()) {
            if (statement.execute(sql)) {
                try (ResultSet set = statement.getResultSet()) {
                    int columns = set.getMetaData().getColumnCount();
                    while (set.next()) {
                        List<String> row = new ArrayList<>();
                        for (int i = 1; i <= columns; i++)
                            row.add(set.getString(i));
                        result.add(row);
                    }
                }
            } else {
                try (ResultSet set = statement.executeQuery("select last_insert_rowid();")) {
                    lastInsertID = set.getInt(1);
                }
            }
        } catch (SQLException e) {
            Foundation.NSLog("SQLite error: " + e.getMessage() + " in " + sql);
        }
        rows = result.iterator();
    }

    /**
     * The next row's columns as strings (null for NULL), or null after the last row.
     */
    public synchronized List<String> fetchRow() {
        return rows.hasNext() ? rows.next() : null;
    }

    public synchronized int lastInsertID() {
        return lastInsertID;
    }
}
