package com.baidu.esb.bo;

import com.baidu.bjf.dao.ColumnDescription;
import com.baidu.bjf.dao.FieldAccessVo;
import com.baidu.bjf.dao.Id;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Identity rests on id alone: equals compares ids and hashCode is cached once computed.
 */
@SuppressWarnings("unused")
public abstract class ServerBase extends FieldAccessVo implements Serializable {
    // primary key hash code
    private volatile Long hashCode;

    // saved hash for primary key null object
    private static final Map<Serializable, Long> SAVED_HASHES = Collections
            .synchronizedMap(new WeakHashMap<Serializable, Long>());

    @ColumnDescription(desc = "")
    @Id
    private Long id;

    @ColumnDescription(desc = "")
    private String name;

    @ColumnDescription(desc = "")
    private String projectName;

    @ColumnDescription(desc = "")
    private String ip;

    @ColumnDescription(desc = "")
    private String memo;

    @ColumnDescription(desc = "")
    private Boolean dependOnly;

    @ColumnDescription(desc = "")
    private String lastAccessTime;

    @ColumnDescription(desc = "")
    private Integer heartBeatPort;

    @ColumnDescription(desc = "server type")
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        // Values are trimmed before storage; null passes through unchanged.
        type = type == null ? null : type.trim();
        setField("type", type);
    }

    /**
     * @return Long the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        // When an object that has already been hashed gets its first id, its hash is saved under
        // that id. A later instance loaded with the same id then hashes the same, so a HashSet
        // entry made before insert can still be found.
        if ((this.id == null) && (id != null) && (this.hashCode != null)) SAVED_HASHES.put(id, this.hashCode);
        // Stores through setField rather than assigning the field directly.
        setField("id", id);
    }

    /**
     * @return String the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        name = name == null ? null : name.trim();
        setField("name", name);
    }

    /**
     * @return String the projectName
     */
    public String getProjectName() {
        return projectName;
    }

    /**
     * @param projectName the projectName to set
     */
    public void setProjectName(String projectName) {
        projectName = projectName == null ? null : projectName.trim();
        setField("projectName", projectName);
    }

    /**
     * @return String the ip
     */
    public String getIp() {
        return ip;
    }

    /**
     * @param ip the ip to set
     */
    public void setIp(String ip) {
        ip = ip == null ? null : ip.trim();
        setField("ip", ip);
    }

    /**
     * @return String the memo
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @param memo the memo to set
     */
    public void setMemo(String memo) {
        memo = memo == null ? null : memo.trim();
        setField("memo", memo);
    }

    /**
     * @return Boolean the dependOnly
     */
    public Boolean getDependOnly() {
        return dependOnly;
    }

    /**
     * @param dependOnly the dependOnly to set
     */
    public void setDependOnly(Boolean dependOnly) {
        setField("dependOnly", dependOnly);
    }

    /**
     * @return String the lastAccessTime
     */
    public String getLastAccessTime() {
        return lastAccessTime;
    }

    /**
     * @param lastAccessTime the lastAccessTime to set
     */
    public void setLastAccessTime(String lastAccessTime) {
        lastAccessTime = lastAccessTime == null ? null : lastAccessTime.trim();
        setField("lastAccessTime", lastAccessTime);
    }

    /**
     * @return Integer the heartBeatPort
     */
    public Integer getHeartBeatPort() {
        return heartBeatPort;
    }

    /**
     * @param heartBeatPort the heartBeatPort to set
     */
    public void setHeartBeatPort(Integer heartBeatPort) {
        setField("heartBeatPort", heartBeatPort);
    }

    @Override
    public int hashCode() {
        // Double-checked locking on the volatile field, so the hash is computed once and then
        // never changes.
        if (this.hashCode == null) {
            synchronized (this) {
                if (this.hashCode == null) {
                    Long newHashCode = null;
                    // Try to get saved hash code for not null primary key.
                    if (getId() != null) newHashCode = SAVED_HASHES.get(getId());

                    // No saved hash code, use default hash code.
                    if (newHashCode == null) {
                        // Without a saved hash, the id's own hash is used; with no id, the
                        // identity hash from super is used.
                        if (getId() != null)
                            newHashCode = (long) getId().hashCode();
                        else
                            newHashCode = (long) super.hashCode();
                    }
                    this.hashCode = newHashCode;
                }
            }
        }
        // Only the low 24 bits are kept, e.g. a cached hash of 0x12345678 returns 0x345678.
        return (int) (hashCode & 0xFFFFFFL);
    }

    @Override
    @SuppressWarnings("RedundantIfStatement")
    public boolean equals(Object aThat) {
        // Check for reference equality
        if (this == aThat) {
            return true;
        }

        // Type checking
        if (aThat == null) {
            return false;
        }

        // Type checking
        if (!(aThat instanceof ServerBase)) return false;
        ServerBase that = (ServerBase) aThat;

        // Equals on primary keys
        boolean result = true;
        // Two objects without ids count as equal even when they are different instances. A set of
        // unsaved objects can therefore hold only one of them, unless their hashes differ.
        if (!((getId() == null && that.getId() == null))) {
            // If only one side has an id, the result is false.
            result = result && (getId() != null && getId().equals(that.getId()));
        }

        return result;
    }
}
