package com.baidu.esb.bo;

import com.baidu.bjf.dao.ColumnDescription;
import com.baidu.bjf.dao.FieldAccessVo;
import com.baidu.bjf.dao.Id;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Identity rests on id alone: equals compares ids and hashCode is cached on first use.
 */
@SuppressWarnings("unused")
public abstract class ServerMappingBase extends FieldAccessVo implements Serializable
{
	// primary key hash code
	private volatile Long hashCode;

	// saved hash for primary key null object
	private static final Map<Serializable, Long> SAVED_HASHES = Collections
			.synchronizedMap(new WeakHashMap<Serializable, Long>());

	@ColumnDescription(desc = "")
	@Id
	private Long id;

	@ColumnDescription(desc = "")
	private Long fromServer;

	@ColumnDescription(desc = "")
	private Long toServer;

	@ColumnDescription(desc = "")
	private String memo;

	@ColumnDescription(desc = "")
	private Integer port;

	@ColumnDescription(desc = "")
	private String protocal;

	@ColumnDescription(desc = "")
	private String lastAccessTime;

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
		// The first id given to an object that is already hashed keeps that hash, so later
		// instances with this id hash alike.
		if (this.id == null && id != null && this.hashCode != null)
			SAVED_HASHES.put(id, this.hashCode);
		setField("id", id);
	}

	/**
	 * @return Long the fromServer
	 */
	public Long getFromServer()
	{
		return fromServer;
	}

	/**
	 * @param fromServer
	 * the fromServer to set
	 */
	public void setFromServer(Long fromServer)
	{
		setField("fromServer", fromServer);
	}

	/**
	 * @return Long the toServer
	 */
	public Long getToServer()
	{
		return toServer;
	}

	/**
	 * @param toServer
	 * the toServer to set
	 */
	public void setToServer(Long toServer)
	{
		setField("toServer", toServer);
	}

	/**
	 * @return String the memo
	 */
	public String getMemo()
	{
		return memo;
	}

	/**
	 * @param memo
	 * the memo to set
	 */
	public void setMemo(String memo)
	{
		// Trims before storing; null stays null.
		memo = memo == null ? null : memo.trim();
		setField("memo", memo);
	}

	/**
	 * @return Integer the port
	 */
	public Integer getPort()
	{
		return port;
	}

	/**
	 * @param port
	 * the port to set
	 */
	public void setPort(Integer port)
	{
		setField("port", port);
	}

	/**
	 * @return String the protocal
	 */
	public String getProtocal()
	{
		return protocal;
	}

	/**
	 * @param protocal
	 * the protocal to set
	 */
	public void setProtocal(String protocal)
	{
		protocal = protocal == null ? null : protocal.trim();
		setField("protocal", protocal);
	}

	/**
	 * @return String the lastAccessTime
	 */
	public String getLastAccessTime()
	{
		return lastAccessTime;
	}

	/**
	 * @param lastAccessTime
	 * the lastAccessTime to set
	 */
	public void setLastAccessTime(String lastAccessTime)
	{
		lastAccessTime = lastAccessTime == null ? null : lastAccessTime
				.trim();
		setField("lastAccessTime", lastAccessTime);
	}

	@Override
	public int hashCode()
	{
		// Double-checked locking on the volatile cache, so the hash is fixed after the first call.
		if (this.hashCode == null)
		{
			synchronized (this)
			{
				if (this.hashCode == null)
				{
					Long newHashCode = null;
					// Try to get saved hash code for not null primary key.
					if (getId() != null)
						newHashCode = SAVED_HASHES.get(getId());

					// No saved hash code, use default hash code.
					if (newHashCode == null)
					{
						// Without a saved hash, the id's hash is used, or the identity hash when
						// there is no id.
						if (getId() != null)
							newHashCode = (long) getId().hashCode();
						else
							newHashCode = (long) super.hashCode();
					}
					this.hashCode = newHashCode;
				}
			}
		}
		// Keeps the low 24 bits only, e.g. 0x12345678 returns 0x345678.
		return (int) (hashCode & 0xFFFFFFL);
	}

	@Override
	public boolean equals(Object aThat)
	{
		// Check for reference equality
		if (this == aThat)
		{
			return true;
		}

		// Type checking
		if (aThat == null)
		{
			return false;
		}

		// Type checking
		if (!(aThat instanceof ServerMappingBase))
			return false;
		ServerMappingBase that = (ServerMappingBase) aThat;

		// Equals on primary keys
		boolean result = true;
		// Two objects without ids compare equal; if only one has an id, they do not.
		if (!((getId() == null && that.getId() == null)))
		{
			result = result && getId() != null && getId().equals(that.getId());
		}

		return result;
	}
}
