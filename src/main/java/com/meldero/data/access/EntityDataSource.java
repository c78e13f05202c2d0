package com.meldero.data.access;

import java.util.List;

/**
 * Rows of one table, addressed by their id column; implemented by the module.impl helpers.
 */
public interface EntityDataSource {
	int deleteById(long id);

	int updateById(long id, Object model);

	long insert(Object model);

	Object findById(long id);

	List listAll();
}
