/*
 * Persisted business object whose fields and behavior all come from ConfBase.
 */
package com.baidu.esb.bo;

public class Conf extends ConfBase {

}
