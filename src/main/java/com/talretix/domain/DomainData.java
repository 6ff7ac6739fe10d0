/*
 * Abstract base holding a new-data flag, false by default; subclasses supply a unique id, new-data
 * fixing and copying.
 */
package com.talretix.domain;

public abstract class DomainData {
	/**
	 * 是否为新创建的数据数据库还没有
	 */
	protected boolean _isNew = false;
	public boolean isNew() {
		return _isNew;
	}
	public void setNew(boolean isNew) {
		_isNew = isNew;
	}
	public abstract String getUniqueId();
	public abstract void fixNewData();
	public abstract void copy(DomainData other);
}
