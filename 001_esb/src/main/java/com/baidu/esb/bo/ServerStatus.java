/*
 * Business object whose fields and behavior come from ServerStatusBase.
 */
package com.baidu.esb.bo;

public class ServerStatus extends ServerStatusBase {

}
