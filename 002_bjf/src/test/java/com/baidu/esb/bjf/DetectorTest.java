/*
 * Drives the connection detectors directly, without an ESB server. A ServerRegister stub records
 * each report in a queue. Each test sets name, project, heartbeat port and refresh interval, calls
 * afterPropertiesSet, then checks which reports arrive and in what order. After each test the
 * detector is destroyed and the static store is removed.
 */
package com.baidu.esb.bjf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.baidu.bjf.management.BaseConnectionManagement;
import com.baidu.bjf.management.ConnectionData;
import com.baidu.bjf.management.ConnectionDataStore;
import com.baidu.bjf.management.ServerData;
import com.baidu.bjf.management.ServerServiceData;
import com.baidu.bjf.management.util.NetworkInterfaceUtils;
import com.baidu.esb.register.ServerRegister;

import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.event.ContextStartedEvent;
import org.springframework.context.support.StaticApplicationContext;

public class DetectorTest {

    /** Every report that reaches the register, in the order it came. */
    private final BlockingQueue<Object> reports = new LinkedBlockingQueue<Object>();

    /**
     * Server reports are queued as the ServerData itself and dependency reports as the set, so
     * tests tell them apart by type.
     */
    private final ServerRegister register = new ServerRegister() {
        @Override
        public void registerServerDependencies(Set<ConnectionData> connectionDataList) {
            reports.add(connectionDataList);
        }

        @Override
        public void registerServerService(ServerData serverData) {
            reports.add(serverData);
        }
    };

    private final StaticApplicationContext context = new StaticApplicationContext();

    /**
     * Kept in a field so tearDown can destroy whichever detector the test started.
     */
    private AbstractConnectionMamangementDetector detector;

    @After
    public void tearDown() throws Exception {
        detector.destroy();
        // Clearing the static store keeps one test's store from reaching the next test.
        BaseConnectionManagement.setConnectionDataStore(null);
    }

    /**
     * Tests that report only on context events pass -1 as the refresh interval, and the heartbeat
     * test passes 1.
     */
    private AbstractConnectionMamangementDetector start(AbstractConnectionMamangementDetector detector,
            int heartbeatRefresh) throws Exception {
        this.detector = detector;
        detector.setName("app");
        detector.setProjectName("p");
        detector.setHeartbeatPort(8088);
        detector.setHeartbeatRefresh(heartbeatRefresh);
        detector.setServerRegister(register);
        detector.afterPropertiesSet();
        return detector;
    }

    /**
     * One service on port 8080 and one blank connection are enough to tell the service report from
     * the connection report.
     */
    private ConnectionDataStore store() {
        ConnectionDataStore store = new ConnectionDataStore();
        ServerServiceData service = new ServerServiceData();
        service.setPort(8080);
        store.addServerServiceData(service);
        store.addConnectionData(new ConnectionData());
        BaseConnectionManagement.setConnectionDataStore(store);
        return store;
    }

    private Object next() throws InterruptedException {
        // Waits up to five seconds, so slow background reporting still passes; on timeout it
        // returns null and the next cast or assertion fails.
        return reports.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void reportsServicesThenConnectionsAndEachChange() throws Exception {
        ConnectionDataStore store = store();
        // On refresh the server report is expected first, with the local ip, the settings from
        // start and type tomcat. The connection set comes next, and its entries point at that same
        // ServerData object.
        start(new ConnectionMamangementDetector(), -1).onApplicationEvent(new ContextRefreshedEvent(context));

        ServerData server = (ServerData) next();
        assertEquals(NetworkInterfaceUtils.getLocalIpAddress(), server.getIp());
        assertEquals("app", server.getName());
        assertEquals("p", server.getProjectName());
        assertEquals(Integer.valueOf(8088), server.getHeartbeatPort());
        assertEquals("tomcat", server.getType());
        assertEquals(8080, server.getServerServices().iterator().next().getPort());
        Set<?> connections = (Set<?>) next();
        assertSame(server, ((ConnectionData) connections.iterator().next()).getServerData());

        // Adding a connection to the installed store is expected to bring a fresh report holding
        // both connections.
        store.addConnectionData(new ConnectionData());
        assertEquals(2, ((Set<?>) next()).size());
    }

    @Test
    public void reportsNothingWithoutStore() throws Exception {
        // With no store installed, nothing is reported and no task is queued on the task runner.
        start(new ConnectionMamangementDetector(), -1).onApplicationEvent(new ContextRefreshedEvent(context));
        assertNull(reports.poll(500, TimeUnit.MILLISECONDS));
        assertEquals(0, detector.getTaskRunner().getTaskCount());
    }

    @Test
    public void springOneDetectorReportsOnRefreshOnly() throws Exception {
        store();
        // The spring1 detector ignores a ContextStartedEvent, and only the later refresh event
        // makes it report.
        start(new com.baidu.esb.bjf.spring1.ConnectionMamangementDetector(), -1)
                .onApplicationEvent(new ContextStartedEvent(context));
        assertNull(reports.poll(500, TimeUnit.MILLISECONDS));
        detector.onApplicationEvent(new ContextRefreshedEvent(context));
        assertTrue(next() instanceof ServerData);
    }

    @Test
    public void heartbeatReportsAtEachIntervalUntilDestroyed() throws Exception {
        store();
        // With a one-second refresh and no context event, the detector reports on its own: server,
        // then connections, then server again.
        start(new ConnectionMamangementDetector(), 1);
        assertTrue(next() instanceof ServerData);
        next();
        assertTrue(next() instanceof ServerData);
        // After destroy the runner is closed and the executor ends within three seconds. The queue
        // is then cleared, and waiting 1.5 seconds, longer than the interval, shows no further
        // report arrives.
        detector.destroy();
        assertTrue(detector.getTaskRunner().isClose());
        assertTrue(detector.getEs().awaitTermination(3, TimeUnit.SECONDS));
        reports.clear();
        assertNull(reports.poll(1500, TimeUnit.MILLISECONDS));
    }
}
