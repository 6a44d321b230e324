/*
 * Unit of work for TaskRunner; throwing makes the runner retry it.
 */
package com.baidu.esb.bjf;

public interface Task {

    public void executeTask() throws Exception;
}
