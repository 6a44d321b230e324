package com.baidu.esb.bo;

import com.baidu.bjf.dao.ColumnDescription;
import com.baidu.bjf.dao.FieldAccessVo;
import com.baidu.bjf.dao.Id;

import java.io.Serializable;

/**
 * A status recorded for a server.
 */
public abstract class ServerStatusBase extends FieldAccessVo implements Serializable
{
	@ColumnDescription(desc = "")
	@Id
	private Long id;

	/**
	 * This is the id of the server the status belongs to. A status can be saved for an id that has
	 * no server row.
	 */
	@ColumnDescription(desc = "")
	private Long serverId;

	@ColumnDescription(desc = "")
	private Integer status;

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
	 * @return Long the serverId
	 */
	public Long getServerId()
	{
		return serverId;
	}

	/**
	 * @param serverId
	 * the serverId to set
	 */
	public void setServerId(Long serverId)
	{
		setField("serverId", serverId);
	}

	/**
	 * @return Integer the status
	 */
	public Integer getStatus()
	{
		return status;
	}

	/**
	 * @param status
	 * the status to set
	 */
	public void setStatus(Integer status)
	{
		// The number is stored exactly as given, with no trimming or range check.
		setField("status", status);
	}
}
