/*
 * Contract for an entity DAO over DomainData: lookup by id, search by string parameters with or
 * without offset and page size, save, and delete by object or by id.
 */
package com.talretix.persistence.dao;

import com.talretix.domain.DomainData;
import com.talretix.domain.ResultList;

import java.util.Map;

public interface ISimpleEntityDao {
	public DomainData find(int id);

	public ResultList findAll(Map<String, String> searchParams);

	public ResultList findAll(Map<String, String> searchParams, int offset,
			int pageSize);

	public DomainData save(DomainData domian_object) throws Exception;

	public boolean delete(DomainData domian_object) throws Exception;

	public boolean delete(int id) throws Exception;

}
