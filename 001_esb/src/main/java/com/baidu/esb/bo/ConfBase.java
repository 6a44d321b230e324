package com.baidu.esb.bo;

import com.baidu.bjf.dao.ColumnDescription;
import com.baidu.bjf.dao.FieldAccessVo;
import com.baidu.bjf.dao.Id;

import java.io.Serializable;

/**
 * A configuration entry of the ESB: propKey and its value.
 */
public abstract class ConfBase extends FieldAccessVo implements Serializable
{
	@ColumnDescription(desc = "")
	@Id
	private Long id;

	@ColumnDescription(desc = "")
	private String propKey;

	@ColumnDescription(desc = "")
	private String propValue;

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
	 * @return String the propKey
	 */
	public String getPropKey()
	{
		return propKey;
	}

	/**
	 * @param propKey
	 * the propKey to set
	 */
	public void setPropKey(String propKey)
	{
		// Keys are stored trimmed, so " expiration" and "expiration" name the same entry. A null
		// key stays null instead of failing.
		propKey = propKey == null ? null : propKey.trim();
		setField("propKey", propKey);
	}

	/**
	 * @return String the propValue
	 */
	public String getPropValue()
	{
		return propValue;
	}

	/**
	 * @param propValue
	 * the propValue to set
	 */
	public void setPropValue(String propValue)
	{
		// Values are trimmed the same way. A value of only spaces becomes an empty string, not
		// null.
		propValue = propValue == null ? null : propValue.trim();
		setField("propValue", propValue);
	}
}
