/*
 * Keeps the registry behind the ESBService interface: servers, their ports and the links between
 * them, all written through the injected services. getMappingIps first expands every incoming IP
 * into the real IPs the IpMapping rows give, and each step then runs once per mapped IP.
 * registerServerService records a server and its reported ports. registerServerDependencies
 * records the remote end of each connection, as a dependOnly placeholder when it is unknown, and
 * then a ServerMapping from the local server to it. Servers and mappings carry a lastAccessTime
 * string in ServerService.DATE_FORMAT, and getDependentServers reads mappings back with the
 * expiration cutoff from confService.
 */
package com.baidu.esb.service.impl;

import com.baidu.bjf.management.ConnectionData;
import com.baidu.bjf.management.ServerData;
import com.baidu.bjf.management.ServerServiceData;
import com.baidu.esb.bo.Conf;
import com.baidu.esb.bo.IpMapping;
import com.baidu.esb.bo.Server;
import com.baidu.esb.bo.ServerMapping;
import com.baidu.esb.bo.ServerPorts;
import com.baidu.esb.interfaces.ESBService;
import com.baidu.esb.service.ConfService;
import com.baidu.esb.service.IpMappingService;
import com.baidu.esb.service.ServerMappingService;
import com.baidu.esb.service.ServerPortsService;
import com.baidu.esb.service.ServerService;
import com.baidu.esb.util.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.log4j.Logger;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service("ESBManagerService")
public class ESBManagerServiceImpl implements ESBService {

    private static final Logger LOGGER = Logger.getLogger(ESBManagerServiceImpl.class);

    @Resource(name = "serverService")
    private ServerService serverService;

    @Resource(name = "serverMappingService")
    private ServerMappingService serverMappingService;

    @Resource(name = "serverPortsService")
    private ServerPortsService serverPortsService;

    @Resource(name = "ipMappingService")
    private IpMappingService ipMappingService;

    @Resource(name = "confService")
    private ConfService confService;

    /**
     * The ESB's settings: its conf rows, as propKey to propValue.
     */
    @Override
    public Map<String, String> getESBServerProperties() {
        // When two rows share a propKey, the later row's value wins.
        Map<String, String> properties = new HashMap<String, String>();
        for (Conf conf : confService.findAll()) {
            properties.put(conf.getPropKey(), conf.getPropValue());
        }
        return properties;
    }

    @Override
    public List<Long> registerServer(ServerData serverData) {
        // External registration creates full servers (dependOnly false). Because changeNotDepend
        // is true, it also turns an existing dependOnly server with the same ip, name and project
        // into a full one.
        return registerServer(serverData, false, true);
    }

    protected List<IpMapping> getAllIpMapping() {
        return ipMappingService.findAll();
    }

    /**
     * Expands ip into the realip of each IpMapping row found for it, in DAO order. A blank ip, or
     * one with no rows, is not expanded and goes to ListUtils.wrapSingleList as it stands. The
     * original ip appears in the result only when a row maps it to itself.
     */
    protected List<String> getMappingIps(String ip) {
        if (StringUtils.isBlank(ip)) {
            return ListUtils.wrapSingleList(ip);
        }

        List<IpMapping> ips = ipMappingService.findByIp(ip);
        if (CollectionUtils.isEmpty(ips)) {
            return ListUtils.wrapSingleList(ip);
        }
        List<String> ipsRet = new ArrayList<String>(ips.size());

        for (IpMapping im : ips) {
            ipsRet.add(im.getRealip());
        }

        return ipsRet;

    }

    /**
     * Returns only the ids of servers this call creates. For each mapped IP, a server that already
     * matches ip, name and project gets its lastAccessTime stamped, and its dependOnly flag
     * cleared when changeNotDepend is true, but its id is not added. An empty result therefore
     * means every mapped IP already had such a server, which saveConnectionData and
     * registerServerService rely on.
     */
    protected List<Long> registerServer(ServerData serverData, boolean dependOnly,
            boolean changeNotDepend) {
        Assert.notNull(serverData, "Parameter 'serverData' is null.");

        String ip = serverData.getIp();
        List<String> mappingIps = getMappingIps(ip);

        String name = serverData.getName();
        String projectName = serverData.getProjectName();

        List<Long> ids = new ArrayList<Long>(mappingIps.size());
        for (String mappingIp : mappingIps) {
            ServerData server = getServerId(mappingIp, name, projectName, true,
                    changeNotDepend);

            if (server == null) {

                String now = DateFormatUtils.format(new Date(), ServerService.DATE_FORMAT);
                // The new row copies serverData but takes the mapped IP in place of the reported
                // one. Its id is read back from s after saveEntity.
                Server s = new Server(serverData);
                s.setIp(mappingIp);

                s.setDependOnly(dependOnly);
                s.setLastAccessTime(now);
                s.setHeartBeatPort(serverData.getHeartbeatPort());
                s.setType(serverData.getType());
                s.setProjectName(serverData.getProjectName());

                serverService.saveEntity(s);
                ids.add(s.getId());
            }

        }

        return ids;
    }

    @Override
    public ServerData getServerId(String ip, String name, String projectName) {
        return getServerId(ip, name, projectName, false, false);
    }

    /**
     * Looks up a server by ip, name and project and returns null when none matches. A found server
     * gets the requested timestamp and dependOnly changes in at most one update, then its
     * ServerData is returned. The three-argument overload changes nothing.
     */
    public ServerData getServerId(String ip, String name, String projectName,
            boolean updateAccessTime, boolean checkDependOnly) {
        Server server = serverService.getServerData(ip, name, projectName);
        if (server != null) {
            boolean doUpdate = false;

            if (updateAccessTime) {
                server.setLastAccessTime(DateFormatUtils.format(new Date(),
                        ServerService.DATE_FORMAT));
                doUpdate = true;
            }
            // This only ever clears the flag; a full server is never turned into a dependOnly one
            // here.
            if (checkDependOnly && server.getDependOnly()) {
                server.setDependOnly(false);
                doUpdate = true;
            }
            if (doUpdate) {
                serverService.updateEntity(server);
            }

            return server.getServerData();
        } else {
            return null;
        }
    }

    @Override
    public void registerServerDependencies(Set<ConnectionData> connectionDataList) {
        // Null or empty input records nothing.
        if (CollectionUtils.isEmpty(connectionDataList)) {
            return;
        }

        for (ConnectionData connectionData : connectionDataList) {
            List<Long> ids = saveConnectionData(connectionData);
            for (Long serverId : ids) {
                // An id below 1 is treated as a failed save and only logged; no mapping is built
                // for it.
                if (serverId < 1) {
                    LOGGER.warn("Error to create connection data:" + connectionData);
                } else {

                    // 根据ip进行查询
                    buildMappingRelation(serverId, connectionData);
                }
            }
        }
    }

    /**
     * Resolves the remote end of a connection to server ids, one or more per mapped IP. A server
     * on that IP that already lists the port is reused and stamped. Otherwise the port is recorded
     * for the server named by the service name, or by the protocol if that is blank, which is
     * created as a dependOnly server when the IP has none of that name.
     */
    protected List<Long> saveConnectionData(ConnectionData connectionData) {
        Assert.notNull(connectionData, "Parameter 'connectionData' is null.");

        String ip = connectionData.getRemote();
        int port = connectionData.getRemotePort();

        List<String> mappingIps = getMappingIps(ip);

        List<Long> idsRet = new ArrayList<Long>(mappingIps.size());
        for (String mappingIp : mappingIps) {
            // The port decides first: any server on the IP that lists this port, whatever its
            // name, is taken as the remote end.
            Server server = getServerByIpAndPort(mappingIp, port);
            if (server != null) {
                updateServerAccessTime(server);
                idsRet.add(server.getId());
            } else {
                ServerData serverData = new ServerData();
                serverData.setIp(mappingIp);

                if (StringUtils.isNotBlank(connectionData.getServiceName())) {
                    serverData.setName(connectionData.getServiceName());
                } else {
                    serverData.setName(connectionData.getProtocal());
                }
                serverData.setProjectName(connectionData.getProjectName());
                serverData.setType(connectionData.getType());

                // dependOnly is true and changeNotDepend false, so a newly created server is a
                // placeholder and an existing one keeps its flag.
                List<Long> serverIds = registerServer(serverData, true, false);
                if (serverIds.isEmpty()) {
                    // A server of that name is already on the IP, without this port: it gains it.
                    Server named = serverService.getServerData(mappingIp, serverData.getName(),
                            serverData.getProjectName());
                    if (named != null) {
                        serverIds = Collections.singletonList(named.getId());
                    }
                }

                // The port row is stored under the connection's service name even when that name
                // is blank and the server name came from the protocol.
                for (Long serverId : serverIds) {
                    saveServerPort(serverId, port, connectionData.getServiceName(),
                            connectionData.getProtocal());
                }
                idsRet.addAll(serverIds);
            }
        }
        return idsRet;
    }

    protected void updateServerAccessTime(Server server) {
        server.setLastAccessTime(DateFormatUtils.format(new Date(),
                ServerService.DATE_FORMAT));
        serverService.updateEntity(server);
    }

    /**
     * Finds the local end of the connection by its own ip, name and project on each mapped IP, and
     * links it to serverId on the remote port. A local server that has not registered yet gets no
     * mapping and no warning.
     */
    protected void buildMappingRelation(long serverId, ConnectionData connectionData) {
        ServerData serverData = connectionData.getServerData();
        Assert.notNull(serverData, "connectionData's server data is null.");

        String ip = serverData.getIp();
        String name = serverData.getName();
        String projectName = serverData.getProjectName();
        List<String> mappingIps = getMappingIps(ip);
        for (String mappingIp : mappingIps) {
            Server server = serverService.getServerData(mappingIp, name, projectName);
            if (server != null) {
                setServerMapping(server.getId(), serverId, connectionData.getRemotePort(),
                        connectionData.getMemo(), connectionData.getProtocal());
            }
        }
    }

    /**
     * The server's dependencies as registerServerDependencies recorded them: one ConnectionData for
     * each active mapping from it. A server with no mapping gives an empty set.
     */
    @Override
    public Set<ConnectionData> getDependentServers(long serverId) {
        Server server = serverService.findById(serverId);
        Set<ConnectionData> dependencies = new HashSet<ConnectionData>();
        // The cutoff is now minus the configured expiration; with the default 10080 minutes it is
        // one week ago.
        String expiration = confService.getExpirationFormat(ServerService.DATE_FORMAT);
        for (ServerMapping mapping : serverMappingService.findByIds(
                Collections.singleton(serverId), expiration)) {
            // findByIds also returns mappings where this server is the target. Only outgoing
            // mappings count as dependencies.
            if (mapping.getFromServer() != serverId) {
                continue;
            }
            Server target = serverService.findById(mapping.getToServer());
            ConnectionData connectionData = new ConnectionData();
            connectionData.setRemote(target.getIp());
            connectionData.setRemotePort(mapping.getPort());
            connectionData.setProtocal(mapping.getProtocal());
            connectionData.setMemo(mapping.getMemo());
            connectionData.setServiceName(target.getName());
            connectionData.setProjectName(target.getProjectName());
            connectionData.setType(target.getType());
            // Every entry carries the queried server as the local end, the same shape
            // buildMappingRelation takes in.
            connectionData.setServerData(server.getServerData());
            dependencies.add(connectionData);
        }
        return dependencies;
    }

    @Override
    public void setServerMapping(long fromServer, long toServer, int port, String memo,
            String protocal) {
        // Both ends must exist, or Assert throws IllegalArgumentException before anything is
        // written. A mapping is identified by from, to and port. Repeating the same triple only
        // refreshes lastAccessTime, so a new memo or protocol for it is not stored.
        Server server = serverService.findById(fromServer);
        Assert.notNull(server, "from server id is not exist.");
        Server destination = serverService.findById(toServer);
        Assert.notNull(destination, "to server id is not exist");
        ServerMapping serverMapping = getServerMapping(fromServer, toServer, port);
        if (serverMapping == null) {
            serverMapping = new ServerMapping();
            serverMapping.setFromServer(fromServer);
            serverMapping.setToServer(toServer);
            serverMapping.setPort(port);
            serverMapping.setMemo(memo);
            serverMapping.setProtocal(protocal);
            serverMapping.setLastAccessTime(DateFormatUtils.format(new Date(),
                    ServerService.DATE_FORMAT));
            serverMappingService.saveEntity(serverMapping);
        } else {
            updateServerMappingAccessTime(serverMapping);
        }
    }

    protected void updateServerMappingAccessTime(ServerMapping serverMapping) {
        serverMapping.setLastAccessTime(DateFormatUtils.format(new Date(),
                ServerService.DATE_FORMAT));
        serverMappingService.updateEntity(serverMapping);
    }

    protected ServerMapping getServerMapping(long fromServer, long toServer, int port) {
        return serverMappingService.getServerMapping(fromServer, toServer, port);
    }

    @Override
    public long heartBeat(long serverId) {
        // Stamps the server's lastAccessTime. Any known id returns 0, and an unknown id fails the
        // assertion.
        Server server = serverService.findById(serverId);
        Assert.notNull(server, "from server id is not exist.");
        updateServerAccessTime(server);

        return 0;
    }

    /**
     * Returns the first server on ip, in getServerDatas order, whose port rows include port, or
     * null. This runs one port query per server on the IP.
     */
    private Server getServerByIpAndPort(String ip, int port) {
        List<Server> serverData = serverService.getServerDatas(ip);
        if (CollectionUtils.isEmpty(serverData)) {
            return null;
        }

        for (Server server : serverData) {
            long id = server.getId();
            List<ServerPorts> serverPorts = serverPortsService.getByServerId(id);
            if (hasPort(serverPorts, port)) {
                return server;
            }
        }

        return null;
    }

    /**
     * Looks for a dependOnly placeholder on ip that already holds at least one of the reported
     * ports. The first one found is converted into the reporting server by fixServer and returned.
     * As a side effect, ports may be narrowed.
     */
    private Server fixServerIpAndPort(ServerData serverData, String ip, Set<Integer> ports) {
        List<Server> dependOnlyServerByIp = serverService.getDependOnlyServerByIp(ip);
        if (CollectionUtils.isEmpty(dependOnlyServerByIp)) {
            return null;
        }

        for (Server server : dependOnlyServerByIp) {
            long id = server.getId();
            List<ServerPorts> serverPorts = serverPortsService.getByServerId(id);
            if (hasPort(serverPorts, ports)) {
                fixServer(serverData, server, serverPorts, ports);
                return server;
            }
        }
        return null;
    }

    /**
     * Turns a placeholder into the named, full server and splits its ports. Rows whose port was
     * reported stay on it and are struck from ports; the rest move to a new nameless dependOnly
     * server on the same IP. Example: a placeholder with 8080 and 9090, reported {8080, 7070}:
     * 8080 stays, ports becomes {7070}, and 9090 goes to the new placeholder. The caller reads the
     * narrowed set to save the ports still missing.
     */
    private void fixServer(ServerData serverData, Server server, List<ServerPorts> serverPorts, Set<Integer> ports) {
        // 未注册的port会被放到同ip的另一个dependOnly server上
        // fix ServerData
        server.setName(serverData.getName());
        server.setProjectName(serverData.getProjectName());
        String now = DateFormatUtils.format(new Date(), ServerService.DATE_FORMAT);
        server.setLastAccessTime(now);
        server.setDependOnly(false);
        server.setHeartBeatPort(serverData.getHeartbeatPort());
        serverService.updateEntity(server);

        // fix ServerPort
        List<ServerPorts> otherPorts = new ArrayList<ServerPorts>();
        for (ServerPorts sp : serverPorts) {
            int port = sp.getPort();
            if (!ports.contains(port)) {
                otherPorts.add(sp);
            } else {
                // The row already belongs to this server. Striking its port from the set keeps the
                // caller from adding it a second time.
                sp.setServerId(server.getId());
                serverPortsService.updateEntity(sp);
                ports.remove(port);
            }
        }
        // errport
        if (CollectionUtils.isNotEmpty(otherPorts)) {
            // Created only when some rows were not reported, so an empty remainder adds no server.
            Server newServer = new Server();
            newServer.setDependOnly(true);
            newServer.setIp(server.getIp());
            now = DateFormatUtils.format(new Date(), ServerService.DATE_FORMAT);
            newServer.setLastAccessTime(now);
            serverService.saveEntity(newServer);
            long id = newServer.getId();
            for (ServerPorts sp : otherPorts) {
                sp.setServerId(id);
                serverPortsService.updateEntity(sp);
            }
        }

    }

    /**
     * Single-port form of the overlap check below.
     */
    private boolean hasPort(List<ServerPorts> serverPorts, int port) {
        Set<Integer> ports = new HashSet<Integer>(1);
        ports.add(port);
        return hasPort(serverPorts, ports);
    }

    /**
     * True when any row's port is in ports, not only when all of them are. Null or empty rows give
     * false.
     */
    private boolean hasPort(List<ServerPorts> serverPorts, Set<Integer> ports) {
        if (CollectionUtils.isEmpty(serverPorts)) {
            return false;
        }

        for (ServerPorts sp : serverPorts) {
            if (ports.contains(sp.getPort())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects port numbers only, so services that share a port collapse to one entry.
     */
    private Set<Integer> getPorts(Set<ServerServiceData> serverServices) {
        Set<Integer> ports = new HashSet<Integer>();
        for (ServerServiceData serverServiceData : serverServices) {
            ports.add(serverServiceData.getPort());
        }

        return ports;
    }

    @Override
    public void registerServerService(ServerData serverData) {
        // A null argument is logged and ignored here, while registerServer asserts instead.
        if (serverData == null) {
            LOGGER.warn("Register server is null.");
            return;
        }

        Set<ServerServiceData> serverServices = serverData.getServerServices();
        // Missing service data still registers or refreshes the server, just with no ports.
        if (serverServices == null) {
            serverServices = new HashSet<ServerServiceData>();
        }

        String ip = serverData.getIp();
        String name = serverData.getName();
        String projectName = serverData.getProjectName();

        long id = 0;
        List<String> mappingIps = getMappingIps(ip);
        for (String mappingIp : mappingIps) {
            Server server = serverService.getServerData(mappingIp, name, projectName);
            // When this IP has no server with that name, first try to adopt a placeholder holding
            // one of the reported ports; only if none is found is a new server created.
            if (server == null) {

                // 一个ip/port对 只属于一个server, 而ip/port在mappingIp cnv后也只属于一个server
                // 因此用mappingIp/port 去match最合适
                Set<Integer> reportedPorts = getPorts(serverServices);
                server = fixServerIpAndPort(serverData, mappingIp, reportedPorts);
                // 根据ip/port没有找到对应server
                if (server == null) {
                    // registerServer resolves mapping IPs from serverData again and returns ids
                    // only for the servers it created. Each of those servers gets every reported
                    // port.
                    List<Long> serverIds = registerServer(serverData);
                    for (Long serverId : serverIds) {
                        for (ServerServiceData ssData : serverServices) {
                            saveServerPort(serverId, ssData.getPort(), ssData.getName(),
                                    ssData.getProtocal());
                        }
                    }
                } else {
                    updateServerAccessTime(server);
                    // fixServer left in reportedPorts only the ports the placeholder did not hold.
                    for (ServerServiceData ssData : serverServices) {
                        if (reportedPorts.contains(ssData.getPort())) {
                            saveServerPort(server.getId(), ssData.getPort(), ssData.getName(),
                                    ssData.getProtocal());
                        }
                    }
                }
            } else {
                // 1. 更新时间
                updateServerAccessTime(server);
                // 2. 检查port

                id = server.getId();
                List<ServerPorts> serverPorts = serverPortsService.getByServerId(id);
                if (CollectionUtils.isEmpty(serverPorts)) {
                    serverPorts = Collections.emptyList();
                }

                // Keys are port-serviceName, such as 8080-order, so one port can hold several
                // service names while each pair is added only once. A null name on either side
                // becomes the text null, so the two still match.
                Set<String> ports = getPorts(serverPorts);
                for (ServerServiceData ssData : serverServices) {
                    String port = ssData.getPort() + "-" + ssData.getName();
                    if (!ports.contains(port)) {
                        saveServerPort(id, ssData.getPort(), ssData.getName(),
                                ssData.getProtocal());
                    }
                }
            }
        }
    }

    private Set<String> getPorts(List<ServerPorts> serverPorts) {
        Set<String> ports = new HashSet<String>();
        for (ServerPorts serverPort : serverPorts) {
            ports.add(serverPort.getPort() + "-" + serverPort.getServiceName());
        }
        return ports;
    }

    /**
     * Inserts a new row without any duplicate check. Callers filter first wherever they need to.
     */
    private void saveServerPort(long serverId, int port, String name, String protocal) {
        ServerPorts sp = new ServerPorts();
        sp.setPort(port);
        sp.setServerId(serverId);
        sp.setServiceName(name);
        sp.setProtocal(protocal);
        serverPortsService.saveEntity(sp);
    }

}
