package com.galvoto.lightning.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvoto.lightning.bean.ChatMessageBean;
import com.galvoto.lightning.bean.StickyExampleBean;
import com.galvoto.lightning.db.MyDataBaseOpenHelper;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.model.BodyBean;
import com.galvoto.lightning.model.train.FitnessBean;
import com.galvoto.lightning.model.train.ResUserTrainingPlanCacheBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The local database table named at construction, read and written by column name, as UserDB
 * does; the user's own ids come from the Profile table.
 */
public class LocalDataStore extends UserDB {
    private Context context;
    private String tableName;

    public LocalDataStore(Context mContext, String mTableName) {
        super(mContext, mTableName);
        this.context = mContext;
        this.tableName = mTableName;
    }

    /**
     * The table's rows as sticky-list entries (Id, Sticky, Name, Image columns), in table order,
     * none chosen; none when the table isn't in the database.
     */
    public List<StickyExampleBean> getStickyExamples(Context context) {
        List<StickyExampleBean> list = new ArrayList<>();
        SQLiteDatabase db = new MyDataBaseOpenHelper(context, MyDataBaseOpenHelper.DATABASE_VERSION).getReadableDatabase();
        Cursor cursor;
        try {
            cursor = db.rawQuery("select Id, Sticky, Name, Image from " + tableName, null);
        } catch (RuntimeException e) {
            // The table isn't in the database: no rows.
            db.close();
            return list;
        }
        while (cursor.moveToNext()) {
            list.add(new StickyExampleBean(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), false));
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * The body parts, the table's rows as getStickyExamples reads them.
     */
    public List<StickyExampleBean> getPartsList(Context context) {
        return getStickyExamples(context);
    }

    /**
     * The projects, the table's rows as getStickyExamples reads them.
     */
    public List<StickyExampleBean> getProjectList(Context context) {
        return getStickyExamples(context);
    }

    /**
     * The name of the body part with the id, from the parts table; null when there is none.
     */
    public String getPartName(Context context, int id) {
        return findOrNull("Name", "Id", String.valueOf(id));
    }

    /**
     * The name of the project with the id, from the projects table; null when there is none.
     */
    public String getProjectName(Context context, int id) {
        return findOrNull("Name", "Id", String.valueOf(id));
    }

    /**
     * The name of the training target with the id, from the targets table; null when there is none.
     */
    public String getTargetName(Context context, int id) {
        return findOrNull("Name", "Id", String.valueOf(id));
    }

    /**
     * The saved trainings of the plan's group on the day (Date starting with date).
     */
    public List<FitnessBean> queryFitness(int planId, Integer groupId, String date) {
        List<FitnessBean> list = new ArrayList<>();
        SQLiteDatabase db = new MyDataBaseOpenHelper(context, MyDataBaseOpenHelper.DATABASE_VERSION).getReadableDatabase();
        Cursor cursor;
        try {
            cursor = db.rawQuery("select Guid, Date from " + tableName + " where PlanId = ? and GroupId = ? and Date like ?",
                    new String[]{String.valueOf(planId), String.valueOf(groupId), date + "%"});
        } catch (RuntimeException e) {
            // The table isn't in the database: nothing saved.
            db.close();
            return list;
        }
        while (cursor.moveToNext()) {
            FitnessBean bean = new FitnessBean();
            bean.setGuid(cursor.getString(0));
            bean.setPlanId(planId);
            bean.setGroupId(groupId);
            bean.setDate(cursor.getString(1));
            list.add(bean);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * The cached plan, the table's first row.
     */
    public ResUserTrainingPlanCacheBean getPlanCache() {
        return new ResUserTrainingPlanCacheBean(getInt("Id"), getInt("ProfileId"), find("Title"), find("ImageUrl"),
                find("Items"), getInt("Version"), find("Date"), getInt("TotalTrainingTime"), getInt("IsShow"));
    }

    /**
     * Opens the app's database for writing, creating or upgrading its tables first.
     */
    public SQLiteDatabase open() {
        return new MyDataBaseOpenHelper(context, MyDataBaseOpenHelper.DATABASE_VERSION).getWritableDatabase();
    }

    /**
     * Up to 20 chat messages between the two users saved for the owner, created before the time,
     * newest first.
     */
    public List<ChatMessageBean> queryMessages(int targetId, int myId, String before, int ownerId) {
        return queryChat("select * from " + tableName + " where ((fromId = ? and toId = ?) or (fromId = ? and toId = ?))"
                        + " and created_at < ? and attribution_ProfileId = ? order by created_at desc limit 20",
                new String[]{String.valueOf(targetId), String.valueOf(myId), String.valueOf(myId), String.valueOf(targetId),
                        before, String.valueOf(ownerId)});
    }

    /**
     * The user's saved dialogues, each with its last message and new message count, newest first.
     */
    public List<ChatMessageBean> getDialogues(int userId) {
        return queryChat("select * from " + tableName + " where attribution_ProfileId = ? order by created_at desc",
                new String[]{String.valueOf(userId)});
    }

    private List<ChatMessageBean> queryChat(String sql, String[] args) {
        List<ChatMessageBean> list = new ArrayList<>();
        SQLiteDatabase db = new MyDataBaseOpenHelper(context, MyDataBaseOpenHelper.DATABASE_VERSION).getReadableDatabase();
        Cursor c;
        try {
            c = db.rawQuery(sql, args);
        } catch (RuntimeException e) {
            // The table isn't in the database: no saved messages.
            db.close();
            return list;
        }
        while (c.moveToNext()) {
            ChatMessageBean.FromUser from = new ChatMessageBean.FromUser(c.getInt(c.getColumnIndex("FromUser_ProfileId")),
                    c.getString(c.getColumnIndex("FromUser_nick_name")), c.getString(c.getColumnIndex("FromUser_avatar")),
                    c.getInt(c.getColumnIndex("FromUser_user_type")));
            ChatMessageBean.ToUser to = new ChatMessageBean.ToUser(c.getInt(c.getColumnIndex("ToUser_ProfileId")),
                    c.getString(c.getColumnIndex("ToUser_nick_name")), c.getString(c.getColumnIndex("ToUser_avatar")),
                    c.getInt(c.getColumnIndex("ToUser_user_type")));
            list.add(new ChatMessageBean(c.getString(c.getColumnIndex("ID")), c.getString(c.getColumnIndex("guid")),
                    c.getInt(c.getColumnIndex("fromId")), c.getInt(c.getColumnIndex("toId")), from, to,
                    c.getInt(c.getColumnIndex("new_msg_count")), c.getInt(c.getColumnIndex("type")),
                    c.getString(c.getColumnIndex("body")), c.getInt(c.getColumnIndex("is_read")),
                    c.getInt(c.getColumnIndex("is_delete")), c.getInt(c.getColumnIndex("message_state")),
                    c.getString(c.getColumnIndex("created_at"))));
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * The column's value in the table's first row, or null.
     */
    public String getString(String field) {
        return findOrNull(field);
    }

    public String getValue(String field) {
        return findOrNull(field);
    }

    /**
     * find(field), or null when the table or column isn't in the database (no row to read).
     */
    private String findOrNull(String field) {
        try {
            return find(field);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The column's value in the table's first row as a number; 0 when missing or not a number.
     */
    public int getInt(String field) {
        String value = findOrNull(field);
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public long save(ContentValues values) {
        return add(values);
    }

    /**
     * Sets the column to the value in the rows whose standField equals where; nothing when the
     * table or a column isn't in the database.
     */
    public void save(String field, String value, String standField, String where) {
        try {
            update(field, value, standField, where);
        } catch (RuntimeException e) {
            // The table isn't in the database: nothing saved.
        }
    }

    public long insert(ContentValues values) {
        return add(values);
    }

    /**
     * The column's value in the first row whose standField equals value, or null.
     */
    public String queryString(String field, String standField, String value) {
        return findOrNull(field, standField, value);
    }

    public String queryValue(String field, String standField, String value) {
        return findOrNull(field, standField, value);
    }

    /**
     * find(field, standField, value), or null when the table or a column isn't in the database.
     */
    private String findOrNull(String field, String standField, String value) {
        try {
            return find(field, standField, value);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Sets the column to the value in the rows whose standField equals where.
     */
    public void updateRecord(String field, String value, String standField, String where) {
        update(field, value, standField, where);
    }

    /**
     * The last saved body record of the type, its id read from the field column, as findAll
     * reads them; null when there is none.
     */
    public BodyBean queryBody(int type, String field) {
        List<BodyBean> list;
        try {
            list = findAll(type, field);
        } catch (RuntimeException e) {
            return null;
        }
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * Deletes the rows whose field equals value.
     */
    public void delete(String field, String value) {
        deleteData(field, value);
    }

    /**
     * Runs the statement; nothing when its table isn't in the database.
     */
    public void execSql(String sql) {
        try {
            delete(sql);
        } catch (RuntimeException e) {
            // no such table
        }
    }

    /**
     * UserDB's update, 0 rows when the table or column isn't in the database.
     */
    @Override
    public int update(ContentValues values, String field, String value) {
        try {
            return super.update(values, field, value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * The signed-in user's id: the Id of the one Profile row. The argument names a column that the
     * callers keep hidden; the id is read by the Profile table's own column name.
     */
    public String getUserId(String field) {
        return new UserDB(context, "Profile").find("Id");
    }

    /**
     * The signed-in user's profile id, the same Id of the Profile row.
     */
    public String getProfileId(String field) {
        return new UserDB(context, "Profile").find("Id");
    }
}
