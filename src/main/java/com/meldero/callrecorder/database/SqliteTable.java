/*
 * Gives tables a createSql that builds a create table statement from getTableName and each
 * column's name, type and constraint.
 */
package com.meldero.callrecorder.database;

public abstract class SqliteTable implements ISqliteTable {
    public String createSql() {
        StringBuffer sb = new StringBuffer();
        sb.append("create table ").append(getTableName()).append("(");
        for (ISqliteColumn column : getColumns()) {
            sb.append(column.getName()).append(" ").append(column.getType())
                    .append(" ").append(column.getConstraint()).append(",");
        }
        // Drops the comma after the last column definition.
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");
        return sb.toString();
    }
}
