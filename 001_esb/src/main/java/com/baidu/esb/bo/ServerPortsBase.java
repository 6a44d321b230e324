package com.baidu.esb.bo;

import com.baidu.bjf.dao.ColumnDescription;
import com.baidu.bjf.dao.FieldAccessVo;
import com.baidu.bjf.dao.Id;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Identity rests on id alone, and the hash stays fixed once computed.
 */
@SuppressWarnings("unused")
public abstract class ServerPortsBase extends FieldAccessVo implements Serializable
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
	private Integer port;

	@ColumnDescription(desc = "")
	private Long serverId;

	@ColumnDescription(desc = "")
	private String memo;

	@ColumnDescription(desc = "")
	private String protocal;

	@ColumnDescription(desc = "")
	private String serviceName;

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
		// Carries an already-used hash over to the first assigned id, so objects loaded later with
		// that id hash the same.
		if (this.id == null && id != null && this.hashCode != null)
			SAVED_HASHES.put(id, this.hashCode);
		setField("id", id);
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
		memo = memo == null ? null : memo.trim();
		setField("memo", memo);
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
	 * @return String the serviceName
	 */
	public String getServiceName()
	{
		return serviceName;
	}

	/**
	 * @param serviceName
	 * the serviceName to set
	 */
	public void setServiceName(String serviceName)
	{
		serviceName = serviceName == null ? null : serviceName.trim();
		setField("serviceName", serviceName);
	}

	@Override
	public int hashCode()
	{
		// Double-checked locking; the volatile cache is written once.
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
						// Falls back to the id's hash, or to the identity hash when id is null.
						if (getId() != null)
							newHashCode = (long) getId().hashCode();
						else
							newHashCode = (long) super.hashCode();
					}
					this.hashCode = newHashCode;
				}
			}
		}
		// Keeps the low 24 bits, e.g. 0x12345678 returns 0x345678.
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
		if (!(aThat instanceof ServerPortsBase))
			return false;
		ServerPortsBase that = (ServerPortsBase) aThat;

		// Equals on primary keys
		boolean result = true;
		// Two objects without ids are equal; one null id and one non-null id are not.
		if (!((getId() == null && that.getId() == null)))
		{
			result = result && getId() != null && getId().equals(that.getId());
		}

		return result;
	}
}
