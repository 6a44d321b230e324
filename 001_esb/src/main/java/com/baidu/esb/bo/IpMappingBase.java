package com.baidu.esb.bo;

import com.baidu.bjf.dao.ColumnDescription;
import com.baidu.bjf.dao.FieldAccessVo;
import com.baidu.bjf.dao.Id;

import java.io.Serializable;

/**
 * Maps a reported address (ip) to the real address (realip) that it is registered under.
 */
public abstract class IpMappingBase extends FieldAccessVo implements Serializable
{
	@ColumnDescription(desc = "")
	@Id
	private Long id;

	@ColumnDescription(desc = "")
	private String ip;

	@ColumnDescription(desc = "")
	private String realip;

	/**
	 * @return Long the id
	 */
	public Long getId()
	{
		return id;
	}

	/**
	 * @param id
	 * the id to set
	 */
	public void setId(Long id)
	{
		setField("id", id);
	}

	/**
	 * @return String the ip
	 */
	public String getIp()
	{
		return ip;
	}

	/**
	 * @param ip
	 * the ip to set
	 */
	public void setIp(String ip)
	{
		// A reported ip with surrounding spaces is stored the same as one without them. Null
		// passes through unchanged.
		ip = ip == null ? null : ip.trim();
		setField("ip", ip);
	}

	/**
	 * @return String the realip
	 */
	public String getRealip()
	{
		return realip;
	}

	/**
	 * @param realip
	 * the realip to set
	 */
	public void setRealip(String realip)
	{
		// The real address is trimmed the same way. A blank one becomes empty, not null.
		realip = realip == null ? null : realip.trim();
		setField("realip", realip);
	}
}
