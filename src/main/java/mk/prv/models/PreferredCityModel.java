package mk.prv.models;

/**
 * A city and whether the user prefers it (isPreferred 1) or not (0). id is the server's city id
 * when read from the server and the local row id when read from the database, where the server's
 * id is kept in city_id.
 */
public class PreferredCityModel {
	public long id;
	public String name;
	public int isPreferred;
	public int city_id;

	public PreferredCityModel() {
	}

	public PreferredCityModel(String name, Integer isPreferred, Integer id) {
		this.name = name;
		this.isPreferred = isPreferred;
		this.city_id = id;
	}
}
