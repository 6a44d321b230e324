/*
 * Shared setup for the ESB tests. It holds one Spring context and a JdbcTemplate on its
 * dataSource, and empties every ESB table before each test. It also gives helpers that build
 * ServerData reports, insert servers with ports and mappings through the service beans, and count
 * rows over any FROM clause.
 */
package com.baidu.esb;

import com.baidu.bjf.management.ServerData;
import com.baidu.bjf.management.ServerServiceData;
import com.baidu.esb.bo.Server;
import com.baidu.esb.bo.ServerMapping;
import com.baidu.esb.bo.ServerPorts;
import com.baidu.esb.service.ServerMappingService;
import com.baidu.esb.service.ServerPortsService;
import com.baidu.esb.service.ServerService;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Runs the ESB's own applicationContext.xml against MariaDB; the tables are emptied before each test.
 */
public abstract class EsbTestBase {

    /**
     * NOW lies far in the future and OLD far in the past, so stored access times fall on opposite
     * sides of any cutoff the tests use.
     */
    protected static final String NOW = "2999-01-01 00:00:00";
    protected static final String OLD = "2000-01-01 00:00:00";

    /**
     * These are static, so the context is built once and shared by every test of every subclass in
     * the JVM; nothing here closes it.
     */
    protected static ClassPathXmlApplicationContext context;
    protected static JdbcTemplate jdbc;

    @Before
    public void emptyTables() {
        // The context is created lazily in the first @Before call, since JUnit gives no shared
        // instance across test methods.
        if (context == null) {
            context = new ClassPathXmlApplicationContext("applicationContext.xml");
            jdbc = new JdbcTemplate(context.getBean("dataSource", javax.sql.DataSource.class));
        }
        // Emptying all six tables keeps each test's counts independent of the others and of their
        // order.
        for (String table : new String[] {"conf", "ip_mapping", "server", "server_mapping",
                "server_ports", "server_status"}) {
            jdbc.execute("TRUNCATE TABLE " + table);
        }
    }

    protected <T> T bean(String name, Class<T> type) {
        return context.getBean(name, type);
    }

    /**
     * The argument is a FROM clause with an optional WHERE, appended after SELECT COUNT(*) FROM;
     * args fill its ? placeholders, as in count("server WHERE ip = ?", ip).
     */
    protected int count(String sql, Object... args) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM " + sql, Integer.class, args);
    }

    /**
     * Each port becomes one http service named "svc" plus the port, so 8080 gives svc8080; with no
     * ports the service set is empty, not null. Heartbeat port 7000 and type tomcat are fixed, and
     * tests compare against them.
     */
    protected static ServerData serverData(String ip, String name, String projectName, int... ports) {
        ServerData data = new ServerData();
        data.setIp(ip);
        data.setName(name);
        data.setProjectName(projectName);
        data.setHeartbeatPort(7000);
        data.setType("tomcat");
        Set<ServerServiceData> services = new HashSet<ServerServiceData>();
        for (int port : ports) {
            ServerServiceData service = new ServerServiceData();
            service.setName("svc" + port);
            service.setPort(port);
            service.setProtocal("http");
            services.add(service);
        }
        data.setServerServices(services);
        return data;
    }

    /**
     * The server is saved first so that its generated id can be set on each port row; that id is
     * returned. Project name and heartbeat port are left unset.
     */
    protected long server(String name, String ip, boolean dependOnly, String lastAccessTime, int... ports) {
        Server server = new Server();
        server.setName(name);
        server.setIp(ip);
        server.setDependOnly(dependOnly);
        server.setLastAccessTime(lastAccessTime);
        bean("serverService", ServerService.class).saveEntity(server);
        for (int port : ports) {
            ServerPorts sp = new ServerPorts();
            sp.setServerId(server.getId());
            sp.setPort(port);
            sp.setServiceName("svc" + port);
            bean("serverPortsService", ServerPortsService.class).saveEntity(sp);
        }
        return server.getId();
    }

    /**
     * The port is fixed at 80, so only the two ends and the access time vary between mappings.
     */
    protected void mapping(long from, long to, String lastAccessTime) {
        ServerMapping mapping = new ServerMapping();
        mapping.setFromServer(from);
        mapping.setToServer(to);
        mapping.setPort(80);
        mapping.setLastAccessTime(lastAccessTime);
        bean("serverMappingService", ServerMappingService.class).saveEntity(mapping);
    }
}
