/*
 * Stand-in for the emulator's database: a MariaDB client DataSource pointed by the settings at
 * the server that stubs/db.sh starts.
 */
package com.eu.habbo.database;

import com.eu.habbo.core.ConfigurationManager;
import org.mariadb.jdbc.MariaDbDataSource;

import javax.sql.DataSource;
import java.sql.SQLException;

public class Database {
    private final MariaDbDataSource dataSource;

    public Database(ConfigurationManager config) throws SQLException {
        this.dataSource = new MariaDbDataSource("jdbc:mariadb://" + config.getValue("db.hostname") + ":" + config.getValue("db.port") + "/" + config.getValue("db.database"));
        this.dataSource.setUser(config.getValue("db.username"));
        this.dataSource.setPassword(config.getValue("db.password"));
        // Fails the start at once when the server is not there.
        this.dataSource.getConnection().close();
    }

    public DataSource getDataSource() {
        return this.dataSource;
    }
}
