/*
 * Business object whose fields and behavior all come from IpMappingBase.
 */
package com.baidu.esb.bo;

public class IpMapping extends IpMappingBase {

}
