/*
 * Builds the pieces that Android's SQLiteDatabase query, update and delete calls take: a table
 * name, a where clause with ? placeholders, its arguments, grouping, having, and an order text
 * that can carry a limit and offset. An instance starts from forTable and is set up by chained
 * calls that each return this. Each where method joins its condition to earlier ones with AND. The
 * getters turn the collected state into the strings and arrays that MySqliteHelper passes to the
 * database.
 */
package com.meldero.callrecorder.database;

import java.util.ArrayList;
import java.util.List;

public class SQLiteQuery {
    private String table;
    private String[] columns;
    /**
     * Null until the first condition is added; getSelection then returns null, so no where clause
     * is used.
     */
    private StringBuffer where;
    /**
     * Holds arguments only for ? placeholders, in the order those placeholders appear in where.
     */
    private List selectionArgs = null;
    private String groupBy;
    private String ascOrder;
    private String descOrder;
    private String having;

    private long offset;
    private int limit;

    private SQLiteQuery() {
    }
    public static SQLiteQuery forTable(String table){
        SQLiteQuery sqLiteQuery = new SQLiteQuery();
        sqLiteQuery.table = table;
        return sqLiteQuery;
    }
    public String getTable() {
        return table;
    }

    public String[] getColumns() {
        return columns;
    }

    public SQLiteQuery setColumns(String[] columns) {
        this.columns = columns;
        return this;
    }

    /**
     * Example: whereEquals("a","1").whereEquals("b","2") gives "a=? AND b=?" with arguments [1,
     * 2].
     */
    public SQLiteQuery whereEquals(String column,String value){
        if(where == null){
            where = new StringBuffer(column+"=?");
        }else{
            where.append(" AND " + column + "=?");
        }
        if(selectionArgs == null){
            selectionArgs = new ArrayList<String>();
        }
        selectionArgs.add(value);
        return this;
    }

    public SQLiteQuery whereNotEquals(String column,String value){
        if(where == null){
            where = new StringBuffer(column+" <> ?");
        }else{
            where.append(" AND " + column + " <> " +"?");
        }
        if(selectionArgs == null){
            selectionArgs = new ArrayList<String>();
        }
        selectionArgs.add(value);
        return this;
    }

    /**
     * Appends raw SQL and adds no arguments, so any ? in the clause would take an argument meant
     * for a later placeholder.
     */
    public SQLiteQuery and(String clause){
        if(where == null){
            where = new StringBuffer(clause);
        }else{
            where.append(" AND "+clause);
        }
        return this;
    }
    /**
     * Rejects text that is not wrapped in parentheses; the list goes into the SQL as given and
     * adds no arguments.
     */
    public SQLiteQuery whereIn(String column,String inClause){
        if(!(inClause.startsWith("(") && inClause.endsWith(")"))){
            throw new RuntimeException("inClause must be formatted like (1,2,3)");
        }
        if(where == null){
            where = new StringBuffer(column+" in "+inClause);
        }else{
            where.append(" AND " + column + " in " + inClause);
        }
        return this;
    }
    /**
     * Joins one LIKE per column with OR inside parentheses and binds each value wrapped in %, so
     * it matches as a substring. Columns and values are paired by index, and columns must not be
     * empty.
     */
    public SQLiteQuery whereLike(String[] columns,String[] values){
        StringBuffer sbLike = new StringBuffer("(");
        if(selectionArgs == null){
            selectionArgs = new ArrayList<String>();
        }
        for(int i =0;i< columns.length;i++)
        {
            // values are bound as arguments, in the same order as the clause
            sbLike.append(columns[i]).append(" like ?");
            selectionArgs.add("%" + values[i] + "%");
            sbLike.append(" or ");
        }
        // Removes the last " or" but keeps its trailing space, so two columns give "(a like ? or b
        // like ? )". With no columns, lastIndexOf returns -1 and delete throws.
        sbLike.delete(sbLike.lastIndexOf(" or "),sbLike.length()-1);
        sbLike.append(")");

        if(where == null){
            where = sbLike;
        }else {
            where.append(" AND " + sbLike);
        }
        return this;

    }
    /**
     * The bounds are written into the SQL as numbers and add no arguments; between includes both
     * ends.
     */
    public SQLiteQuery whereBetween(String column,long start,long end){
        if(where == null){
            where = new StringBuffer(column+" between "+start+" and " + end);
        }else{
            where.append(" AND " +column+" between "+start+" and " + end);
        }
        return this;
    }
    /**
     * Rewrites table as a join; for example, forTable("calls").leftJoin("contacts","id","cid")
     * gives "calls left join contacts on contacts.id=calls.cid".
     */
    public SQLiteQuery leftJoin(String table,String column,String on){
        StringBuilder sb = new StringBuilder(getTable()).append(" left join ").append(table);
        sb.append(" on ").append(table).append(".").append(column);
        sb.append("=").append(getTable()).append(".").append(on);
        this.table = sb.toString();
        return this;
    }
    public SQLiteQuery setGroupBy(String groupBy) {
        this.groupBy = groupBy;
        return this;
    }

    public String getSelection() {
        return where==null?null:where.toString();
    }

    /**
     * Returns a new array on each call, or null when no method that adds arguments has run.
     */
    public String[] getSelectionArgs() {
        if(selectionArgs == null){
            return null;
        }
        String[] result = new String[selectionArgs.size()];
        selectionArgs.toArray(result);
        return result;
    }

    public String getGroupBy() {
        return groupBy;
    }

    public SQLiteQuery setHaving(String having) {
        this.having = having;
        return this;
    }

    public String getHaving() {
        return having;
    }


    /**
     * Puts the ascending column first and the descending one second; with neither set, the order
     * is null.
     */
    public String getOrder() {

        String order = null;
        if(ascOrder != null && descOrder!=null){
            order = ascOrder+" asc, "+descOrder+" desc";
        }else if(ascOrder != null && descOrder == null){
            order = ascOrder + " asc";
        }else if(ascOrder ==null && descOrder != null){
            order = descOrder + " desc";
        }

        // limit and offset are passed along inside the order-by argument
        if (limit>0) {
            // Example: descOrder "time", limit 20 and offset 40 give "time desc limit 20 offset
            // 40"; a limit of 0 or less adds nothing.
            order += " limit "+limit + " offset " +offset;
        }
        return order;
    }

    public SQLiteQuery setDescOrder(String orderBy) {
        this.descOrder = orderBy;
        return this;
    }

    public SQLiteQuery setLimit(int limit) {
        this.limit = limit;
        return this;
    }
    public SQLiteQuery setOffset(long offset) {
        this.offset = offset;
        return this;
    }

}
