/*
 * Runs the ESB server context and the example client context in one JVM. It picks a free port,
 * points esb.port and esb.url at it, empties the tables it checks, and installs a store with one
 * service and one connection. It then waits until the client's reports show up as server, port and
 * mapping rows.
 */
package com.baidu.esb.bjf;

import static org.junit.Assert.assertEquals;

import com.baidu.bjf.management.BaseConnectionManagement;
import com.baidu.bjf.management.ConnectionData;
import com.baidu.bjf.management.ConnectionDataStore;
import com.baidu.bjf.management.ServerServiceData;

import java.net.ServerSocket;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The ESB server exported over HTTP on a free port, and the example's detector reporting to it.
 */
public class EndToEndTest {

    @Test
    public void detectorReportsToServerOverHttp() throws Exception {
        int port;
        // Binding port 0 and closing the socket yields a port the system reports as free; another
        // process could take it before the server binds it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Both properties are set before either context is built, so the server's esb.port and the
        // client's url agree on the port.
        System.setProperty("esb.port", String.valueOf(port));
        System.setProperty("esb.url", "http://localhost:" + port + "/ESBService");
        try (ClassPathXmlApplicationContext server = new ClassPathXmlApplicationContext(
                "applicationContext.xml", "esb-server.xml")) {
            JdbcTemplate jdbc = new JdbcTemplate(server.getBean("dataSource", DataSource.class));
            // Only the three tables that the assertions query are emptied.
            for (String table : new String[] {"server", "server_mapping", "server_ports"}) {
                jdbc.execute("TRUNCATE TABLE " + table);
            }
            ConnectionDataStore store = new ConnectionDataStore();
            ServerServiceData service = new ServerServiceData();
            service.setName("api");
            service.setPort(8080);
            store.addServerServiceData(service);
            ConnectionData connection = new ConnectionData();
            connection.setRemote("127.0.0.1");
            connection.setRemotePort(3306);
            connection.setServiceName("db");
            store.addConnectionData(connection);
            BaseConnectionManagement.setConnectionDataStore(store);

            try (ClassPathXmlApplicationContext client = new ClassPathXmlApplicationContext("example-client.xml")) {
                String mapped = "server_mapping m JOIN server a ON a.id = m.from_server JOIN server b ON b.id = m.to_server"
                        + " WHERE a.name = 'example-app' AND b.name = 'db' AND m.port = 3306";
                // Reporting runs in the background, so this polls every 100 ms, up to 100 times or
                // about ten seconds, until the mapping from example-app to db on 3306 exists.
                for (int i = 0; i < 100 && count(jdbc, mapped) == 0; i++) {
                    Thread.sleep(100);
                }
                assertEquals(1, count(jdbc, mapped));
                // The test never sets the name example-app or the project example, so they come
                // from the client context's own settings.
                assertEquals(1, count(jdbc, "server s JOIN server_ports p ON p.server_id = s.id"
                        + " WHERE s.name = 'example-app' AND s.project_name = 'example' AND p.port = 8080"));
            }
        } finally {
            // The static store is cleared even when an assertion or a context fails.
            BaseConnectionManagement.setConnectionDataStore(null);
        }
    }

    private static int count(JdbcTemplate jdbc, String sql) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM " + sql, Integer.class);
    }
}
