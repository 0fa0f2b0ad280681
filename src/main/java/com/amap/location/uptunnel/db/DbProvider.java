/*
 * Keeps one lazily created database per process for the upload channel and forwards insert,
 * update, delete, count and query calls to its helper. Creating the instance opens the database at
 * schema version 2 and registers a listener that builds the five tables on create and on upgrade.
 * When a data call reports a missing table, the error is logged and table creation is run again on
 * the calling thread, at most three times per instance in total. The call then returns 0 or null
 * instead of throwing.
 */
package com.amap.location.uptunnel.db;

import com.amap.location.uptunnel.storage.db.table.TableSqlBuilder;
import com.amap.location.support.AmapContext;
import com.amap.location.support.db.AmapContentValues;
import com.amap.location.support.db.IAmapCursor;
import com.amap.location.support.db.IDbHelper;
import com.amap.location.support.db.OnInitDbListener;
import com.amap.location.support.db.TableNotExistException;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;

import java.util.List;

public class DbProvider {

    /**
     * Volatile so that the double-checked test in getInstance sees a fully built object from
     * another thread.
     */
    private static volatile DbProvider instance;
    private static Object lock = new Object();

    private IDbHelper dbHelper;
    /**
     * Counts retries across all calls and is never reset, so only the first three missing-table
     * errors trigger a rebuild.
     */
    private int version; //默认为0,表不存在时重试建表,需要判断已重试的次数

    private DbProvider() {
        initDatabase();
    }

    /**
     * If the constructor throws, the error is logged and null is returned, and a later call tries
     * to build the instance again.
     */
    public static DbProvider getInstance() {
        try {
            if (instance == null) {
                synchronized (lock) {
                    if (instance == null) {
                        instance = new DbProvider();
                    }
                }
            }
        } catch (Throwable ec) {
            ALLog.e("DBProvider", "uptunnel database error:", ec);
        }
        return instance;
    }

    public static void initTables(DbProvider dbProvider) {
        dbProvider.createTables();
    }

    /**
     * 创建上行通道的数据表
     */
    private synchronized void createTables() {
        // Tables are created in order and the catch stops at the first failure, so later tables
        // may be left missing until a retry.
        try {
            if (dbHelper != null) {
                // The count table is written inline while the others take their SQL from the
                // builder, and "if not exists" makes rerunning this harmless.
                dbHelper.createTable("create table if not exists count (ID integer PRIMARY KEY AUTOINCREMENT NOT NULL, type integer, value integer, time long)");
                dbHelper.createTable(TableSqlBuilder.buildCreateSql("event"));
                dbHelper.createTable(TableSqlBuilder.buildCreateSql("key_log"));
                dbHelper.createTable(TableSqlBuilder.buildCreateSql("log"));
                dbHelper.createTable(TableSqlBuilder.buildCreateSql("data_block"));
            }
        } catch (Exception ec) {
            ALLog.e("DBProvider", "create uptunnel table error:", ec);
        }
    }

    private void retryCreateTables() {
        // With the counter at 0, three failures raise it to 1, 2 and 3, and a fourth failure skips
        // the rebuild.
        if (version < 3) {
            version++;  //重试,同步重试
            createTables();
        }
    }

    public int update(String tableName, AmapContentValues values, String whereClause, String[] whereArgs) {
        try {
            return dbHelper.update(tableName, values, whereClause, whereArgs);
        } catch (TableNotExistException ec) {
            ALLog.e("DBProvider", ec.getMessage(), ec);
            retryCreateTables();
            // A missing table yields 0, which callers cannot tell apart from zero rows affected.
            return 0;
        }
    }

    public int delete(String tableName, String whereClause, String[] whereArgs) {
        try {
            return dbHelper.delete(tableName, whereClause, whereArgs);
        } catch (TableNotExistException ec) {
            ALLog.e("DBProvider", ec.getMessage(), ec);
            retryCreateTables();
            return 0;
        }
    }

    public long count(String table) {
        try {
            return dbHelper.getTotalCount(table);
        } catch (TableNotExistException ec) {
            ALLog.e("DBProvider", ec.getMessage(), ec);
            retryCreateTables();
            return 0;
        }
    }

    public long insert(String table, AmapContentValues values) {
        try {
            return dbHelper.insert(table, values);
        } catch (TableNotExistException ec) {
            ALLog.e("DBProvider", ec.getMessage(), ec);
            retryCreateTables();
            return 0;
        }
    }

    public IAmapCursor query(String table, String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit) {
        try {
            return dbHelper.query(table, projection, selection, selectionArgs, sortOrder, limit);
        } catch (TableNotExistException ec) {
            ALLog.e("DBProvider", ec.getMessage(), ec);
            retryCreateTables();
            // Callers must handle a null cursor when the table is missing.
            return null;
        }
    }

    public <T> void insertList(String tableName, List<T> value) {
        try {
            dbHelper.insert(tableName, value);
        } catch (TableNotExistException ec) {
            ALLog.e("DBProvider", ec.getMessage(), ec);
            retryCreateTables();
        }
    }

    public IAmapCursor rawQuery(String sql, String table, String[] selectionArgs) {
        try {
            return dbHelper.rawQuery(sql,table, selectionArgs);
        } catch (TableNotExistException ec) {
            ALLog.e("DBProvider", ec.getMessage(), ec);
            retryCreateTables();
            return null;
        }
    }

    public void initDatabase() {
        // Prefixing the file with the process name gives each process its own database file.
        dbHelper = AmapContext.getDbManager().getDbHelper(HeaderConfig.getProcessName() + "_uptunnel.db", 2);
        dbHelper.initDb(new OnInitDbListener() {

            @Override
            public void onDowngrade(int oldversion, int newversion) {
                //降级不做处理
            }

            @Override
            public void onCreate() {
                // The same table creation runs for a new database and for an upgrade, which relies
                // on "if not exists" to keep existing tables.
                initTables(DbProvider.this);
            }

            @Override
            public void onUpgrade(int oldversion, int newversion) {
                initTables(DbProvider.this);
            }
        });
    }

    public void execSql(String sql) {
        // Unlike the other calls, this catches nothing, so any exception from the helper reaches
        // the caller.
        dbHelper.execSQL(sql);
    }
}
