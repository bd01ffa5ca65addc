/*
 * Keeps a local SQLite copy of adverts, their skills, companies and cities, plus the user's
 * favourites and preferred cities and industries, and converts rows to and from the model objects.
 * SQLiteOpenHelper creates the seven tables in onCreate, and onUpgrade drops and recreates all of
 * them. The create methods for adverts, companies, skills and cities work as upserts: they first
 * run an update keyed by a server-side id, insert only when no row changed, and then read the
 * stored row back through a positional cursor converter. Most advert queries inner-join the cities
 * table so the converter can also fill the city name, which means the converters' column positions
 * must follow the column order of the create statements. Each method fetches the database from the
 * helper on every call, so callers need no open step; closeDB closes the connection.
 */
package mk.prv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import mk.prv.models.AdvertModel;
import mk.prv.models.AdvertSkill;
import mk.prv.models.CityModel;
import mk.prv.models.CompanyModel;
import mk.prv.models.FavouritesModel;
import mk.prv.models.IndustryModel;
import mk.prv.models.PreferredCityModel;

public class MySQLiteHelper extends SQLiteOpenHelper {


    public static final String TABLE_ADVERTMODEL = "adverts";
    public static final String TABLE_CITY_ADVERTS = "city_adverts";
    public static final String TABLE_ADVERTSKILLMODEL = "advertskills";
    public static final String TABLE_FAVOURITES = "favourites";
    public static final String TABLE_COMPANYMODEL = "companies";
    public static final String TABLE_CITY = "cities";
    public static final String TABLE_PREFERRED_CITIES="table_preferred_cities";
    public static final String TABLE_PREFERRED_INDUSTRIES="table_preferred_industries";
    /**
     * _id is the autoincrement local key of every table, and it is separate from the server-side
     * ids (advert_id_db, company_id, cityId, skill_id) that the upserts and lookups match on.
     */
    public static final String COLUMN_ID = "_id";

    public static final String ADVERT_SKILL_ID = "advert_skill_id";

    public static final String SKILLNAME="skillname";
    public static final String SKILL_ID = "skill_id";
    public static final String LEVEL="level";
    public static final String  INDUSTRY_ID="industry_id";
    /**
     * cityId is the column name in both the cities and preferred-cities tables; adverts.city and
     * companies.city hold the value that the joins compare against cities.cityId.
     */
    public static final String  CITY_ID="cityId";
    public static final String  IS_PREFERRED="is_preferred";
    public static final String INDUSTRY = "industry";
    /**
     * CITY_NAME and NAME resolve to the same column name; CITY_NAME is used for the cities and
     * preferred-cities tables, NAME for adverts and companies, so a query on either table finds
     * the column by either constant.
     */
    public static final String  CITY_NAME="name";

    /**
     * ADVERT_ID is the advert key in the skills and favourites tables, while ADVERT_ID_DB stores
     * the same server id in the adverts table; getAllFavourites joins adverts.advert_id_db to
     * favourites.advert_id.
     */
    public static final String ADVERT_ID="advert_id";
    public static final String ADVERT_ID_DB="advert_id_db";
    public static final String NAME="name";
    public static final String TYPE_ADVERT="type";
    public static final String TYPEWORKING_HOURS="typeWorkingHours";
    public static final String DESCRIPTION="description";
    public static final String VIEWS="views";
    public static final String REQUIREDINSTRUCTIONS="requiredInstructions";
    public static final String INSTRUCTIONS="instructions";
    public static final String ACTIVEFROM="activeFrom";
    public static final String ACTIVETO="activeTo";
    public static final String COMPANY_ID="company_id";
    public static final String NUM_POSITIONS="numPositions";
    public static final String SALARY="salary";
    public static final String WORKING_HOURS_PER_DAY="working_hours_per_day";
    public static final String WORKING_HOURS_PER_WEEK="working_hours_per_week";
    public static final String WORKING_PERIOD="working_period";
    public static final String CITY="city";


    public static final String EMAIL="email";
    public static final String WEBPAGE="webpage";
    public static final String LOGO="logo";
    public static final String LATITUDE="latitude";
    public static final String LONGITUDE="longitude";
    /**
     * City counters are kept as text columns; createCityModel and updateCityModelByNumAdverts
     * convert the numbers with String.valueOf before storing them.
     */
    public static final String NUM_ADVERTS="numAdvert";
    public static final String NUM_PRAKSA="numPraksa";
    public static final String NUM_VOL="numVol";
    public static final String NUM_OBUKA="numObuka";
    public static final String NUM_SAMOVRAB="numSamovrab";
    /**
     * NUMADVERTS is the companies counter column and is distinct from NUM_ADVERTS, which belongs
     * to the cities table.
     */
    public static final String NUMADVERTS="numAdverts";

    /**
     * The north-east and south-west corners of a city's bounding box are stored as text;
     * getCityCenter parses them back into floats to compute the midpoint.
     */
    public static final String BOUNDS_NE_LAT="bounds_ne_lat";
    public static final String BOUNDS_NE_LNG="bounds_ne_lng";
    public static final String BOUNDS_SW_LAT="bounds_sw_lat";
    public static final String BOUNDS_SW_LNG="bounds_sw_lng";




    private static final String DATABASE_NAME = "prvmk.db";
    /**
     * Opening a database created under a lower version number runs onUpgrade, which wipes every
     * table, favourites and preferences included.
     */
    private static final int DATABASE_VERSION = 23;

    // Database creation sql statement
    private static final String DATABASE_CREATE_ADVERTMODEL = "create table "
            + TABLE_ADVERTMODEL + "(" + COLUMN_ID + " integer primary key autoincrement, " +
            ADVERT_ID_DB+" text," +
            NAME+" text," +
            TYPE_ADVERT+" text," +
            TYPEWORKING_HOURS+" text," +
            DESCRIPTION+" text," +
            VIEWS+" integer," +
            REQUIREDINSTRUCTIONS+" integer," +
            INSTRUCTIONS+" text," +
            ACTIVEFROM+" text," +
            ACTIVETO+" text," +
            INDUSTRY+" text," +
            COMPANY_ID+" text," +
            NUM_POSITIONS+" text," +
            SALARY+" text," +
            WORKING_HOURS_PER_DAY+" text," +
            WORKING_HOURS_PER_WEEK+" text," +
            WORKING_PERIOD+" text," +
            CITY+" text" +



            ");";

    /**
     * The column order here (_id, skill_id, advert_id, skillname, level) is exactly the order in
     * which cursorToAdvertSkill reads positions 0 to 4.
     */
    private static final String DATABASE_CREATE_ADVERTSKILLMODEL = "create table "
            + TABLE_ADVERTSKILLMODEL + "(" + COLUMN_ID + " integer primary key autoincrement," +
            SKILL_ID + " integer, " +
            ADVERT_ID + " integer not null, " +
            SKILLNAME + " text, " +
            LEVEL + " text" +
            ");";

    /**
     * The twelve columns here, from _id at position 0 to numAdverts at 11, are read by position in
     * cursorToCompanyModel, so a new column must be added at the end or the converter's indexes
     * must shift.
     */
    private static final String DATABASE_CREATE_COMPANY = "create table "
            + TABLE_COMPANYMODEL + "(" + COLUMN_ID + " integer primary key autoincrement," +
            COMPANY_ID + " text," +
            NAME + " text," +
            DESCRIPTION + " text," +
            EMAIL + " text," +
            WEBPAGE + " text," +
            LOGO + " text," +
            LATITUDE + " text," +
            LONGITUDE + " text," +
            INDUSTRY + " text," +
            CITY + " text," +
            NUMADVERTS + " text" +


            ");";

    /**
     * Holds one row per favourited advert id; createFavourite checks isInFavourites before
     * inserting, so the same id is not added twice through that path.
     */
    private static final String DATABASE_CREATE_FAVOURITES = "create table "
            + TABLE_FAVOURITES + "(" + COLUMN_ID + " integer primary key autoincrement," +
            ADVERT_ID + " integer" +


            ");";

    /**
     * The cities table has twelve columns at positions 0 to 11. When SELECT * joins adverts then
     * cities, these columns follow the 19 advert columns, so cities._id lands at 19, cityId at 20
     * and name at 21.
     */
    public static final String DATABASE_CREATE_CITY = "create table "
            + TABLE_CITY + "(" + COLUMN_ID + " integer primary key autoincrement," +
            CITY_ID + " text," +
            CITY_NAME + " text," +
            BOUNDS_NE_LAT + " text," +
            BOUNDS_NE_LNG + " text," +
            BOUNDS_SW_LAT + " text," +
            BOUNDS_SW_LNG + " text," +
            NUM_ADVERTS + " text," +
            NUM_PRAKSA + " text," +
            NUM_VOL + " text," +
            NUM_OBUKA + " text," +
            NUM_SAMOVRAB + " text" +

            ");";

    /**
     * Preferred cities are only ever inserted, never upserted, so calling createPreferredCity
     * again for the same city adds another row.
     */
    private static final String DATABASE_CREATE_PREFERRED_CITIES = "create table "
            + TABLE_PREFERRED_CITIES + "(" + COLUMN_ID + " integer primary key autoincrement," +
            CITY_NAME + " text, " +
            IS_PREFERRED + " integer," +
            CITY_ID + " integer" +

            ");";

    /**
     * Same layout as the preferred cities table, with the industry name at position 1 and its
     * numeric id at position 3, as cursorToIndustryModel reads them.
     */
    private static final String DATABASE_CREATE_PREFERRED_INDUSTRIES = "create table "
            + TABLE_PREFERRED_INDUSTRIES + "(" + COLUMN_ID + " integer primary key autoincrement," +
            INDUSTRY + " text," +
            IS_PREFERRED + " integer," +
            INDUSTRY_ID + " integer" +


            ");";






    /**
     * Passing a null factory gives default cursors; the file is opened only when
     * getReadableDatabase or getWritableDatabase is first called, and onCreate or onUpgrade runs
     * at that point.
     */
    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }



    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs only when the database file does not exist yet; none of the tables reference one
        // another, so the order of these statements has no effect.
        database.execSQL(DATABASE_CREATE_ADVERTMODEL);
        database.execSQL(DATABASE_CREATE_ADVERTSKILLMODEL);
        database.execSQL(DATABASE_CREATE_FAVOURITES);
        database.execSQL(DATABASE_CREATE_COMPANY);
        database.execSQL(DATABASE_CREATE_CITY);
        database.execSQL(DATABASE_CREATE_PREFERRED_CITIES);
        database.execSQL(DATABASE_CREATE_PREFERRED_INDUSTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The old version is logged, but the steps below do not depend on it: every table is
        // dropped, then onCreate rebuilds the schema exactly as on a fresh install.
        Log.w(MySQLiteHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADVERTMODEL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADVERTSKILLMODEL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMPANYMODEL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CITY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PREFERRED_CITIES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PREFERRED_INDUSTRIES);
        onCreate(db);
    }

    /**
     * getReadableDatabase opens the database if it is closed, only so it can be closed here; any
     * later helper method reopens it through its own get call.
     */
    public void closeDB(){
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }

    /**
     * Upsert keyed by advert_id_db. The insert branch returns the row joined with cities, so
     * cityName is filled from column 21. The update branch returns a row read from adverts alone,
     * which has 19 columns, so cityName stays unset there.
     */
    public AdvertModel createAdvertModel(AdvertModel am) {


        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ADVERT_ID_DB, am.advert_id);
        values.put(NAME, am.name);
        values.put(TYPE_ADVERT, am.type);
        values.put(TYPEWORKING_HOURS, am.typeWorkingHours);
        values.put(DESCRIPTION, am.description);
        values.put(VIEWS, am.views);
        values.put(REQUIREDINSTRUCTIONS, am.requiredInstructions);
        values.put(INSTRUCTIONS, am.instructions);
        values.put(ACTIVEFROM, am.activeFrom);
        values.put(ACTIVETO, am.activeTo);
        values.put(INDUSTRY, am.industry);
        values.put(COMPANY_ID, am.company_id);
        values.put(NUM_POSITIONS, am.numPositions);
        values.put(SALARY, am.salary);
        values.put(WORKING_HOURS_PER_DAY, am.workingHoursPerDay);
        values.put(WORKING_HOURS_PER_WEEK, am.workingHoursPerWeek);
        values.put(WORKING_PERIOD, am.workingPeriod);
        values.put(CITY, am.city);


        // advert_id_db is a text column, so the server id is bound as a string; the same form is
        // used for the update's WHERE clause.
        String selectQuery = "SELECT  * FROM " + TABLE_ADVERTMODEL + " WHERE " + ADVERT_ID_DB + "=?";
        String[] selectArgs = new String[]{String.valueOf(am.advert_id)};



        // now _id of the row
        long insertId = -1;
        Cursor cursor = database.rawQuery(selectQuery, selectArgs);
        AdvertModel newAdvertModel = null;
        // updateAdvert returns the number of rows it changed. Zero means no local row carries this
        // advert_id_db yet, so a new row is inserted. Updating before inserting keeps one row per
        // server id when the same advert is synced again.
        if (updateAdvert(am) ==0) {
            // insert row
            insertId  = database.insert(TABLE_ADVERTMODEL, null,
                    values);
            // The read-back after insert selects by the new local _id returned from insert, with
            // the advert's own city, if stored, for the city name.
            String sqlSelect = "SELECT  * FROM " + TABLE_ADVERTMODEL+" LEFT JOIN "+TABLE_CITY+" ON "+TABLE_ADVERTMODEL+"."+CITY+" = "+TABLE_CITY+"."+CITY_ID+" WHERE "+TABLE_ADVERTMODEL+"."+COLUMN_ID+"="+insertId;
            cursor.close();
            cursor = database.rawQuery(sqlSelect, null);
            cursor.moveToFirst();
            newAdvertModel = cursorToAdvertModel(cursor);
        }
        else {
            // The row is read again after the update so the returned model carries the values just
            // written; if several rows share the id, the first one is returned.
            Cursor c1 = database.rawQuery (selectQuery, selectArgs);
            c1.moveToFirst();
            newAdvertModel = cursorToAdvertModel(c1);
            c1.close();
        }
        cursor.close();
        return newAdvertModel;
    }

    /**
     * Overwrites all 18 data columns of every row whose advert_id_db matches and returns the count
     * of such rows: 1 for a single match, 0 when the advert is not stored, which createAdvertModel
     * treats as the signal to insert.
     */
    public int updateAdvert(AdvertModel am) {

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ADVERT_ID_DB, am.advert_id);
        values.put(NAME, am.name);
        values.put(TYPE_ADVERT, am.type);
        values.put(TYPEWORKING_HOURS, am.typeWorkingHours);
        values.put(DESCRIPTION, am.description);
        values.put(VIEWS, am.views);
        values.put(REQUIREDINSTRUCTIONS, am.requiredInstructions);
        values.put(INSTRUCTIONS, am.instructions);
        values.put(ACTIVEFROM, am.activeFrom);
        values.put(ACTIVETO, am.activeTo);
        values.put(INDUSTRY, am.industry);
        values.put(COMPANY_ID, am.company_id);
        values.put(NUM_POSITIONS, am.numPositions);
        values.put(SALARY, am.salary);
        values.put(WORKING_HOURS_PER_DAY, am.workingHoursPerDay);
        values.put(WORKING_HOURS_PER_WEEK, am.workingHoursPerWeek);
        values.put(WORKING_PERIOD, am.workingPeriod);
        values.put(CITY, am.city);



        int result = database.update(TABLE_ADVERTMODEL, values, ADVERT_ID_DB + " = ?",
                new String[]{String.valueOf(am.advert_id)});

        return result;


    }

    /**
     * The row is removed by its local _id taken from am.id, not by the server id, so am must come
     * from a read of this table for the id to match.
     */
    public void deleteAdvert(AdvertModel am) {
        SQLiteDatabase database = this.getReadableDatabase();
        long id = am.id;
        System.out.println("Comment deleted with id:" + id);
        database.delete(TABLE_ADVERTMODEL, COLUMN_ID
                + "=" + id, null);
    }

    /**
     * Inner join of adverts to cities on adverts.city = cities.cityId, filtered by the city's name
     * and sorted by views, highest first. An advert whose city has no cities row is left out. Each
     * row carries the city columns, so cityName is filled.
     */
    public List<AdvertModel> getAllAdvertsByCityName(String cityname){
        SQLiteDatabase database = this.getReadableDatabase();
        List<AdvertModel> adverts = new ArrayList<AdvertModel>();
        String sqlSelect = "SELECT * FROM "+TABLE_ADVERTMODEL+","+TABLE_CITY + " WHERE " + TABLE_ADVERTMODEL + "."+CITY+" = "+TABLE_CITY+"."+CITY_ID+ " AND "+TABLE_CITY+"."+CITY_NAME+"=? ORDER BY "+VIEWS+" DESC";


        Cursor cursor = database.rawQuery(sqlSelect,new String[]{String.valueOf(cityname)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AdvertModel advert = cursorToAdvertModel(cursor);
            adverts.add(advert);
            cursor.moveToNext();
        }
        cursor.close();
        return adverts;
    }

    /**
     * Returns every advert whose city exists in the cities table, sorted by view count descending;
     * adverts with an unmatched city value are not returned.
     */
    public List<AdvertModel> getAllAdverts(){
        SQLiteDatabase database = this.getReadableDatabase();
        List<AdvertModel> adverts = new ArrayList<AdvertModel>();
        String sqlSelect = "SELECT * FROM "+TABLE_ADVERTMODEL+","+TABLE_CITY + " WHERE " + TABLE_ADVERTMODEL + "."+CITY+" = "+TABLE_CITY+"."+CITY_ID+" ORDER BY "+VIEWS+" DESC";


        Cursor cursor = database.rawQuery(sqlSelect,null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            AdvertModel advert = cursorToAdvertModel(cursor);
            adverts.add(advert);
            cursor.moveToNext();
        }
        cursor.close();
        return adverts;
    }

    /**
     * Looks up by server id without joining cities, so each returned row has only the 19 advert
     * columns and cityName is not set. The list is empty when the id is not stored.
     */
    public List<AdvertModel> getAdvertByAvrmId(String advert_avrm){
        SQLiteDatabase database = this.getReadableDatabase();
        List<AdvertModel> adverts = new ArrayList<AdvertModel>();
        String sqlSelect = "SELECT * FROM "+TABLE_ADVERTMODEL+" WHERE " + TABLE_ADVERTMODEL + "."+ADVERT_ID_DB+" =?";


        Cursor cursor = database.rawQuery(sqlSelect,new String[]{String.valueOf(advert_avrm)});
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            AdvertModel advert = cursorToAdvertModel(cursor);
            adverts.add(advert);
            cursor.moveToNext();
        }
        cursor.close();
        return adverts;
    }

    /**
     * Same join and view-count ordering as getAllAdverts, restricted to adverts whose type column
     * equals the argument.
     */
    public  List<AdvertModel> getAllAdvertsByType(String type){
        SQLiteDatabase database = this.getReadableDatabase();
        List<AdvertModel> adverts = new ArrayList<AdvertModel>();

        String sqlSelect = "SELECT * FROM "+TABLE_ADVERTMODEL+","+TABLE_CITY + " WHERE " + TABLE_ADVERTMODEL + "."+TYPE_ADVERT+" =? AND "+TABLE_ADVERTMODEL+"."+CITY+" = "+TABLE_CITY+"."+CITY_ID+" ORDER BY "+VIEWS+" DESC";

        Cursor cursor = database.rawQuery(sqlSelect,new String[]{String.valueOf(type)});
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            AdvertModel advert = cursorToAdvertModel(cursor);
            adverts.add(advert);
            cursor.moveToNext();
        }
        cursor.close();
        return adverts;
    }


    /**
     * Maps the current cursor row by position: indexes 0 to 18 follow the adverts create
     * statement. The cursor must already sit on a row, and any query passed in must list the
     * adverts columns first, as SELECT * FROM adverts, cities does. The city name is read only
     * when more than the 19 advert columns are present.
     */
    public static AdvertModel cursorToAdvertModel(Cursor cursor) {
        AdvertModel adv = new AdvertModel();
        adv.id = cursor.getLong(0);
        adv.advert_id=cursor.getString(1);
        adv.name=cursor.getString(2);
        adv.type=cursor.getString(3);
        adv.typeWorkingHours=cursor.getInt(4);
        adv.description=cursor.getString(5);
        adv.views=cursor.getInt(6);
        adv.requiredInstructions=cursor.getInt(7);
        adv.instructions=cursor.getString(8);
        adv.activeFrom=cursor.getString(9);
        adv.activeTo=cursor.getString(10);
        adv.industry=cursor.getString(11);
        adv.company_id=cursor.getString(12);
        adv.numPositions=cursor.getString(13);
        adv.salary=cursor.getString(14);
        adv.workingHoursPerDay=cursor.getString(15);
        adv.workingHoursPerWeek=cursor.getString(16);
        adv.workingPeriod=cursor.getString(17);
        adv.city=cursor.getString(18);

        // when joined with the cities table, column 21 is the city name
        if (cursor.getColumnCount()>19)
            adv.cityName=cursor.getString(21);


        return adv;
    }

    /**
     * Upsert keyed by company_id, with the same update-then-insert flow as createAdvertModel. Both
     * branches read from the companies table alone, so the returned model always comes straight
     * from cursorToCompanyModel.
     */
    public CompanyModel createCompanyModel(CompanyModel companyModel) {


        SQLiteDatabase database = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(COMPANY_ID, companyModel.company_id);
        values.put(NAME, companyModel.name);
        values.put(DESCRIPTION, companyModel.description);
        values.put(EMAIL, companyModel.email);
        values.put(WEBPAGE, companyModel.webpage);
        values.put(LOGO, companyModel.logo);
        values.put(LATITUDE, companyModel.latitude);
        values.put(LONGITUDE, companyModel.longitude);
        values.put(INDUSTRY, companyModel.industry);
        values.put(CITY, companyModel.city);
        values.put(NUMADVERTS, companyModel.numAdverts);

        String selectQuery = "SELECT  * FROM " + TABLE_COMPANYMODEL + " WHERE " + COMPANY_ID + "=?";
        // now _id of the row
        long insertId = -1;
        Cursor cursor = null;
        CompanyModel newCompanyModel = null ;
        // A zero count from updateCompany means no row has this company_id yet, so a new row is
        // inserted and then read back by the local _id that insert returned.
        if (updateCompany(companyModel) ==0) {
            // insert row
            insertId  = database.insert(TABLE_COMPANYMODEL, null,
                    values);
            String sqlSelect = "SELECT  * FROM " + TABLE_COMPANYMODEL + " WHERE " + COLUMN_ID + "=" + insertId;
            cursor = database.rawQuery(sqlSelect, null);
            cursor.moveToFirst();
             newCompanyModel = cursorToCompanyModel(cursor);
            cursor.close();


        } else {
            // After an update, the row is re-read by company_id so the model reflects the stored
            // values; when several rows match, the first is returned.
            Cursor c1 = database.rawQuery (selectQuery, new String[]{String.valueOf(companyModel.company_id)});
            c1.moveToFirst();
            newCompanyModel = cursorToCompanyModel(c1);
            c1.close();
        }
        return newCompanyModel;



    }

    /**
     * Upsert keyed by skill_id alone, not by the pair of skill and advert. A skill_id that is
     * already stored is therefore updated in place, advert_id included, instead of gaining a
     * second row for another advert.
     */
    public AdvertSkill createAdvertSkill(AdvertSkill skill) {


        SQLiteDatabase database = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(ADVERT_ID, skill.advert_id);
        values.put(SKILL_ID, skill.skill_id);
        values.put(SKILLNAME, skill.skill_name);
        values.put(LEVEL, skill.skill_level);


        // skill_id is a long, so it is inlined into the SQL as a plain number, for example WHERE
        // skill_id=7.
        String selectQuery = "SELECT  * FROM " + TABLE_ADVERTSKILLMODEL + " WHERE " + SKILL_ID + "=" + skill.skill_id ;
        // now _id of the row
        long insertId = -1;
        Cursor cursor = null;
        AdvertSkill newAdvertSkill = null ;
        if (updateAdvertSkill(skill) ==0) {
            // insert row
            insertId  = database.insert(TABLE_ADVERTSKILLMODEL, null,
                    values);
            String sqlSelect = "SELECT  * FROM " + TABLE_ADVERTSKILLMODEL + " WHERE " + COLUMN_ID + "=" + insertId;
            cursor = database.rawQuery(sqlSelect, null);
            cursor.moveToFirst();
            newAdvertSkill = cursorToAdvertSkill(cursor);
            cursor.close();

        } else {
            Cursor c1 = database.rawQuery (selectQuery, null);
            c1.moveToFirst();
            newAdvertSkill = cursorToAdvertSkill(c1);
            c1.close();
        }

        return newAdvertSkill;



    }

    /**
     * Overwrites every companies row whose company_id equals the model's and returns how many rows
     * changed; the literal column name in the WHERE clause is the same as COMPANY_ID.
     */
    public int updateCompany(CompanyModel companyModel) {

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COMPANY_ID, companyModel.company_id);
        values.put(NAME, companyModel.name);
        values.put(DESCRIPTION, companyModel.description);
        values.put(EMAIL, companyModel.email);
        values.put(WEBPAGE, companyModel.webpage);
        values.put(LOGO, companyModel.logo);
        values.put(LATITUDE, companyModel.latitude);
        values.put(LONGITUDE, companyModel.longitude);
        values.put(INDUSTRY, companyModel.industry);
        values.put(CITY, companyModel.city);
        values.put(NUMADVERTS, companyModel.numAdverts);

        int result = database.update(TABLE_COMPANYMODEL, values, "company_id = ?",
                new String[]{String.valueOf(companyModel.company_id)});

        return result;


    }
    /**
     * skill_id is bound as text, for example "7"; because the column is declared integer, SQLite
     * converts the text to a number before comparing, so the match still succeeds. The returned
     * count drives the insert decision in createAdvertSkill.
     */
    public int updateAdvertSkill(AdvertSkill skill) {

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ADVERT_ID, skill.advert_id);
        values.put(SKILL_ID, skill.skill_id);
        values.put(SKILLNAME, skill.skill_name);
        values.put(LEVEL, skill.skill_level);

        int result = database.update(TABLE_ADVERTSKILLMODEL, values, SKILL_ID + " = ?",
                new String[]{String.valueOf(skill.skill_id)});

        return result;


    }


    /**
     * Reads positions 0 to 11 in the order of the companies create statement; the cursor must come
     * from a query over the companies table alone.
     */
    private CompanyModel cursorToCompanyModel(Cursor cursor) {
        CompanyModel comp = new CompanyModel();

        comp.id=cursor.getLong(0);
        comp.company_id=cursor.getString(1);
        comp.name=cursor.getString(2);
        comp.description=cursor.getString(3);
        comp.email=cursor.getString(4);
        comp.webpage=cursor.getString(5);
        comp.logo=cursor.getString(6);
        comp.latitude=cursor.getString(7);
        comp.longitude=cursor.getString(8);
        comp.industry=cursor.getString(9);
        comp.city=cursor.getString(10);
        comp.numAdverts=cursor.getString(11);

        return comp;
    }

    /**
     * Deletes by the local _id held in comp.id, so comp must have been read from this table.
     */
    public void deleteCompany(CompanyModel comp) {
        SQLiteDatabase database = this.getWritableDatabase();
        long id = comp.id;
        System.out.println("Comment deleted with id:" + id);
        database.delete(TABLE_COMPANYMODEL, COLUMN_ID
                + "=" + id, null);
    }

    /**
     * Returns every stored company in the order SQLite yields the rows, with no sorting.
     */
    public List<CompanyModel> getAllCompanies(){
        SQLiteDatabase database = this.getWritableDatabase();
        List<CompanyModel> companies = new ArrayList<CompanyModel>();
        String sqlSelect = "SELECT * FROM "+TABLE_COMPANYMODEL;


        Cursor cursor = database.rawQuery(sqlSelect,null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            CompanyModel company = cursorToCompanyModel(cursor);
            companies.add(company);
            cursor.moveToNext();
        }
        cursor.close();
        return companies;
    }

    /**
     * Works in two steps: it first collects companies whose name matches exactly, then fetches
     * adverts whose company_id equals the first match's company_id, joined with cities so cityName
     * is filled. Other companies sharing that name are not used.
     */
    public List<AdvertModel> getAllAdvertsForCompanyByName(String companyName){
        SQLiteDatabase database = this.getWritableDatabase();
        List<AdvertModel> adverts = new ArrayList<AdvertModel>();
        List<CompanyModel> companies = new ArrayList<CompanyModel>();

        String sqlSelect = "SELECT * FROM "+TABLE_COMPANYMODEL +" WHERE "+NAME+" =?";


        Cursor cursor = database.rawQuery(sqlSelect,new String[]{String.valueOf(companyName)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CompanyModel company = cursorToCompanyModel(cursor);
            companies.add(company);
            cursor.moveToNext();
        }

        // company_id needs no table prefix here because the cities table has no column of that
        // name.
        sqlSelect = "SELECT * FROM "+TABLE_ADVERTMODEL+","+TABLE_CITY +" WHERE "+COMPANY_ID+"=?  AND "+TABLE_ADVERTMODEL+"."+CITY+" = "+TABLE_CITY+"."+CITY_ID;

        Cursor newCursor = database.rawQuery(sqlSelect,new String[]{String.valueOf(companies.get(0).company_id)});
        newCursor.moveToFirst();
        while (!newCursor.isAfterLast()) {
            AdvertModel advert = cursorToAdvertModel(newCursor);
            adverts.add(advert);
            newCursor.moveToNext();
        }

        cursor.close();
        newCursor.close();

        return adverts;
    }

    /**
     * Finds the advert by server id and joins its city. Returns the first match, or null when the
     * id is not stored or the advert's city has no row in the cities table.
     */
    public AdvertModel getAdvertById(String id){
        SQLiteDatabase database = this.getWritableDatabase();
        List<AdvertModel> adverts = new ArrayList<AdvertModel>();

        String sqlSelect = "SELECT * FROM "+TABLE_ADVERTMODEL+","+TABLE_CITY +" WHERE "+TABLE_ADVERTMODEL+"." +ADVERT_ID_DB+"=?" + " AND "+TABLE_ADVERTMODEL+"."+CITY+" = "+TABLE_CITY+"."+CITY_ID;


        Cursor cursor = database.rawQuery(sqlSelect,new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AdvertModel advert = cursorToAdvertModel(cursor);
            adverts.add(advert);
            cursor.moveToNext();
        }
        cursor.close();
        if (adverts.size()>0)
            return adverts.get(0);
        return  null;
    }

    /**
     * Collects every skill row whose advert_id equals the argument; the integer column converts
     * the bound text before comparing, so "15" matches 15.
     */
    public List<AdvertSkill> getSkillsForAdvert(String advertid){
        SQLiteDatabase database = this.getWritableDatabase();
        List<AdvertSkill> skills = new ArrayList<AdvertSkill>();

        String sqlSelect = "SELECT * FROM "+TABLE_ADVERTSKILLMODEL+" WHERE "+ADVERT_ID+"=?";


        Cursor cursor = database.rawQuery(sqlSelect,new String[]{String.valueOf(advertid)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AdvertSkill skill = cursorToAdvertSkill(cursor);
            skills.add(skill);
            cursor.moveToNext();
        }
        cursor.close();
        return  skills;
    }

    /**
     * The numeric id is written into a quoted literal, so 42 becomes company_id='42' and is
     * compared as text against the text column. Returns the first matching company or null.
     */
    public CompanyModel getCompanyById(long id){
        SQLiteDatabase database = this.getReadableDatabase();
        List<CompanyModel>  companies = new ArrayList<CompanyModel>();

        String sqlSelect = "SELECT * FROM "+TABLE_COMPANYMODEL +" WHERE "+TABLE_COMPANYMODEL+"."+COMPANY_ID+"='"+id+"'";


        Cursor cursor = database.rawQuery(sqlSelect,null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CompanyModel cmp = cursorToCompanyModel(cursor);
            companies.add(cmp);
            cursor.moveToNext();
        }
        cursor.close();

        return companies.size()==0?null:companies.get(0);
    }

    /**
     * Returns all cities in storage order; each model's counters come back as the strings stored
     * in the table.
     */
    public List<CityModel> getAllCityModels(){
        SQLiteDatabase database = this.getReadableDatabase();
        List<CityModel> cities = new ArrayList<CityModel>();
        String sqlSelect = "SELECT * FROM "+TABLE_CITY;


        Cursor cursor = database.rawQuery(sqlSelect,null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            CityModel city = cursorToCityModel(cursor);
            cities.add(city);
            cursor.moveToNext();
        }
        cursor.close();
        return cities;
    }


    /**
     * Plain insert with no duplicate check. The new local _id is written into the passed object,
     * which is then returned; SQLiteDatabase.insert returns -1 on failure, and that value would
     * end up in ind.id.
     */
    public IndustryModel createPreferredIndustry(IndustryModel ind) {

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(INDUSTRY, ind.name);
        values.put(IS_PREFERRED,ind.isPreferred);
        values.put(INDUSTRY_ID,ind.industry_id);

        // now _id of the row
        long insertId = database.insert(TABLE_PREFERRED_INDUSTRIES, null,
                values);
        ind.id = insertId;
        return ind;
    }

    /**
     * Same plain-insert pattern as createPreferredIndustry: the object is updated with its new _id
     * and returned, and calling it twice for one city stores two rows.
     */
    public PreferredCityModel createPreferredCity(PreferredCityModel city) {

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CITY_NAME, city.name);
        values.put(IS_PREFERRED,city.isPreferred);
        values.put(CITY_ID,city.city_id);

        // now _id of the row
        long insertId = database.insert(TABLE_PREFERRED_CITIES, null,
                values);
        city.id = insertId;
        return city;
    }

    /**
     * Reads every preferred-industry row, whatever its is_preferred flag, so callers must filter
     * on that flag themselves.
     */
    public List<IndustryModel> getAllPreferredIndustries(){
        SQLiteDatabase database = this.getReadableDatabase();
        List<IndustryModel> industries = new ArrayList<IndustryModel>();

        String sqlSelect = "SELECT * FROM "+TABLE_PREFERRED_INDUSTRIES;


        Cursor cursor = database.rawQuery(sqlSelect,null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            IndustryModel ind = cursorToIndustryModel(cursor);
            industries.add(ind);
            cursor.moveToNext();
        }
        cursor.close();
        return industries;
    }

    /**
     * Returns all preferred-city rows, including those whose is_preferred flag is off.
     */
    public List<PreferredCityModel> getAllPreferredCities(){
        SQLiteDatabase database = this.getReadableDatabase();
        List<PreferredCityModel> cities = new ArrayList<PreferredCityModel>();

        String sqlSelect = "SELECT * FROM "+TABLE_PREFERRED_CITIES;


        Cursor cursor = database.rawQuery(sqlSelect,null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            PreferredCityModel city = cursorToPreferredCityModel(cursor);
            cities.add(city);
            cursor.moveToNext();
        }
        cursor.close();
        return cities;
    }


    /**
     * Deletes only after isInFavourites confirms a row exists; the delete removes every favourites
     * row carrying this advert id and prints how many rows went.
     */
    public void removeFavourite(Long advertId){


        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ADVERT_ID, advertId);
        if (isInFavourites(advertId)){
            int res = database.delete(TABLE_FAVOURITES,ADVERT_ID+" = "+advertId, null);
            System.out.println(res);
        }


    }

    /**
     * Returns null when the advert is already a favourite. Otherwise it inserts a row and returns
     * the model read back by its new _id, so a null result tells the caller that nothing was
     * added.
     */
    public FavouritesModel createFavourite(Long advertId) {

        FavouritesModel newFavourite = null;
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ADVERT_ID, advertId);
        if (!isInFavourites(advertId)){
            long insertId = database.insert(TABLE_FAVOURITES, null,
                    values);
            String sqlSelect = "SELECT * FROM "+TABLE_FAVOURITES +" WHERE "+COLUMN_ID+"="+insertId;


            Cursor cursor = database.rawQuery(sqlSelect,null);
            cursor.moveToFirst();

            newFavourite = cursorToFavourite(cursor);
            cursor.close();
        }

        return newFavourite;
    }

    /**
     * Scans all matching rows and keeps only the last one converted; the result is true when at
     * least one row exists for this advert id.
     */
    public boolean isInFavourites(Long advertId){

        SQLiteDatabase database = this.getReadableDatabase();
        String sqlSelect = "SELECT * FROM "+TABLE_FAVOURITES +" WHERE "+ADVERT_ID+"="+advertId;


        Cursor cursor = database.rawQuery(sqlSelect,null);
        cursor.moveToFirst();
        FavouritesModel newFavouritesModel = null;
        while (!cursor.isAfterLast()) {
            newFavouritesModel = cursorToFavourite(cursor);
            cursor.moveToNext();
        }
        cursor.close();

        return newFavouritesModel != null;
    }

    /**
     * Reads position 0 as the local _id and position 1 as the advert id, matching the two-column
     * favourites table.
     */
    public FavouritesModel cursorToFavourite(Cursor cursor){
        FavouritesModel fav = new FavouritesModel();
        fav.id=cursor.getLong(0);
        fav.advert_id=cursor.getLong(1);
        return  fav;
    }

    /**
     * Three-table join: each row holds 19 advert columns, then 12 city columns, then 2 favourites
     * columns (33 in all), so cursorToAdvertModel still finds the city name at index 21. Sorting
     * is by text comparison of activeTo, in descending order.
     */
    public List<AdvertModel> getAllFavourites(){

        List<AdvertModel> result = new ArrayList<AdvertModel>();

        SQLiteDatabase database = this.getReadableDatabase();
        String sqlSelect = "SELECT * FROM "+TABLE_ADVERTMODEL+","+TABLE_CITY+","+TABLE_FAVOURITES+" WHERE "+TABLE_ADVERTMODEL+"."+CITY+" = "+TABLE_CITY+"."+CITY_ID +" AND "+TABLE_ADVERTMODEL+"."+ADVERT_ID_DB+"="+TABLE_FAVOURITES+"."+ADVERT_ID+" ORDER BY "+ACTIVETO+" DESC";


        Cursor cursor = database.rawQuery(sqlSelect,null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AdvertModel advert = cursorToAdvertModel(cursor);
            result.add(advert);
            cursor.moveToNext();
        }
        cursor.close();



        return result;
    }



    /**
     * Upsert keyed by cityId. The insert branch converts the counters with String.valueOf before
     * storing them, while updateCity stores the model's values as they are.
     */
    public CityModel createCityModel(CityModel cityModel) {


        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CITY_ID, cityModel.cityId);
        values.put(CITY_NAME, cityModel.name);
        values.put(BOUNDS_NE_LAT,cityModel.bounds_ne_lat);
        values.put(BOUNDS_NE_LNG,cityModel.bounds_ne_lng);
        values.put(BOUNDS_SW_LAT,cityModel.bounds_sw_lat);
        values.put(BOUNDS_SW_LNG,cityModel.bounds_sw_lng);
        values.put(NUM_ADVERTS, String.valueOf(cityModel.numAdverts));
        values.put(NUM_PRAKSA, String.valueOf(cityModel.numPraksa));
        values.put(NUM_VOL, String.valueOf(cityModel.numVol));
        values.put(NUM_OBUKA, String.valueOf(cityModel.numObuka));
        values.put(NUM_SAMOVRAB, String.valueOf(cityModel.numSamovrab));

        // cityId is a long, so it is inlined unquoted into the SQL, for example WHERE cityId=5.
        String selectQuery = "SELECT  * FROM " + TABLE_CITY + " WHERE " + CITY_ID + "=" + cityModel.cityId;
        // now _id of the row
        long insertId = -1;
        Cursor cursor = null;
        CityModel newCityModel = null ;
        // A zero result from updateCity means no row carries this cityId yet, so a new row is
        // inserted and read back by its local _id.
        if (updateCity(cityModel) == 0) {
            // insert row
            insertId  = database.insert(TABLE_CITY, null,
                    values);
            String sqlSelect = "SELECT  * FROM " + TABLE_CITY + " WHERE " + COLUMN_ID + "=" + insertId;
            cursor = database.rawQuery(sqlSelect, null);
            cursor.moveToFirst();
            newCityModel = cursorToCityModel(cursor);
            cursor.close();


        } else {
            Cursor c1 = database.rawQuery (selectQuery, null);
            c1.moveToFirst();
            newCityModel = cursorToCityModel(c1);
            c1.close();
        }


        return newCityModel;



    }

    /**
     * Overwrites the name, bounds and counters of every city row whose cityId matches; the
     * returned row count is what createCityModel uses to choose between update and insert.
     */
    public int updateCity(CityModel cityModel) {

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CITY_ID, cityModel.cityId);
        values.put(CITY_NAME, cityModel.name);
        values.put(BOUNDS_NE_LAT,cityModel.bounds_ne_lat);
        values.put(BOUNDS_NE_LNG,cityModel.bounds_ne_lng);
        values.put(BOUNDS_SW_LAT,cityModel.bounds_sw_lat);
        values.put(BOUNDS_SW_LNG,cityModel.bounds_sw_lng);
        values.put(NUM_ADVERTS, cityModel.numAdverts);
        values.put(NUM_PRAKSA, cityModel.numPraksa);
        values.put(NUM_VOL, cityModel.numVol);
        values.put(NUM_OBUKA, cityModel.numObuka);
        values.put(NUM_SAMOVRAB, cityModel.numSamovrab);

        int result = database.update(TABLE_CITY, values, CITY_ID + " = ?",
                new String[]{String.valueOf(cityModel.cityId)});

        return result;


    }

    /**
     * Reads positions 0 to 11 in the order of the cities create statement, and parses cityId from
     * text into a long through getLong.
     */
    private CityModel cursorToCityModel(Cursor cursor) {
        CityModel cityModel = new CityModel();

        cityModel.id=cursor.getLong(0);
        cityModel.cityId=cursor.getLong(1);
        cityModel.name=cursor.getString(2);
        cityModel.bounds_ne_lat=cursor.getString(3);
        cityModel.bounds_ne_lng=cursor.getString(4);
        cityModel.bounds_sw_lat=cursor.getString(5);
        cityModel.bounds_sw_lng=cursor.getString(6);
        cityModel.numAdverts=cursor.getString(7);
        cityModel.numPraksa=cursor.getString(8);
        cityModel.numVol=cursor.getString(9);
        cityModel.numObuka=cursor.getString(10);
        cityModel.numSamovrab=cursor.getString(11);

        return cityModel;

    }

    /**
     * The positions follow the preferred-industries table: _id, industry name, is_preferred flag,
     * industry_id.
     */
    private IndustryModel cursorToIndustryModel(Cursor cursor){
        IndustryModel ind = new IndustryModel();
        ind.id = cursor.getLong(0);
        ind.name = cursor.getString(1);
        ind.isPreferred = cursor.getInt(2);
        ind.industry_id = cursor.getInt(3);

        return ind;

    }

    /**
     * The positions follow the preferred-cities table: _id, name, is_preferred flag, cityId.
     */
    private PreferredCityModel cursorToPreferredCityModel(Cursor cursor){
        PreferredCityModel prefCity = new PreferredCityModel();
        prefCity.id = cursor.getLong(0);
        prefCity.name = cursor.getString(1);
        prefCity.isPreferred = cursor.getInt(2);
        prefCity.city_id = cursor.getInt(3);

        return prefCity;

    }

    /**
     * Takes the last city row whose cityId matches and returns the midpoint of its bounding box.
     * For example, NE corner (42.05, 21.55) and SW corner (41.95, 21.35) give the centre (42.0,
     * 21.45). The coordinates go through float, so only about seven significant digits survive.
     */
    public LatLng getCityCenter(String city_id){

        SQLiteDatabase database = this.getReadableDatabase();
        String sqlSelect = "SELECT * FROM "+TABLE_CITY +" WHERE "+CITY_ID+"=?";


        Cursor cursor = database.rawQuery(sqlSelect,new String[]{String.valueOf(city_id)});
        cursor.moveToFirst();
        CityModel cm = null;
        while (!cursor.isAfterLast()) {
            cm = cursorToCityModel(cursor);
            cursor.moveToNext();
        }
        cursor.close();


        float centerLat,centerLng;
        float bounds_ne_lat =  Float.parseFloat(cm.bounds_ne_lat );
        float bounds_sw_lat= Float.parseFloat(cm.bounds_sw_lat);
        float bounds_ne_lng= Float.parseFloat(cm.bounds_ne_lng);
        float bounds_sw_lng= Float.parseFloat(cm.bounds_sw_lng);

        centerLat = (bounds_ne_lat +bounds_sw_lat)/2.0f;
        centerLng = (bounds_ne_lng +bounds_sw_lng)/2.0f;

        LatLng latlng = new LatLng(centerLat,centerLng);
        return latlng;
    }

    /**
     * Returns the whole CityModel rather than just its id: the last row whose name matches
     * exactly, or null when none does.
     */
    public CityModel getCityIdByCityName(String cityName){

        SQLiteDatabase database = this.getReadableDatabase();
        String sqlSelect = "SELECT * FROM "+TABLE_CITY +" WHERE "+CITY_NAME+"=?";


        Cursor cursor = database.rawQuery(sqlSelect,new String[]{String.valueOf(cityName)});
        cursor.moveToFirst();
        CityModel cm = null;
        while (!cursor.isAfterLast()) {
            cm = cursorToCityModel(cursor);
            cursor.moveToNext();
        }
        cursor.close();


        return cm;

    }

    /**
     * Looks up by the server cityId bound as text and returns the last matching row, or null when
     * none matches.
     */
    public CityModel getCityById(String cityId){

        SQLiteDatabase database = this.getReadableDatabase();
        String sqlSelect = "SELECT * FROM "+TABLE_CITY +" WHERE "+CITY_ID+"=?";


        Cursor cursor = database.rawQuery(sqlSelect,new String[]{String.valueOf(cityId)});
        cursor.moveToFirst();
        CityModel cm = null;
        while (!cursor.isAfterLast()) {
            cm = cursorToCityModel(cursor);
            cursor.moveToNext();
        }
        cursor.close();


        return cm;

    }

    /**
     * Positions 1 and 2 hold skill_id then advert_id, following the skills create statement;
     * advert_id is read as a string even though the column is declared integer.
     */
    private AdvertSkill cursorToAdvertSkill(Cursor cursor) {
        AdvertSkill skill = new AdvertSkill();

        skill.id=cursor.getLong(0);
        skill.skill_id=cursor.getLong(1);
        skill.advert_id=cursor.getString(2);
        skill.skill_name=cursor.getString(3);
        skill.skill_level=cursor.getString(4);

        return skill;
    }

    /**
     * A null where clause deletes every row. Because the key is AUTOINCREMENT, SQLite keeps
     * counting from the highest _id ever used, so new rows get higher ids than the deleted ones.
     */
    public void deleteAllCities(){

        SQLiteDatabase database = this.getWritableDatabase();


        database.delete(TABLE_CITY,
                null, null);



    }

    /**
     * Removes every advert row; skills and favourites that refer to those adverts are cleared by
     * their own methods, not by this one.
     */
    public void deleteAllAdverts(){

        SQLiteDatabase database = this.getWritableDatabase();


        database.delete(TABLE_ADVERTMODEL,
                null, null);



    }

    public void deleteAllSkillAdverts(){

        SQLiteDatabase database = this.getWritableDatabase();


        database.delete(TABLE_ADVERTSKILLMODEL,
                null, null);



    }

    public void deleteAllFavourites(){

        SQLiteDatabase database = this.getWritableDatabase();


        database.delete(TABLE_FAVOURITES,
                null, null);



    }

    public void deleteAllCompanies(){

        SQLiteDatabase database = this.getWritableDatabase();


        database.delete(TABLE_COMPANYMODEL,
                null, null);



    }

    public void deleteAllPreferredCities(){

        SQLiteDatabase database = this.getWritableDatabase();


        database.delete(TABLE_PREFERRED_CITIES,
                null, null);



    }

    public void deleteAllPreferredIndustries(){

        SQLiteDatabase database = this.getWritableDatabase();


        database.delete(TABLE_PREFERRED_INDUSTRIES,
                null, null);



    }

    /**
     * Clears cities, adverts, skills, favourites, companies and preferred cities in that order;
     * the preferred-industries table is left untouched by this method.
     */
    public void deleteAll(){
        deleteAllCities();
        deleteAllAdverts();
        deleteAllSkillAdverts();
        deleteAllFavourites();
        deleteAllCompanies();
        deleteAllPreferredCities();

    }

    /**
     * Changes only the five counters of the city whose cityId matches, leaving its name and bounds
     * as they are. The numbers are stored as strings, for example 12 becomes "12". Returns the
     * number of rows changed, which is 0 when the city is not stored.
     */
    public int updateCityModelByNumAdverts(long cityId, int numAdvert,int numPraksa,int numVol,int numObuka,int numSamovrab) {

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(NUM_ADVERTS, String.valueOf(numAdvert));
        values.put(NUM_PRAKSA, String.valueOf(numPraksa));
        values.put(NUM_VOL, String.valueOf(numVol));
        values.put(NUM_OBUKA, String.valueOf(numObuka));
        values.put(NUM_SAMOVRAB, String.valueOf(numSamovrab));


        int result = database.update(TABLE_CITY, values, CITY_ID + " = ?",
                new String[]{String.valueOf(cityId)});

        return result;

    }

    /**
     * Despite the method name, adverts are sorted by the text value of activeFrom in descending
     * order, not by views; the join to cities again drops adverts without a matching city.
     */
    public List<AdvertModel> getAllAdvertsMostPopular(){
        SQLiteDatabase database = this.getReadableDatabase();
        List<AdvertModel> adverts = new ArrayList<AdvertModel>();
        String sqlSelect = "SELECT * FROM "+TABLE_ADVERTMODEL+","+TABLE_CITY + " WHERE " + TABLE_ADVERTMODEL + "."+CITY+" = "+TABLE_CITY+"."+CITY_ID+" ORDER BY "+ACTIVEFROM+" DESC";


        Cursor cursor = database.rawQuery(sqlSelect,null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            AdvertModel advert = cursorToAdvertModel(cursor);
            adverts.add(advert);
            cursor.moveToNext();
        }
        cursor.close();
        return adverts;
    }

    /**
     * Same activeFrom ordering and city join as getAllAdvertsMostPopular, limited to adverts whose
     * type equals the argument.
     */
    public List<AdvertModel> getAllAdvertMostPopularByType(String type){
        SQLiteDatabase database = this.getReadableDatabase();
        List<AdvertModel> adverts = new ArrayList<AdvertModel>();
        String sqlSelect = "SELECT * FROM "+TABLE_ADVERTMODEL+","+TABLE_CITY + " WHERE " + TABLE_ADVERTMODEL + "."+TYPE_ADVERT+" = ? AND "+TABLE_ADVERTMODEL+"."+CITY+ " = "+TABLE_CITY+"."+CITY_ID+" ORDER BY "+ACTIVEFROM+" DESC";


        Cursor cursor = database.rawQuery(sqlSelect,new String[]{String.valueOf(type)});
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            AdvertModel advert = cursorToAdvertModel(cursor);
            adverts.add(advert);
            cursor.moveToNext();
        }
        cursor.close();
        return adverts;
    }

}
