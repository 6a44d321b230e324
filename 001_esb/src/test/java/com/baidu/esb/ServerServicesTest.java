/*
 * Tests the smaller service beans directly against emptied tables. It covers grouping servers
 * connected by active mappings, finding servers by access-time cutoff, depend-only flag and ids,
 * finding ports by server ids, finding ip mappings by reported ip, and saving a server status.
 * Servers and mappings come from the EsbTestBase helpers, stamped NOW or OLD around CUTOFF.
 */
package com.baidu.esb;

import static org.junit.Assert.assertEquals;

import com.baidu.esb.bo.IpMapping;
import com.baidu.esb.bo.Server;
import com.baidu.esb.bo.ServerPorts;
import com.baidu.esb.bo.ServerStatus;
import com.baidu.esb.service.IpMappingService;
import com.baidu.esb.service.ServerMappingService;
import com.baidu.esb.service.ServerPortsService;
import com.baidu.esb.service.ServerService;
import com.baidu.esb.service.ServerStatusService;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class ServerServicesTest extends EsbTestBase {

    /**
     * It lies between OLD and NOW, so rows stamped NOW count as active and rows stamped OLD as
     * expired.
     */
    private static final String CUTOFF = "2026-01-01 00:00:00";

    private ServerMappingService mappings() {
        return bean("serverMappingService", ServerMappingService.class);
    }

    private ServerService servers() {
        return bean("serverService", ServerService.class);
    }

    /**
     * Groups come back as sets of ids, so both helpers turn expected ids or found servers into
     * sets that compare regardless of order.
     */
    private static Set<Long> ids(long... ids) {
        Set<Long> set = new HashSet<Long>();
        for (long id : ids) {
            set.add(id);
        }
        return set;
    }

    private static Set<Long> ids(List<Server> servers) {
        Set<Long> set = new HashSet<Long>();
        for (Server server : servers) {
            set.add(server.getId());
        }
        return set;
    }

    /**
     * Makes four active servers with no ports, named "0" to "3"; the array holds their ids in that
     * order.
     */
    private long[] fourServers() {
        long[] ids = new long[4];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = server(String.valueOf(i), "127.0.0.1", false, NOW);
        }
        return ids;
    }

    @Test
    public void mappingGroupsMergeThroughLinks() {
        long[] s = fourServers();
        // The links 0-1 and 2-3 form two groups until 1-2, added last, joins them. One group of
        // all four is expected, so grouping must merge groups that already exist. A null server
        // set means all servers.
        mapping(s[0], s[1], NOW);
        mapping(s[2], s[3], NOW);
        mapping(s[1], s[2], NOW);
        assertEquals(Collections.singletonList(ids(s)), mappings().getServerMappingGroup(null, CUTOFF));
    }

    @Test
    public void mappingGroupsCountOnlyGivenServersAndActiveMappings() {
        long[] s = fourServers();
        mapping(s[0], s[1], NOW);
        mapping(s[2], s[3], NOW);
        // The 1-3 link is stamped OLD, before CUTOFF, so it is ignored and two groups remain.
        // Starting from s0 alone gives only the group that reaches s0.
        mapping(s[1], s[3], OLD);
        assertEquals(Collections.singletonList(ids(s[0], s[1])), mappings().getServerMappingGroup(ids(s[0]), CUTOFF));
        assertEquals(Arrays.asList(ids(s[0], s[1]), ids(s[2], s[3])), mappings().getServerMappingGroup(null, CUTOFF));
    }

    @Test
    public void serversAreFoundByCutoffDependOnlyAndIds() {
        long active = server("a", "127.0.0.1", false, NOW);
        long dependOnly = server("d", "127.0.0.1", true, NOW);
        long expired = server("e", "127.0.0.1", false, OLD);
        // With true the result includes depend-only servers and with false it excludes them. Both
        // exclude the expired server, and findByIds also drops a listed id whose access time is
        // before the cutoff.
        assertEquals(ids(active, dependOnly), ids(servers().findAll(CUTOFF, true)));
        assertEquals(ids(active), ids(servers().findAll(CUTOFF, false)));
        assertEquals(ids(active), ids(servers().findByIds(ids(active, expired), CUTOFF)));
    }

    @Test
    public void portsAreFoundForSeveralServers() {
        // Server 3's port 83 must not appear, so only the listed server ids are queried.
        long s1 = server("1", "127.0.0.1", false, NOW, 80, 81);
        long s2 = server("2", "127.0.0.1", false, NOW, 82);
        server("3", "127.0.0.1", false, NOW, 83);
        Set<Integer> ports = new HashSet<Integer>();
        for (ServerPorts sp : bean("serverPortsService", ServerPortsService.class).getByServerIds(Arrays.asList(s1, s2))) {
            ports.add(sp.getPort());
        }
        assertEquals(new HashSet<Integer>(Arrays.asList(80, 81, 82)), ports);
    }

    @Test
    public void ipMappingsAreFoundByReportedIp() {
        IpMappingService service = bean("ipMappingService", IpMappingService.class);
        for (String ip : new String[] {"127.0.0.5", "127.0.0.6"}) {
            IpMapping mapping = new IpMapping();
            mapping.setIp(ip);
            mapping.setRealip(ip + "0");
            service.saveEntity(mapping);
        }
        List<IpMapping> found = service.findByIp("127.0.0.5");
        assertEquals(1, found.size());
        assertEquals("127.0.0.50", found.get(0).getRealip());
    }

    @Test
    public void serverStatusIsSavedAndFound() {
        ServerStatusService service = bean("serverStatusService", ServerStatusService.class);
        ServerStatus status = new ServerStatus();
        // Server id 7 has no server row; a status is saved and read back without one.
        status.setServerId(7L);
        status.setStatus(1);
        service.saveEntity(status);
        assertEquals(Integer.valueOf(1), service.findById(status.getId()).getStatus());
    }
}
