/*
 * Stores advert skills in the SQLite "advertskills" table. After open(), it inserts a skill and
 * reads the stored row back, deletes a skill by row id, and lists all skills or only those of one
 * advert. The static mapper converts a cursor row by position and is reused by
 * FavouritesDataSource on a join.
 */
package mk.prv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import mk.prv.models.AdvertSkill;

public class AdvertSkillsDataSource {
	// Database fields
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	/**
	 * The order must match the indexes used in cursorToAdvertSkill.
	 */
	private String[] allColumns = { "_id",
			"skill_id",
			"advert_id",
			"skillname",
			"level" };

	public AdvertSkillsDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public AdvertSkill createAdvertSkill(AdvertSkill advertSkills) {
		ContentValues values = new ContentValues();
		// Unlike adverts, _id is taken from the model. An id that already exists makes the insert
		// return -1, so the read-back finds nothing.
		values.put("_id", advertSkills.id);
		values.put("skill_id", advertSkills.skill_id);
		values.put("advert_id", advertSkills.advert_id);
		values.put("skillname", advertSkills.skill_name);
		values.put("level", advertSkills.skill_level);

		long insertId = database.insert("advertskills",
				null, values);
		Cursor cursor = database.query("advertskills",
				allColumns, "_id" + "=" + insertId, null,
				null, null, null);
		cursor.moveToFirst();
		AdvertSkill newAdvertSkill = cursorToAdvertSkill(cursor);
		cursor.close();
		return newAdvertSkill;
	}

	/**
	 * Removes the row whose _id equals the skill's id. Other fields of the skill are ignored.
	 */
	public void deleteAdvert(AdvertSkill advertSkill) {
		long id = advertSkill.id;
		database.delete("advertskills",
				"_id" + "=" + id, null);
	}

	public List<AdvertSkill> getAllAdvertSkills() {
		List<AdvertSkill> skills = new ArrayList<AdvertSkill>();

		Cursor cursor = database.query("advertskills",
				allColumns, null, null, null, null, null);

		// On an empty result isAfterLast() is already true, so the loop is skipped and an empty
		// list comes back.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			AdvertSkill advertSkills = cursorToAdvertSkill(cursor);
			skills.add(advertSkills);
			cursor.moveToNext();
		}
		cursor.close();
		return skills;
	}

	public List<AdvertSkill> getAllAdvertSkills(Integer id) {
		List<AdvertSkill> skills = new ArrayList<AdvertSkill>();
		// The id is concatenated into the SQL: 42 gives "advert_id=42". A null id gives
		// "advert_id=null", which matches no row.
		String whereClause =  "advert_id"+"="+id;
		Cursor cursor = database.query("advertskills",
				allColumns, whereClause, null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			AdvertSkill advertSkills = cursorToAdvertSkill(cursor);
			skills.add(advertSkills);
			cursor.moveToNext();
		}
		cursor.close();
		return skills;
	}
	
	/**
	 * skill_id is read as a long, but advert_id is read as a string.
	 */
	public static AdvertSkill cursorToAdvertSkill(Cursor cursor) {
		AdvertSkill advertSkill = new AdvertSkill();
		
		advertSkill.id = cursor.getLong(0);
		advertSkill.skill_id = cursor.getLong(1);
		advertSkill.advert_id =	 cursor.getString(2);
		advertSkill.skill_name =  cursor.getString(3);
		advertSkill.skill_level  =  cursor.getString(4); 	
		
		return advertSkill;
	}
}
