/*
 * Stores one user's token and profile fields in the activity's private preferences and reads them
 * back as a profile entity. A stored token marks a signed-in user: get returns null while the
 * token is absent, and signout clears every key, token included. save writes synchronously with
 * commit and then rereads through get, so the entity it returns is built anew from the stored
 * values.
 */
package mk.prv.services;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import mk.prv.dto.UserProfileEntity;

public class UserPersistenceService {

	SharedPreferences prefs;

	/**
	 * getPreferences is scoped to the activity's class, so only that activity class sees these
	 * values, including the same "token" key that PrvmkShared uses.
	 */
	public UserPersistenceService(Activity activity) {
		prefs = activity.getPreferences(Context.MODE_PRIVATE);
	}

	/**
	 * Writing a null token removes the key, so in that case save returns null.
	 */
	public UserProfileEntity save(String token, UserProfileEntity entity){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("token", token);
		editor.putLong("id", entity.id);
		editor.putString("name", entity.name);
		editor.putString("surname", entity.surname);
		editor.putString("city", entity.city);
		editor.putLong("cityId", entity.cityId);
		editor.putString("address", entity.address);
		editor.putString("mail", entity.mail);
		editor.commit();
		UserProfileEntity current = get();
		return  current;
		
	}

	public UserProfileEntity get(){
		UserProfileEntity entity = new UserProfileEntity();
		String token = prefs.getString("token", null);
		if(token == null){
			return null;
		}
		// A field that was never stored reads back as an empty string, and the ids read back as 0.
		entity.name = prefs.getString("name", "");
		entity.surname = prefs.getString("surname", "");
        entity.id = prefs.getLong("id", 0);
        entity.city = prefs.getString("city", "");
        entity.cityId = prefs.getLong("cityId", 0);
        entity.address = prefs.getString("address", "");
        entity.mail = prefs.getString("mail", "");
		
		return entity;
		
	}

	public void signout(){
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
	}

	
	
}
