/*
 * Exercises the ESBManagerService bean, the ESBService that detectors report to, against the real
 * database. Each test reports servers or connections, then checks the server, server_ports,
 * server_mapping and ip_mapping tables by SQL counts. The helpers build connection reports, record
 * ip mappings and fetch stored servers through serverService. EsbTestBase empties the tables
 * before each test, so every count starts from zero.
 */
package com.baidu.esb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.bjf.management.ConnectionData;
import com.baidu.bjf.management.ServerData;
import com.baidu.esb.bo.IpMapping;
import com.baidu.esb.bo.Server;
import com.baidu.esb.interfaces.ESBService;
import com.baidu.esb.service.ConfService;
import com.baidu.esb.service.IpMappingService;
import com.baidu.esb.service.ServerService;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;

public class ESBServiceTest extends EsbTestBase {

    private ESBService esb() {
        return bean("ESBManagerService", ESBService.class);
    }

    private Server stored(long id) {
        return bean("serverService", ServerService.class).findById(id);
    }

    /**
     * Builds a report of a connection from the given server to remote:port with protocol fixed to
     * jdbc. When the service name is blank, later tests expect the stored server to be named after
     * that protocol.
     */
    private ConnectionData connection(ServerData from, String remote, int port, String serviceName) {
        ConnectionData data = new ConnectionData();
        data.setRemote(remote);
        data.setRemotePort(port);
        data.setServiceName(serviceName);
        data.setProtocal("jdbc");
        data.setServerData(from);
        return data;
    }

    /**
     * Records that reports arriving from ip are to be stored under realip, which the registration
     * tests then expect to see in the server table.
     */
    private void mapIp(String ip, String realip) {
        IpMapping ipMapping = new IpMapping();
        ipMapping.setIp(ip);
        ipMapping.setRealip(realip);
        bean("ipMappingService", IpMappingService.class).saveEntity(ipMapping);
    }

    @Test
    public void registerServerServiceStoresNewServerWithItsPorts() {
        // Two services give one server row that is not depend-only and one server_ports row per
        // port, two in all.
        esb().registerServerService(serverData("127.0.0.11", "app", "p", 8080, 8081));
        assertEquals(1, count("server WHERE ip = '127.0.0.11' AND name = 'app' AND depend_only = FALSE"));
        assertEquals(2, count("server_ports"));
    }

    @Test
    public void registerServerServiceAgainAddsOnlyNewPortAndRefreshesTime() {
        esb().registerServerService(serverData("127.0.0.11", "app", null, 8080));
        jdbc.update("UPDATE server SET last_access_time = ?", OLD);
        // The second report from the same ip and name adds only port 8081, keeping 8080, for two
        // ports in total. It also replaces the aged access time, so no row still holds OLD.
        esb().registerServerService(serverData("127.0.0.11", "app", null, 8080, 8081));
        assertEquals(1, count("server"));
        assertEquals(2, count("server_ports"));
        assertEquals(0, count("server WHERE last_access_time = ?", OLD));
    }

    @Test
    public void registerServerServiceAdoptsDependOnlyServerHoldingItsPort() {
        long placeholder = server("db", "127.0.0.11", true, OLD, 8080, 9090);
        mapIp("10.0.0.5", "127.0.0.11");
        esb().registerServerService(serverData("10.0.0.5", "app", "p", 8080, 8082));
        Server adopted = stored(placeholder);
        assertEquals("app", adopted.getName());
        assertEquals("p", adopted.getProjectName());
        assertEquals(Integer.valueOf(7000), adopted.getHeartBeatPort());
        assertFalse(adopted.getDependOnly());
        assertEquals(1, count("server_ports WHERE server_id = ? AND port = 8080", placeholder));
        assertEquals(1, count("server_ports WHERE server_id = ? AND port = 8082", placeholder));
        assertEquals(1, count("server s JOIN server_ports p ON p.server_id = s.id "
                + "WHERE p.port = 9090 AND s.depend_only = TRUE AND s.ip = '127.0.0.11' AND s.id <> ?", placeholder));
    }

    @Test
    public void registerServerDependenciesCreatesDependOnlyServerAndMapping() {
        // There are three dependencies: one named db on 3306, and two with a blank service name on
        // one host. The blank ones are expected to share a single server named jdbc, after the
        // protocol, with two ports. Each connection gets its own mapping, three in all.
        ServerData app = serverData("127.0.0.11", "app", "p");
        esb().registerServerService(app);
        esb().registerServerDependencies(Collections.singleton(connection(app, "127.0.0.21", 3306, "db")));
        esb().registerServerDependencies(Collections.singleton(connection(app, "127.0.0.22", 6379, " ")));
        esb().registerServerDependencies(Collections.singleton(connection(app, "127.0.0.22", 6380, " ")));
        assertEquals(1, count("server s JOIN server_ports p ON p.server_id = s.id "
                + "WHERE s.name = 'db' AND s.ip = '127.0.0.21' AND s.depend_only = TRUE AND p.port = 3306"));
        assertEquals(1, count("server WHERE name = 'jdbc' AND ip = '127.0.0.22'"));
        assertEquals(2, count("server_ports p JOIN server s ON s.id = p.server_id WHERE s.name = 'jdbc'"));
        assertEquals(3, count("server_mapping m JOIN server s ON s.id = m.from_server WHERE s.name = 'app'"));
    }

    @Test
    public void registerServerDependenciesAgainRefreshesMapping() {
        ServerData app = serverData("127.0.0.11", "app", "p");
        esb().registerServerService(app);
        esb().registerServerDependencies(Collections.singleton(connection(app, "127.0.0.21", 3306, "db")));
        // Aging the mapping first lets the assertions show that a repeated report refreshes the
        // one existing mapping instead of adding a second.
        jdbc.update("UPDATE server_mapping SET last_access_time = ?", OLD);
        esb().registerServerDependencies(Collections.singleton(connection(app, "127.0.0.21", 3306, "db")));
        assertEquals(2, count("server"));
        assertEquals(1, count("server_mapping WHERE last_access_time <> ?", OLD));
        assertEquals(1, count("server_mapping"));
    }

    @Test
    public void registerServerDependenciesReusesRemoteHoldingPort() {
        // An active server already holds 3306 at the remote address. The dependency is expected to
        // point at that server instead of creating a new one, and to refresh its access time.
        long remote = server("mysql", "127.0.0.21", false, OLD, 3306);
        ServerData app = serverData("127.0.0.11", "app", "p");
        esb().registerServerService(app);
        esb().registerServerDependencies(Collections.singleton(connection(app, "127.0.0.21", 3306, "db")));
        assertEquals(2, count("server"));
        assertEquals(1, count("server_mapping WHERE to_server = ?", remote));
        assertNotEquals(OLD, stored(remote).getLastAccessTime());
    }

    @Test
    public void getServerIdFindsRegisteredServer() {
        esb().registerServerService(serverData("127.0.0.11", "app", "p"));
        // Lookup matches ip, name and project together, so the same ip and name with another
        // project gives null.
        assertEquals("app", esb().getServerId("127.0.0.11", "app", "p").getName());
        assertNull(esb().getServerId("127.0.0.11", "app", "other"));
    }

    @Test
    public void setServerMappingLinksExistingServers() {
        // Both ends exist and have no ports, so only the mapping call itself is under test.
        long from = server("a", "127.0.0.11", false, NOW);
        long to = server("b", "127.0.0.12", false, NOW);
        esb().setServerMapping(from, to, 80, "memo", "http");
        assertEquals(1, count("server_mapping WHERE from_server = ? AND to_server = ? AND port = 80 "
                + "AND memo = 'memo' AND protocal = 'http'", from, to));
    }

    @Test(expected = IllegalArgumentException.class)
    public void setServerMappingRefusesUnknownServer() {
        long from = server("a", "127.0.0.11", false, NOW);
        // Only one server exists, so from + 100 names no server and the call is expected to throw.
        esb().setServerMapping(from, from + 100, 80, null, null);
    }

    @Test
    public void registerServerStoresMappedIp() {
        mapIp("10.0.0.5", "192.168.1.5");
        ServerData app = serverData("10.0.0.5", "app", "p", 8080);
        esb().registerServerService(app);
        esb().registerServerService(app);
        esb().registerServerDependencies(Collections.singleton(connection(app, "127.0.0.21", 3306, "db")));
        assertEquals(1, count("server WHERE name = 'app'"));
        assertEquals(1, count("server s JOIN server_mapping m ON m.from_server = s.id "
                + "WHERE s.name = 'app' AND s.ip = '192.168.1.5'"));
    }

    @Test
    public void registerServerClearsDependOnlyOfServerRegisteringItself() {
        // The redis dependency has a blank service name, so it is stored as a depend-only server
        // named after its protocol, in project shop. When that host registers itself with the same
        // name and project, the row is expected to be reused with dependOnly cleared. That leaves
        // two servers, and registerServer returns an empty result.
        ServerData billing = serverData("127.0.0.11", "billing", "shop");
        esb().registerServerService(billing);
        ConnectionData redis = connection(billing, "127.0.0.23", 6379, " ");
        redis.setProtocal("redis");
        redis.setProjectName("shop");
        esb().registerServerDependencies(Collections.singleton(redis));
        assertEquals(1, count("server WHERE name = 'redis' AND project_name = 'shop' AND depend_only = TRUE"));
        assertTrue(esb().registerServer(serverData("127.0.0.23", "redis", "shop")).isEmpty());
        assertEquals(2, count("server"));
        assertEquals(1, count("server WHERE name = 'redis' AND ip = '127.0.0.23' AND depend_only = FALSE"));
    }

    @Test
    public void registerServerServiceStoresServicesOfServerWithoutPorts() {
        // The first report carries no ports. The second report from the same server must still
        // store its 8080 service.
        esb().registerServerService(serverData("127.0.0.11", "app", "p"));
        esb().registerServerService(serverData("127.0.0.11", "app", "p", 8080));
        assertEquals(1, count("server_ports WHERE port = 8080"));
    }

    @Test
    public void getDependentServersGivesRecordedConnections() {
        ServerData app = serverData("127.0.0.11", "app", "p");
        esb().registerServerService(app);
        esb().registerServerDependencies(Collections.singleton(connection(app, "127.0.0.21", 3306, "db")));
        long appId = jdbc.queryForObject("SELECT id FROM server WHERE name = 'app'", Long.class);
        long dbId = jdbc.queryForObject("SELECT id FROM server WHERE name = 'db'", Long.class);
        // Dependencies are expected back as connection reports rebuilt from the stored mapping:
        // remote ip and port, service name, protocol and the reporting server. The depend-only db
        // server has none of its own.
        Set<ConnectionData> dependencies = esb().getDependentServers(appId);
        assertEquals(1, dependencies.size());
        ConnectionData db = dependencies.iterator().next();
        assertEquals("127.0.0.21", db.getRemote());
        assertEquals(3306, db.getRemotePort());
        assertEquals("db", db.getServiceName());
        assertEquals("jdbc", db.getProtocal());
        assertEquals("app", db.getServerData().getName());
        assertTrue(esb().getDependentServers(dbId).isEmpty());
    }

    @Test
    public void getESBServerPropertiesGivesConfRows() {
        // Each conf row becomes one key-to-value entry, so the one updated expiration gives a
        // single-entry map.
        bean("confService", ConfService.class).updateExpiration(60);
        assertEquals(Collections.singletonMap("expiration", "60"), esb().getESBServerProperties());
    }

    @Test
    public void heartBeatStampsAccessTime() {
        // The heartbeat returns 0 and stamps the server's access time, replacing OLD.
        long id = server("a", "127.0.0.11", false, OLD);
        assertEquals(0, esb().heartBeat(id));
        assertNotEquals(OLD, stored(id).getLastAccessTime());
    }
}
