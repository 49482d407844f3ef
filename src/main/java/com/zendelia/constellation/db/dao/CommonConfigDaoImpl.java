/*
 * Implements CommonConfigDao against Room: it inserts rows into common_config_table, deletes rows
 * matching a user, creation time and business scene, and counts rows either by scene alone or by
 * all three. Each write runs in a transaction that is marked successful only after the statement
 * returns, so a thrown error rolls it back. Every statement, query and cursor is released in a
 * finally block. The delete reuses one SharedSQLiteStatement, while each count acquires a pooled
 * RoomSQLiteQuery.
 */
package com.zendelia.constellation.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zendelia.constellation.db.entity.CommonConfigEntity;

public final class CommonConfigDaoImpl implements CommonConfigDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<CommonConfigEntity> insertionAdapter;

    private final SharedSQLiteStatement clearStatement;

    public CommonConfigDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<CommonConfigEntity>(database) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so an unset id is not stored as a literal 0.
                // OR REPLACE overwrites a row that clashes on a key or unique column instead of
                // failing.
                return "INSERT OR REPLACE INTO `common_config_table` (`id`,`user_id`,`business_scene`,`create_time`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CommonConfigEntity value) {
                // Indexes 1 to 4 follow the column list in the query, and null strings are bound
                // as SQL NULL.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getUserId());
                if (value.getBusinessScene() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getBusinessScene());
                }
                if (value.getCreateTime() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCreateTime());
                }
            }
        };
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The placeholder order is user_id, create_time, business_scene, which differs
                // from the method's argument order; the binds below follow the SQL.
                return "DELETE FROM common_config_table WHERE user_id = ? AND create_time = ? AND business_scene=?";
            }
        };
    }

    @Override
    public void insertRecord(CommonConfigEntity record) {
        database.assertNotSuspendingTransaction();
        // endTransaction commits only if setTransactionSuccessful was reached; an exception from
        // insert skips that call and the insert is rolled back.
        database.beginTransaction();
        try {
            insertionAdapter.insert(record);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void clearRecordByTime(String businessScene, long userId, String createTime) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = clearStatement.acquire();
        stmt.bindLong(1, userId);
        // A null createTime or businessScene binds NULL, and because '= NULL' is never true in
        // SQL, such a call deletes nothing.
        if (createTime == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, createTime);
        }
        if (businessScene == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, businessScene);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The statement is released after the transaction ends so that the shared statement
            // can be acquired again.
            clearStatement.release(stmt);
        }
    }

    @Override
    public int getRecordCount(String businessScene) {
        // COUNT() with no argument counts rows; a NULL scene matches none, so the result is 0.
        final String sql = "SELECT COUNT() FROM common_config_table WHERE business_scene=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        if (businessScene == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, businessScene);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            int _result;
            // COUNT always yields one row, so the 0 fallback covers only an empty cursor.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            // The query goes back to Room's pool only after the cursor that read it is closed.
            _statement.release();
        }
    }

    @Override
    public int getRecordCountByTime(String businessScene, long userId, String createTime) {
        final String sql = "SELECT COUNT() FROM common_config_table WHERE user_id = ? AND create_time = ? AND business_scene=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 3);
        // The bind order matches the delete. For example, two rows of (user 42, time t1, scene s)
        // give 2 for (s, 42, t1), and the result is 0 if any value differs or is null.
        _statement.bindLong(1, userId);
        if (createTime == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, createTime);
        }
        if (businessScene == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, businessScene);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
