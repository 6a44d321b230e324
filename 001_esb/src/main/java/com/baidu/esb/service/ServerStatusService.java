/*
 * Declares a ServerStatus store with only GenericService's generic operations.
 */
package com.baidu.esb.service;

import com.baidu.bjf.service.GenericService;
import com.baidu.esb.bo.ServerStatus;

public interface ServerStatusService extends GenericService<ServerStatus, Long> {

}
