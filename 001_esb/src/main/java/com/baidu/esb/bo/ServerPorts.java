/*
 * Business object whose fields, equality and hashing come from ServerPortsBase.
 */
package com.baidu.esb.bo;

public class ServerPorts extends ServerPortsBase {

}
