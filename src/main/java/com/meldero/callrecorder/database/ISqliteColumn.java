package com.meldero.callrecorder.database;

public interface ISqliteColumn {
	public String getName();

	// 类型
	public String getType();

	// 约束
	public String getConstraint();
}
