/*
 * Stores adverts in the local SQLite "adverts" table through MySQLiteHelper. A caller constructs
 * the source, calls open() to get a writable database, and then inserts. Each insert reads its new
 * row back, so the returned model carries the _id that SQLite assigned. The static cursor mapper
 * is also used by FavouritesDataSource on joined query results.
 */
package mk.prv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import mk.prv.models.AdvertModel;

public class AdvertModelDataSource {

	// Database fields
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	/**
	 * The order matters: cursorToAdvertModel reads by position, so this list and that method must
	 * change together.
	 */
	private String[] allColumns = { "_id",
			"advert_id_db", "name",
			"type", "typeWorkingHours",
			"description", "views",
			"requiredInstructions",
			"instructions",
			"activeFrom", "activeTo",
			"industry", "company_id" };

	public AdvertModelDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	/**
	 * database stays null until this runs, so calling createAdvertModel first throws a
	 * NullPointerException.
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public AdvertModel createAdvertModel(AdvertModel advertModel) {
		ContentValues values = new ContentValues();

		// The model's advert_id goes into advert_id_db. _id is left out so that SQLite assigns it.
		values.put("advert_id_db",
				advertModel.advert_id);
		values.put("name", advertModel.name);
		values.put("type", advertModel.type);
		values.put("typeWorkingHours",
				advertModel.typeWorkingHours);
		values.put("description",
				advertModel.description);
		values.put("views", advertModel.views);
		values.put("requiredInstructions",
				advertModel.requiredInstructions);
		values.put("instructions",
				advertModel.instructions);
		values.put("activeFrom",
				advertModel.activeFrom);
		values.put("activeTo",
				advertModel.activeTo);
		values.put("industry",
				advertModel.industry);
		values.put("company_id",
				advertModel.company_id);

		// If the insert fails it returns -1. The read-back below then finds no row, and the cursor
		// reads fail.
		long insertId = database.insert("adverts", null,
				values);
		Cursor cursor = database.query("adverts",
				allColumns, "_id" + "=" + insertId, null,
				null, null, null);
		cursor.moveToFirst();
		AdvertModel newAdvertModel = cursorToAdvertModel(cursor);
		cursor.close();
		return newAdvertModel;
	}

	/**
	 * Reads by column index, so the cursor must list the 13 columns in allColumns order. Passing a
	 * cursor with any other layout maps values into the wrong fields.
	 */
	public static AdvertModel cursorToAdvertModel(Cursor cursor) {
		AdvertModel advertModel = new AdvertModel();
		advertModel.id = cursor.getLong(0);
		advertModel.advert_id = cursor.getString(1);
		advertModel.name = cursor.getString(2);
		advertModel.type = cursor.getString(3);
		advertModel.typeWorkingHours = cursor.getInt(4);
		advertModel.description = cursor.getString(5);
		advertModel.views = cursor.getInt(6);
		advertModel.requiredInstructions = cursor.getInt(7);
		advertModel.instructions = cursor.getString(8);
		advertModel.activeFrom = cursor.getString(9);
		advertModel.activeTo = cursor.getString(10);
		advertModel.industry = cursor.getString(11);
		advertModel.company_id = cursor.getString(12);
		return advertModel;
	}
	
	

}
