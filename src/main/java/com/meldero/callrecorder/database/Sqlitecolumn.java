package com.meldero.callrecorder.database;

/**
 * One column of a table definition: name, type and constraint, as written into "create table".
 */
public class Sqlitecolumn implements ISqliteColumn {
	private String name;
	private String type;
	private String constraint;

	public Sqlitecolumn(String name, String type, String constraint) {
		this.name = name;
		this.type = type;
		this.constraint = constraint;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public String getConstraint() {
		return constraint;
	}
}
