// Stand-in for the up-tunnel store's table DDL (not served): every record table keeps an id, a type, the record
// bytes, its size and the time it was stored.
package com.amap.location.uptunnel.storage.db.table;

public final class TableSqlBuilder {
    private TableSqlBuilder() {}

    public static String buildCreateSql(String table) {
        return "create table if not exists " + table
                + " (ID integer PRIMARY KEY AUTOINCREMENT NOT NULL, type integer, value blob, size integer, time long)";
    }
}
