/*
 * Builds and migrates the app's SQLite schema. onCreate creates the base tables and then replays
 * every upgrade step from version 1 to DATABASE_VERSION, so a fresh install and an upgraded
 * install end with the same tables and columns. onUpgrade walks the version gap one step at a time
 * and calls one upgradeToVersionN method per step. Each step guards its change, either with
 * "create table if not exists" or with checkColumnExist1 before an ALTER TABLE. That guard lets a
 * step run on a database that already has the change.
 */
package com.galvoto.lightning.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 功能： 初始化数据库表结构<br/>
 */
public class MyDataBaseOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = "MyDataBaseOpenHelper";
    /**
     * Starting version that onCreate passes to onUpgrade, so a new database runs the steps from
     * case 1 onward.
     */
    final private static int FIRST_DATABASE_VERSION =  1;
    /**
     * Target of the migration chain: the switch handles cases 1 to 12, each moving version i to
     * i+1, so 13 is the last reachable version. A new version needs this raised, a matching case
     * and step method, and the new value passed to the constructor.
     */
    public final static int DATABASE_VERSION = 13;

    /**
     * The version argument goes to SQLiteOpenHelper, which compares it with the stored version and
     * calls onCreate or onUpgrade. onCreate always migrates up to DATABASE_VERSION whatever this
     * argument is, while the framework records this argument, so callers should pass
     * DATABASE_VERSION.
     */
    public MyDataBaseOpenHelper(Context context, int version) {
        // Opens the file "Again.db"; the null cursor factory selects the default cursor type.
        super(context, "Again.db", null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The base tables must exist first because the later steps ALTER Training,
        // TemporaryTraining, ref_achievement and Profile.
        onCreateSQLiteDatabase(db);
        // With 1 and 13 the loop in onUpgrade runs i = 1 through 12, applying all twelve steps.
        onUpgrade(db,FIRST_DATABASE_VERSION,DATABASE_VERSION);
    }

    /**
     * Creates the version-1 schema. ref_achievement already includes title_detail here, so on a
     * fresh install the version-7 step skips that column and adds only the other three.
     */
    private void onCreateSQLiteDatabase(SQLiteDatabase db) {
        Log.i(TAG,"创建了一个新的数据库");
        // "_id UNIQUE ON CONFLICT REPLACE" makes an insert with an existing _id delete the old row
        // and store the new one instead of failing.
        String create_profile = "create table if not exists Profile (" +
                "_id INTEGER UNIQUE ON CONFLICT REPLACE," +
                "Id INTEGER," +
                "ZoneCode TEXT," +
                "Phone TEXT," +
                "NickName TEXT," +
                "Comment TEXT," +
                "Sex TEXT," +
                "SexType INTEGER," +
                "PhotoUrl TEXT," +
                "Objective INTEGER," +
                "City TEXT," +
                "Country TEXT," +
                "Year INTEGER," +
                "Month INTEGER," +
                "Height INTEGER," +
                "Weight INTEGER," +
                "RegCityCode TEXT," +
                "Latitude REAL," +
                "Longitude REAL," +
                "CityCode TEXT," +
                "SearchPhone INTEGER," +
                "SearchWeibo INTEGER," +
                "SearchGPS INTEGER," +
                "NotiComment INTEGER," +
                "NotiLike INTEGER," +
                "NotiFan INTEGER," +
                "NotiSystem INTEGER," +
                "NotiNight INTEGER," +
                "NotiTraining INTEGER," +
                "TrainingHour INTEGER," +
                "TrainingMinute INTEGER," +
                "Recommand INTEGER," +
                "NewLike INTEGER," +
                "NewFan INTEGER," +
                "NewReply INTEGER," +
                "NewAlt INTEGER," +
                "Level INTEGER," +
                "NewSystem INTEGER," +
                "TotalRunDistance INTEGER," +
                "TotalRunCount INTEGER," +
                "TotalCycleCount INTEGER," +
                "State TEXT," +
                "Exp INTEGER," +
                "ExpPer REAL," +
                "LanguageCode TEXT," +
                "CountryCode TEXT," +
                "RegLatitude REAL," +
                "RegLongitude REAL," +
                "TotalCycleDistance INTEGER" +
                ")";
        db.execSQL(create_profile);
        // Rows are keyed by Guid with replace-on-conflict, so saving a training with a known Guid
        // overwrites it; route nodes are held both as text and as a cached blob.
        String create_training = "create table if not exists Training(" +
                "Guid TEXT UNIQUE ON CONFLICT REPLACE," +
                "Id INTEGER," +
                "PostDate TEXT," +
                "Achievements TEXT," +
                "ErrorCount TEXT," +
                "RunTime INTEGER," +
                "ProfileId INTEGER," +
                "TotalSteps INTEGER," +
                "Distance REAL," +
                "Calory INTEGER," +
                "State INTEGER," +
                "Type INTEGER," +
                "HideMap INTEGER," +
                "Nodes TEXT," +
                "NodesCache BLOB," +
                "Speed INTEGER," +
                "Week INTEGER," +
                "Month INTEGER," +
                "Year INTEGER," +
                "Upload INTEGER," +
                "Pace INTEGER" +
                ")";
        db.execSQL(create_training);

        // No key or unique constraint here, so repeated inserts of the same Id give duplicate
        // rows.
        String create_ref = "create table if not exists Ref(" +
                "Id INTEGER," +
                "Name TEXT," +
                "JsonUrl TEXT," +
                "Version TEXT" +
                ")";
        db.execSQL(create_ref);

        // id is assigned by SQLite through autoincrement, so inserts normally leave it out.
        String create_level = "create table if not exists ref_level(" +
                "id INTEGER primary key autoincrement," +
                "level INTEGER," +
                "exp INTEGER," +
                "title TEXT," +
                "description TEXT"
                + ")";

        db.execSQL(create_level);

        String create_achievement = "create table if not exists ref_achievement(" +
                "id INTEGER primary key autoincrement," +
                "title TEXT," +
                "description TEXT," +
                "icon_url TEXT," +
                "icon_off_url TEXT," +
                "type_id INTEGER," +
                "p_type TEXT," +
                "title_detail TEXT," +
                "description_ext TEXT," +
                "p_value INTEGER" +
                ")";
        db.execSQL(create_achievement);

        // Like Ref, this table and the next few have no key, so duplicates are not rejected.
        String create_achievement_type= "create table if not exists ref_achievement_type(" +
                "id TEXT," +
                "sort TEXT," +
                "type TEXT" +
                ")";
        db.execSQL(create_achievement_type);

        String create_achieve = "create table if not exists achievement(" +
                "Id INTEGER," +
                "AchievementId INTEGER," +
                "ProfileId INTEGER," +
                "Date TEXT" +
                ")";
        db.execSQL(create_achieve);

        String create_bind = "create table if not exists binds(" +
                "Type TEXT" +
                ")";
        db.execSQL(create_bind);

        String create_levelup = "create table if not exists levelup(" +
                "Date TEXT," +
                "Id INTEGER," +
                "Level INTEGER," +
                "ProfileId INTEGER" +
                ")";
        db.execSQL(create_levelup);

        String create_help_content = "create table if not exists help_contents(" +
                "category_id TEXT," +
                "content_url TEXT," +
                "id TEXT," +
                "language_code TEXT," +
                "sort TEXT," +
                "title TEXT" +
                ")";
        db.execSQL(create_help_content);

        String create_help_categorys = "create table if not exists help_categories(" +
                "id TEXT," +
                "language_code TEXT," +
                "sort TEXT," +
                "title TEXT" +
                ")";
        db.execSQL(create_help_categorys);

        // Same columns as Training plus Perhour. Later steps add BestLapTime, Action and
        // MatchRoomId to both tables, but MatchRank and IsPost only to Training and PlayType only
        // to TemporaryTraining.
        String create_temporary_training = "create table if not exists TemporaryTraining(" +
                "Guid TEXT UNIQUE ON CONFLICT REPLACE," +
                "Id INTEGER," +
                "PostDate TEXT," +
                "Achievements TEXT," +
                "ErrorCount TEXT," +
                "RunTime INTEGER," +
                "ProfileId INTEGER," +
                "TotalSteps INTEGER," +
                "Distance REAL," +
                "Calory INTEGER," +
                "State INTEGER," +
                "Type INTEGER," +
                "HideMap INTEGER," +
                "Nodes TEXT," +
                "NodesCache BLOB," +
                "Speed INTEGER," +
                "Week INTEGER," +
                "Month INTEGER," +
                "Year INTEGER," +
                "Upload INTEGER," +
                "Pace INTEGER," +
                "Perhour TEXT" +
                ")";
        db.execSQL(create_temporary_training);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "oldVersion = "+ oldVersion);
        Log.i(TAG, "newVersion = "+ newVersion);
        // Each pass runs the step from version i to i+1. For example, oldVersion 9 and newVersion
        // 13 give i = 9, 10, 11, 12, which calls upgradeToVersion10 through upgradeToVersion13 in
        // that order.
        for(int i = oldVersion; i < newVersion; i++){
            switch (i) {
                case 1:
                    upgradeToVersion2(db);
                    break;
                case 2:
                    upgradeToVersion3(db);
                    break;
                case 3:
                    upgradeToVersion4(db);
                    break;
                case 4:
                    upgradeToVersion5(db);
                    break;
                case 5:
                    upgradeToVersion6(db);
                    break;
                case 6:
                    upgradeToVersion7(db);
                    break;
                case 7:
                    upgradeToVersion8(db);
                    break;
                case 8:
                    upgradeToVersion9(db);
                    break;
                case 9:
                    upgradeToVersion10(db);
                    break;
                case 10:
                    upgradeToVersion11(db);
                    break;
                case 11:
                    upgradeToVersion12(db);
                    break;
                case 12:
                    upgradeToVersion13(db);
                    break;
                // Values of i outside 1 to 12 only log and change nothing.
                default:
                    Log.i(TAG,"default");
                    break;
            }
        }

    }

    /**
     * * 1. Training 添加 BestLapTime,Action    int
     * * 2. TemporaryTraining 添加 BestLapTime整型，Action整型
     * * 3. 新建BodyHistory
     * * 4. 创建 TrainingSteps
     * * 5. 创建 UserActionLog
     */
    private void upgradeToVersion2(SQLiteDatabase db) {
        // The log line runs the column check a second time, so each column costs two queries.
        Log.i(TAG, "Training BestLapTime = "+checkColumnExist1(db, "Training","BestLapTime"));
        // SQLite's ALTER TABLE ADD COLUMN fails if the column already exists, hence the check
        // before each add.
        if(!checkColumnExist1(db, "Training","BestLapTime")){
            db.execSQL("ALTER TABLE Training ADD COLUMN BestLapTime INTEGER;");
        }
        Log.i(TAG, "TemporaryTraining BestLapTime = "+checkColumnExist1(db, "TemporaryTraining","BestLapTime"));
        if(!checkColumnExist1(db, "TemporaryTraining","BestLapTime")){
            db.execSQL("ALTER TABLE TemporaryTraining ADD COLUMN BestLapTime INTEGER;");
        }
        Log.i(TAG, "Training Action = "+checkColumnExist1(db, "Training","Action"));
        if(!checkColumnExist1(db, "Training","Action")){
            db.execSQL("ALTER TABLE Training ADD COLUMN Action INTEGER;");
        }
        Log.i(TAG, "TemporaryTraining Action = "+checkColumnExist1(db, "TemporaryTraining","Action"));
        if(!checkColumnExist1(db, "TemporaryTraining","Action")){
            db.execSQL("ALTER TABLE TemporaryTraining ADD COLUMN Action INTEGER;");
        }

        // Body measurements keyed by Id with replace-on-conflict.
        String body_history = "create table if not exists BodyHistory(" +
                "Id INTEGER UNIQUE ON CONFLICT REPLACE," +
                "ProfileId INTEGER," +
                "Type INTEGER," +
                "Date TEXT," +
                "Value REAL" +
                ")";
        db.execSQL(body_history);

        // Step 9 later adds UploadTime, DateTime and Calorie to this table.
        String training_steps = "create table if not exists TrainingSteps(" +
                "Id INTEGER UNIQUE ON CONFLICT REPLACE," +
                "Steps INTEGER," +
                "Distance TEXT,"+
                "Date TEXT" +
                ")";
        db.execSQL(training_steps);

        String user_action_log = "create table if not exists UserActionLog(" +
                "Id INTEGER UNIQUE ON CONFLICT REPLACE," +
                "Action INTEGER," +
                "Type INTEGER,"+
                "TargetId INTEGER" +
                ")";
        db.execSQL(user_action_log);

    }
    /**
     1.ref_check_word check word 验证秘钥
     2.ref_water_mark_Item 水印表
     3.ref_water_mark_category 水印分类表
     */
    private void upgradeToVersion3(SQLiteDatabase db){
        // Single-column table with no key; inserts accumulate rows.
        String ref_check_word = "create table if not exists ref_check_word(" +
                "key TEXT" +
                ")";
        db.execSQL(ref_check_word);

        String ref_water_mark_item = "create table if not exists ref_water_mark_item(" +
                "id INTEGER UNIQUE ON CONFLICT REPLACE," +
                "category_id INTEGER," +
                "sort INTEGER," +
                "image_url TEXT,"+
                "state INTEGER," +
                "date TEXT" +
                ")";
        db.execSQL(ref_water_mark_item);

        String ref_water_mark_category =  "create table if not exists ref_water_mark_category(" +
                "id INTEGER UNIQUE ON CONFLICT REPLACE," +
                "sort INTEGER," +
                "title TEXT,"+
                "description TEXT,"+
                "language_code TEXT,"+
                "state INTEGER," +
                "date TEXT" +
                ")";
        db.execSQL(ref_water_mark_category);
    }

    /**
     * 创建简易水印配置表的信息
     */
    private void upgradeToVersion4(SQLiteDatabase db){
        // category_id alone is unique with replace, so there is at most one row per category and a
        // second profile's row for the same category overwrites the first.
        String ref_water_mark_user_category =  "create table if not exists ref_water_mark_category_library(" +
                "category_id INTEGER UNIQUE ON CONFLICT REPLACE," +
                "profileId INTEGER,"+
                "language_code TEXT,"+
                "title TEXT," +
                "nodes_sticker_picture TEXT" +
                ")";
        db.execSQL(ref_water_mark_user_category);
    }

    /**
     * 训练表中添加组队模式比赛id
     */
    private void upgradeToVersion5(SQLiteDatabase db){
        // Added to both Training and TemporaryTraining.
        if(!checkColumnExist1(db, "Training","MatchRoomId")){
            db.execSQL("ALTER TABLE Training ADD COLUMN MatchRoomId INTEGER;");
        }
        if(!checkColumnExist1(db, "TemporaryTraining","MatchRoomId")){
            db.execSQL("ALTER TABLE TemporaryTraining ADD COLUMN MatchRoomId INTEGER;");
        }
    }

    /**
     * Training 添加 MatchRank
     */
    private void upgradeToVersion6(SQLiteDatabase db){
        // Only Training gets this column.
        if(!checkColumnExist1(db, "Training","MatchRank")){
            db.execSQL("ALTER TABLE Training ADD COLUMN MatchRank INTEGER;");
        }
    }

    /**
     * ref_achievement add title_detail,start_date,end_date,comment
     */
    private void upgradeToVersion7(SQLiteDatabase db){
        // Databases created by onCreate already have title_detail, so this add runs only on
        // databases that lack it.
        if(!checkColumnExist1(db, "ref_achievement","title_detail")){
            db.execSQL("ALTER TABLE ref_achievement ADD COLUMN title_detail TEXT;");
        }

        if(!checkColumnExist1(db, "ref_achievement","start_date")){
            db.execSQL("ALTER TABLE ref_achievement ADD COLUMN start_date TEXT;");
        }

        if(!checkColumnExist1(db, "ref_achievement","end_date")){
            db.execSQL("ALTER TABLE ref_achievement ADD COLUMN end_date TEXT;");
        }

        if(!checkColumnExist1(db, "ref_achievement","comment")){
            db.execSQL("ALTER TABLE ref_achievement ADD COLUMN comment TEXT;");
        }
    }

    /**
     * ref_map
     */
    private void upgradeToVersion8(SQLiteDatabase db){
        // Map cache entries keyed by id with replace; mapCache holds binary data.
        String ref_map = "create table if not exists ref_map(" +
                "id INTEGER UNIQUE ON CONFLICT REPLACE," +
                "mapKey TEXT," +
                "mapCache BLOB" +
                ")";
        db.execSQL(ref_map);
    }

    /**
     * stepSync
     */
    private void upgradeToVersion9(SQLiteDatabase db){
        //stepsync
        if(!checkColumnExist1(db, "TrainingSteps","UploadTime")){
            // TrainingSteps exists from step 2, which the loop runs before this step.
            db.execSQL("ALTER TABLE TrainingSteps ADD COLUMN UploadTime INTEGER;");
        }
        if(!checkColumnExist1(db, "TrainingSteps","DateTime")){
            db.execSQL("ALTER TABLE TrainingSteps ADD COLUMN DateTime INTEGER;");
        }
        if(!checkColumnExist1(db, "TrainingSteps","Calorie")){
            db.execSQL("ALTER TABLE TrainingSteps ADD COLUMN Calorie INTEGER;");
        }
    }

    //play type
    private void upgradeToVersion10(SQLiteDatabase db){
        //playType
        if(!checkColumnExist1(db, "TemporaryTraining","PlayType")){
            // Only TemporaryTraining gets PlayType.
            db.execSQL("ALTER TABLE TemporaryTraining ADD COLUMN PlayType INTEGER;");
        }
    }

    //ispost
    private void upgradeToVersion11(SQLiteDatabase db){
        //IsPost
        if(!checkColumnExist1(db, "Training","IsPost")){
            // Only Training gets IsPost.
            db.execSQL("ALTER TABLE Training ADD COLUMN IsPost INTEGER;");
        }
    }

    //DisPlayId
    private void upgradeToVersion12(SQLiteDatabase db){
        // Adds DisplayId to Profile.
        if(!checkColumnExist1(db, "Profile","DisplayId")){
            db.execSQL("ALTER TABLE Profile ADD COLUMN DisplayId INTEGER;");
        }
    }

    //EditingComment
    private void upgradeToVersion13(SQLiteDatabase db){
        // page_key is unique with replace, so each page key keeps only its latest comment.
        String pageKey = "create table if not exists EditingComment(" +
                "page_key INTEGER UNIQUE ON CONFLICT REPLACE," +
                "comment TEXT"
                +")";
        db.execSQL(pageKey);
    }

    /**
     * Reads the table's column names without fetching rows and reports whether columnName is among
     * them. getColumnIndex returns -1 when the name is absent. Any exception, for example from a
     * missing table, is logged and gives false, so the caller then tries the ALTER.
     */
    private boolean checkColumnExist1(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false ;
        Cursor cursor = null ;
        try{
            // LIMIT 0 returns no rows, but the cursor still carries the full column list. The
            // table name is concatenated into SQL; every caller here passes a constant.
            String queryString = "SELECT * FROM " + tableName + " LIMIT 0";
            cursor = db.rawQuery(queryString , null );
            if (cursor != null && cursor.getColumnIndex(columnName)!=-1 ) {
                result = true ;
            }
        }catch (Exception e){
            Log.e(TAG, "checkColumnExists1..." + e.getMessage()) ;
        }finally{
            // Runs after both success and failure, so the cursor is closed even when the query
            // threw.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result ;
    }
}
