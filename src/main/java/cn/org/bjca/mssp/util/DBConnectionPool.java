/*
 * Keeps one process-wide Druid data source in a static field. init must run before getConnection,
 * which otherwise throws, and close shuts the data source down.
 */
package cn.org.bjca.mssp.util;

import com.alibaba.druid.pool.DruidDataSource;
import com.alibaba.druid.pool.DruidDataSourceFactory;

import java.sql.Connection;
import java.util.Properties;

import javax.sql.DataSource;

public class DBConnectionPool {
    private static DataSource ds;

    public static void init(Properties config) throws Exception {
        // Each call replaces the shared data source with a new one built from config.
        ds = DruidDataSourceFactory.createDataSource(config);
    }

    public static Connection getConnection() throws Exception {
        if (ds == null) {
            throw new Exception("Connection not initialize.....");
        }
        return ds.getConnection();

    }

    public static void close() {
        if (ds != null)
            ((DruidDataSource) ds).close();
    }

}
