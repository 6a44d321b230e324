/*
 * Business object whose fields, equality and hashing come from ServerMappingBase.
 */
package com.baidu.esb.bo;

public class ServerMapping extends ServerMappingBase {

}
