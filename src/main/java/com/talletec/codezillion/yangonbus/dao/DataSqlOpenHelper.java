/*
 * Creates and upgrades the app's SQLite database, and declares the names of its four tables
 * (routes, bus stops, settings, favorites) and their columns for the rest of the dao package. On
 * first open, onCreate builds every table and seeds the settings table with one row holding the
 * default language and radius. onUpgrade drops all four tables and rebuilds them, so any version
 * change discards stored favorites and settings.
 */
package com.talletec.codezillion.yangonbus.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talletec.codezillion.yangonbus.objects.AppSetting;

public class DataSqlOpenHelper extends SQLiteOpenHelper {

    // routes
    static final String TB_ROUTE = "tblRoutes";
    static final String COL_ROUTE_ID = "route_id";
    /**
     * Private autoincrement row key, kept apart from route_id, which is a plain integer column
     * that the schema does not make unique.
     */
    private static final String COL_ROUTE_INDEX = "id";
    static final String COL_ROUTE_NAME = "route_name";
    static final String COL_ROUTE_COLOR = "route_color";
    static final String COL_ROUTE_SVC_TYPE = "svc_type";
    static final String COL_ROUTE_STATION = "route_station";
    static final String COL_ROUTE_START = "route_start";
    static final String COL_ROUTE_END = "route_end";
    static final String COL_ROUTE_LISTS = "route_lists";
    static final String COL_COORDINATES = "route_coordinates";
    static final String COL_BUS_STOP = "bus_stops";


    // bus stops
    public static final String TB_BUS_STOP = "tblBusStop";
    private static final String COL_ID = "busId";
    static final String COL_BUS_STOP_ID = "busStopId";
    /**
     * Position of a stop within its route. Bus stop rows link to routes through the shared
     * route_id column.
     */
    static final String COL_SEQUENCE = "busStopSequence";
    static final String COL_BUS_STOP_NAME_EN = "busStopNameEn";
    static final String COL_BUS_STOP_NAME_MM = "busStopNameMm";
    static final String COL_BUS_STOP_ROAD_EN = "busStopRoadEn";
    static final String COL_BUS_STOP_ROAD_MM = "busStopRoadMm";
    static final String COL_BUS_STOP_TOWNSHIP_EN = "busStopTownshipEn";
    static final String COL_BUS_STOP_TOWNSHIP_MM = "busStopTownShipMm";
    static final String COL_BUS_STOP_LAT = "busStopLat";
    static final String COL_BUS_STOP_LNG = "busStopLng";


    //settings
    static final String TB_SETTING = "tblSetting";
    static final String COL_SETTING_ID = "settingId";
    static final String COL_SETTING_LANGUAGE = "settingLanguage";
    static final String COL_SETTING_RADIUS = "settingRadius";


    // favorite
    public static final String TB_FAVORITE = "tblFavorite";
    static final String COL_FAVORITE_ID = "favoriteId";
    /**
     * Each favorite is kept as one opaque BLOB, so the table has no queryable fields besides the
     * id.
     */
    static final String COL_FAVORITE_DATA = "favoriteData";

    private static final String DB_NAME = "yangonBus.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on existing installs, which wipes
     * all tables, including user favorites.
     */
    private static final int DB_VERSION = 1;
    private static final int DEFAULT_RADIUS = 600;

    private static final String SQL_TB_ROUTE = "Create Table " +
            TB_ROUTE +
            " ("
            + COL_ROUTE_INDEX + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COL_ROUTE_ID + " INTEGER,"
            + COL_ROUTE_NAME + " INTEGER,"
            + COL_ROUTE_SVC_TYPE + " TEXT,"
            + COL_ROUTE_COLOR + " TEXT,"
            + COL_ROUTE_STATION + " TEXT,"
            + COL_ROUTE_START + " TEXT,"
            + COL_ROUTE_END + " TEXT,"
            + COL_ROUTE_LISTS + " TEXT,"
            + COL_COORDINATES + " TEXT,"
            + COL_BUS_STOP + " TEXT" +
            ");";


    private static final String SQL_TB_BUS_STOP = "Create Table " +
            TB_BUS_STOP +
            " ("
            + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COL_BUS_STOP_ID + " INTEGER,"
            + COL_ROUTE_ID + " INTEGER,"
            + COL_SEQUENCE + " INTEGER,"
            + COL_BUS_STOP_NAME_EN + " TEXT,"
            + COL_BUS_STOP_NAME_MM + " TEXT,"
            + COL_BUS_STOP_ROAD_EN + " TEXT,"
            + COL_BUS_STOP_ROAD_MM + " TEXT,"
            + COL_BUS_STOP_TOWNSHIP_EN + " TEXT,"
            + COL_BUS_STOP_TOWNSHIP_MM + " TEXT,"
            + COL_BUS_STOP_LAT + " DOUBLE,"
            + COL_BUS_STOP_LNG + " DOUBLE" +
            ");";

    /**
     * The radius column is declared without a type, which SQLite allows.
     */
    private static final String SQL_TB_SETTING = "Create Table " +
            TB_SETTING +
            " (" +
            COL_SETTING_ID + " INTEGER PRIMARY KEY," +
            COL_SETTING_LANGUAGE + " INTEGER," +
            COL_SETTING_RADIUS +
            ");";

    private static final String SQL_FAVORITE = "CREATE TABLE " +
            TB_FAVORITE +
            " (" +
            COL_FAVORITE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COL_FAVORITE_DATA + " BLOB" +
            ");";


    /**
     * Seeds one settings row with the fixed id 1980. The language is stored as the ordinal of
     * AppSetting.default_language, so reordering that enum changes what existing rows mean.
     */
    private static final String SQL_INSERT_SETTING = "INSERT INTO " +
            TB_SETTING +
            " (" + COL_SETTING_ID + "," + COL_SETTING_LANGUAGE + "," + COL_SETTING_RADIUS + ") VALUES (" +
            "1980," +
            AppSetting.default_language.ordinal() + "," +
            DEFAULT_RADIUS +
            ");";


    DataSqlOpenHelper(Context context){
        this(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Passes a null cursor factory, so SQLite's default cursors are used.
     */
    private DataSqlOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_TB_ROUTE);
        db.execSQL(SQL_TB_BUS_STOP);
        db.execSQL(SQL_TB_SETTING);
        // Must follow creation of the settings table, since the insert targets it.
        db.execSQL(SQL_INSERT_SETTING);
        db.execSQL(SQL_FAVORITE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TB_ROUTE);
        db.execSQL("DROP TABLE IF EXISTS " + TB_BUS_STOP);
        db.execSQL("DROP TABLE IF EXISTS " + TB_SETTING);
        db.execSQL("DROP TABLE IF EXISTS " + TB_FAVORITE);

        // Rebuilding through onCreate also reinserts the default settings row.
        onCreate(db);
    }
}
