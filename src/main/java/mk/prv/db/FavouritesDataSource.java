/*
 * Keeps favourite adverts in the SQLite "favourites" table and assembles full favourite adverts
 * from it. After open(), a favourite is inserted and read back, or all favourites are listed.
 * getMyFavouriteAdverts joins favourites to stored adverts and then fills each advert's skills
 * with one extra query per advert. It reuses the positional mappers of AdvertModelDataSource and
 * AdvertSkillsDataSource, so it depends on their column orders.
 */
package mk.prv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import mk.prv.models.AdvertModel;
import mk.prv.models.AdvertSkill;
import mk.prv.models.FavouritesModel;

public class FavouritesDataSource {

	// Database fields
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	private String[] allColumns = { "_id",
			"advert_id" };

	public FavouritesDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public FavouritesModel createFavouriteAdvert(FavouritesModel favourite) {
		ContentValues values = new ContentValues();
		// _id comes from the model. A duplicate id makes the insert fail and the read-back find no
		// row.
		values.put("_id", favourite.id);
		values.put("advert_id", favourite.advert_id);

		long insertId = database.insert("favourites", null,
				values);
		Cursor cursor = database.query("favourites",
				allColumns, "_id" + "=" + insertId, null,
				null, null, null);
		cursor.moveToFirst();
		FavouritesModel resultFavouritesModel = cursorToFavourites(cursor);
		cursor.close();
		return resultFavouritesModel;
	}

	public void deleteAdvert(AdvertSkill advertSkill) {
		long id = advertSkill.id;
		database.delete("advertskills",
				"_id" + "=" + id, null);
	}

	public List<FavouritesModel> getAllFavourites() {
		List<FavouritesModel> favourites = new ArrayList<FavouritesModel>();

		Cursor cursor = database.query("favourites",
				allColumns, null, null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			FavouritesModel favourite = cursorToFavourites(cursor);
			favourites.add(favourite);
			cursor.moveToNext();
		}
		cursor.close();
		return favourites;
	}

	public List<AdvertModel> getMyFavouriteAdverts() {
		List<AdvertModel> result = new ArrayList<AdvertModel>();

		// b.* must yield the adverts columns in the order cursorToAdvertModel expects. A
		// favourites row listed twice for one advert returns that advert twice.
		String rawQuery = "SELECT b.* FROM adverts b INNER JOIN favourites f ON b.advert_id_db=f.advert_id";
		Cursor cursor = database.rawQuery(rawQuery, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			AdvertModel advert = AdvertModelDataSource
					.cursorToAdvertModel(cursor);

			// Listing advertskills first puts its columns at indexes 0 to 4, which is where
			// cursorToAdvertSkill reads them. The joined adverts columns come after and are not
			// read. An advert with id 7 binds "7" to the placeholder.
			String rawQueryForSkills = "SELECT * FROM advertskills a INNER JOIN adverts b ON a.advert_id=b.advert_id_db WHERE b._id=?";
			Cursor cursorSkills = database.rawQuery(rawQueryForSkills, new String[] { String.valueOf(advert.id) });
			cursorSkills.moveToFirst();
			while (!cursorSkills.isAfterLast()) {
				AdvertSkill skill = AdvertSkillsDataSource
						.cursorToAdvertSkill(cursorSkills);
				advert.skills.add(skill);
				cursorSkills.moveToNext();
			}
			cursorSkills.close();
			result.add(advert);
			cursor.moveToNext();
		}
		cursor.close();

		return result;
	}

	/**
	 * advert_id is read as a long here, while adverts keep it as the string column advert_id_db.
	 * The join above relies on SQLite comparing them.
	 */
	private FavouritesModel cursorToFavourites(Cursor cursor) {
		FavouritesModel favourite = new FavouritesModel();

		favourite.id = cursor.getLong(0);
		favourite.advert_id = cursor.getLong(1);

		return favourite;
	}
}
