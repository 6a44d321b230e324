/*
 * Registers this server's service data and connection dependencies with a ServerRegister by
 * queuing tasks on a single-thread TaskRunner, so register calls run off the caller's thread and
 * are retried on failure. onContainerStarted queues a service task and then a dependencies task.
 * It also installs one shared change listener on the connection data store, which queues the
 * matching task again whenever connections or services are added, changed or removed.
 * afterPropertiesSet copies retry settings into the runner and, when heartbeatRefresh is positive,
 * starts run() to repeat onContainerStarted every interval. destroy stops the runner and sets the
 * flag that ends the heartbeat loop.
 */
package com.baidu.esb.bjf;

import com.baidu.bjf.management.BaseConnectionManagement;
import com.baidu.bjf.management.ConnectionData;
import com.baidu.bjf.management.ConnectionDataStore;
import com.baidu.bjf.management.ConnectionDataStoreChangeEvent;
import com.baidu.bjf.management.ServerData;
import com.baidu.bjf.management.ServerServiceData;
import com.baidu.bjf.management.util.NetworkInterfaceUtils;
import com.baidu.esb.register.ServerRegister;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationListener;
import org.springframework.core.Ordered;

/**
 * 上线后，向esb server注册连接管理数据的一个Spring listener.<br>
 * 在Spring容器刷新或者启动的时候，会开始收集连接管理的数据，如果有变化，也会收集。<br>
 * 
 * <p>
 * 相关配置为：<br>
 * 1. name:服务项目名称 必要配置<br>
 * 2. serverRegister：注册数据的访问接口配置 必要配置<br>
 * 3. heartbeatPort:用于在esb server健康检查的端口 必要配置<br>
 * 4. type:默认为tomcat，表示服务时候部署在web容器上 非必要配置：如果是bundle的方式启动bean，那么需要把值设置为bundle <br>
 * 5. detailRetryException:默认为false，表示事件发送失败后，如果需要重试，那么异常信息只会打印失败信息，不会打印到堆栈异常。如果想要打印异常，可设置为true <br>
 * 6. heartbeatRefresh：如果不设置该选项，那么只会在Spring容器start或者refresh时，向esb server注册连接管理数据<br>如果设置大于0的值（秒），那么会定时向esb server注册连接管理数据<br>
 * 7. stopHeartbeatRefreshOfBlockTasks：值为排队任务的数目，超过该数值，定时心跳将不会向esb server注册连接管理数据 默认设置5<br>
 * 8.retryInterval:失败后的重试时间，默认3秒<br>
 */
public abstract class AbstractConnectionMamangementDetector implements
        ApplicationListener, Ordered, DisposableBean, InitializingBean,
        Runnable {

    private static final Logger LOGGER = Logger
            .getLogger(AbstractConnectionMamangementDetector.class);
    private String name;
    private String projectName;
    private String type = "tomcat";
    private ServerRegister serverRegister;
    private int heartbeatPort;
    private ConnectionDataStoreChangeEvent event;
    /**
     * Used as the name of the runner's worker thread.
     */
    private final String TASK_NAME = "ConnectionManagement-TASK";
    /**
     * One runner per detector: tasks from startup, change events and heartbeats all pass through
     * its single queue in arrival order.
     */
    private TaskRunner taskRunner = new TaskRunner(TASK_NAME);
    /**
     * In seconds; afterPropertiesSet converts it to milliseconds for the runner.
     */
    private int retryInterval = 3;

    /**
     * In seconds; the default of -1, or any value of 0 or less, means no heartbeat thread is
     * started.
     */
    private int heartbeatRefresh = -1;

    /**
     * Created only when heartbeatRefresh is positive and stays null otherwise, which destroy
     * checks before shutting it down.
     */
    private ExecutorService es;

    /**
     * Written by destroy on the container thread and read by the heartbeat thread, hence volatile.
     */
    private volatile boolean heartbeatRefreshClose = false;

    /**
     * Compared with a strict greater-than, so with the default of 5 a heartbeat round is skipped
     * only when 6 or more tasks are queued.
     */
    private int stopHeartbeatRefreshOfBlockTasks = 5;

    private boolean detailRetryException = false;

    public boolean isDetailRetryException() {
        return detailRetryException;
    }

    public void setDetailRetryException(boolean detailRetryException) {
        this.detailRetryException = detailRetryException;
    }

    public int getRetryInterval() {
        return retryInterval;
    }

    public void setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
    }

    public int getHeartbeatPort() {
        return heartbeatPort;
    }

    public void setHeartbeatPort(int heartbeatPort) {
        this.heartbeatPort = heartbeatPort;
    }

    public void setHeartbeatRefresh(int heartbeatRefresh) {
        this.heartbeatRefresh = heartbeatRefresh;
    }

    public void setStopHeartbeatRefreshOfBlockTasks(
            int stopHeartbeatRefreshOfBlockTasks) {
        this.stopHeartbeatRefreshOfBlockTasks = stopHeartbeatRefreshOfBlockTasks;
    }

    private ServerData serverData;

    /**
     * Built on first call and then cached, so later setter changes to name, project name, port or
     * type never reach it. It is synchronized so the container thread and the heartbeat thread
     * share one instance, and that same object is handed to every task.
     */
    protected synchronized ServerData getServerData() {
        if (serverData == null) {
            serverData = new ServerData();
            serverData.setIp(NetworkInterfaceUtils.getLocalIpAddress());
            serverData.setName(getName());
            serverData.setProjectName(projectName);
            serverData.setHeartbeatPort(heartbeatPort);
            serverData.setType(type);
        }

        return serverData;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    protected ServerRegister getServerRegister() {
        return serverRegister;
    }

    public void setServerRegister(ServerRegister serverRegister) {
        this.serverRegister = serverRegister;
    }

    /**
     * Queues the service task before the dependencies task, so the runner registers service info
     * first. It runs again on every context event and heartbeat round. A null store is passed on
     * to the tasks, which then do nothing, and in that case no listener is installed.
     */
    protected void onContainerStarted() {
        final ConnectionDataStore connectionDataStore = BaseConnectionManagement
                .getConnectionDataStore();
        final ServerRegister serverRegister = getServerRegister();// 注册server

        doRegisterServerService(connectionDataStore, serverRegister);

        doRegisterConnectionDataList(connectionDataStore, serverRegister);
        if (connectionDataStore != null) {
            connectionDataStore
                    .setChangeEvent(getEvent(connectionDataStore, serverRegister));
        }

    }

    /**
     * Queues a new task on each call, even if one is still pending; the dependency set is read
     * from the store when the task runs, not now.
     */
    private void doRegisterConnectionDataList(
            ConnectionDataStore connectionDataStore,
            ServerRegister serverRegister) {
        // server 服务器的依赖关系注册
        RegisterServerDependenciesTask task = new RegisterServerDependenciesTask(
                connectionDataStore, serverRegister, getServerData());
        taskRunner.addTask(task);

    }

    /**
     * Like the dependencies path, the service set is read from the store only when the queued task
     * executes.
     */
    private void doRegisterServerService(
            final ConnectionDataStore connectionDataStore,
            final ServerRegister serverRegister) {
        // server的服务的信息注册
        RegisterServerServiceTask task = new RegisterServerServiceTask(
                serverRegister, connectionDataStore, getServerData());
        taskRunner.addTask(task);

    }

    /**
     * 事件处理，保证同步
     */
    protected synchronized ConnectionDataStoreChangeEvent getEvent(
            final ConnectionDataStore connectionDataStore,
            final ServerRegister serverRegister) {
        // The listener captures the store and register from the first call; later calls with other
        // arguments still get that cached listener. Connection events queue dependency
        // registration, and service events queue service registration.
        if (event == null) {
            event = new ConnectionDataStoreChangeEvent() {

                @Override
                public void onRemoveConnectionData(
                        ConnectionData connectionData) {
                    doRegisterConnectionDataList(connectionDataStore,
                            serverRegister);
                }

                @Override
                public void onChangeConnectionData(ConnectionData old,
                        ConnectionData replaced) {
                    doRegisterConnectionDataList(connectionDataStore,
                            serverRegister);
                }

                @Override
                public void onAddConnectionData(ConnectionData connectionData) {
                    doRegisterConnectionDataList(connectionDataStore,
                            serverRegister);
                }

                @Override
                public void onAddServiceService(
                        ServerServiceData serverServiceData) {
                    doRegisterServerService(connectionDataStore,
                            serverRegister);
                }

                @Override
                public void onRemoveServiceService(
                        ServerServiceData serverServiceData) {
                    doRegisterServerService(connectionDataStore,
                            serverRegister);
                }

                @Override
                public void onChangeServiceService(ServerServiceData old,
                        ServerServiceData replaced) {
                    doRegisterServerService(connectionDataStore,
                            serverRegister);
                }
            };
        }
        return event;
    }

    protected String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getOrder() {
        // Integer.MIN_VALUE is the highest precedence in Spring's Ordered contract, so this
        // listener sorts ahead of other ordered listeners.
        return Integer.MIN_VALUE;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    @Override
    public void destroy() throws Exception {
        taskRunner.stop();
        if (es != null) {
            // The flag is set before shutdown because shutdown does not interrupt the running
            // loop; the chunked sleep sees the flag within about 2 seconds.
            heartbeatRefreshClose = true;
            es.shutdown();
        }
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Seconds to milliseconds: the default of 3 becomes 3000.
        taskRunner.setRetryInterval(retryInterval * 1000);
        taskRunner.setDetailRetryException(detailRetryException);
        if (heartbeatRefresh > 0) {
            // 如果配置了定时心跳,那么就启动一个线程
            es = Executors.newFixedThreadPool(1);
            // A one-thread pool runs this object's run() as the heartbeat loop.
            es.execute(this);
        }

    }

    protected ExecutorService getEs() {
        return es;
    }

    /**
     * Sleeps in chunks of at most 2000 ms and checks the close flag before each chunk. For
     * example, 5000 becomes 2000, then 2000 of the remaining 3000, then the last 1000, with one
     * recursive call per chunk.
     */
    private void doSleep(int sleeptime) throws Exception {
        if (heartbeatRefreshClose) {
            return;
        }

        if (sleeptime <= 2000) {
            Thread.sleep(sleeptime);
        } else {
            // 防止优雅关闭的速度太慢。
            sleeptime = sleeptime - 2000;
            Thread.sleep(2000);
            doSleep(sleeptime);
        }

    }

    @Override
    public void run() {
        // For example, heartbeatRefresh 30 gives a 30000 ms wait.
        int sleeptime = heartbeatRefresh * 1000;

        // Sleeps before each registration, so the first heartbeat comes one full interval after
        // start; the initial registration comes from the context event.
        while (true) {
            if (heartbeatRefreshClose) {
                break;
            }

            try {
                // 采用标记方式处理关闭，所以分段休眠，否则优雅关闭的时间会很长。
                doSleep(sleeptime);
                // 当排队过长的时候，跳过本次心跳
                if (taskRunner.getTaskCount() > stopHeartbeatRefreshOfBlockTasks) {
                    LOGGER.warn("heart beat refresh stop due to max queued task. current size:"
                            + taskRunner.getTaskCount());
                    // Goes back to the top of the loop, so a skipped round waits another full
                    // interval before trying again.
                    continue;
                }
                LOGGER.info("do heart beat refresh connection info send to esb server.");
                this.onContainerStarted();

            } catch (Exception e) {
                // Errors are logged and the loop keeps going, so one failed round does not end the
                // heartbeat.
                LOGGER.error("heart beat refresh failed.", e);
            }
        }
    }

    protected TaskRunner getTaskRunner() {
        return taskRunner;
    }

}
