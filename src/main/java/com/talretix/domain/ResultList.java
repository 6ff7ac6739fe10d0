/*
 * An ArrayList of query result rows that also carries paging numbers: the total row count, and the
 * offset and page size of this page. Callers set all three as plain fields; none is derived from
 * the list's own size.
 */
package com.talretix.domain;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 查询结果列表，带记录总数与分页信息
 */
public class ResultList extends ArrayList<Object> {
	private static final long serialVersionUID = 2135427563298741290L;

	private int total;
	private int offset;
	private int pageSize;

	public ResultList(int initialCapacity) {
		super(initialCapacity);
	}

	public ResultList(Collection<?> list) {
		super(list);
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
