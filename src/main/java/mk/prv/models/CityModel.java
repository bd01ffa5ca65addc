package mk.prv.models;

/**
 * A city with its bounding box and advert counts per type. Counts are kept as strings, as they are
 * stored in the database.
 */
public class CityModel {
	public long id;
	public Long cityId;
	public String name;
	public String bounds_ne_lat;
	public String bounds_ne_lng;
	public String bounds_sw_lat;
	public String bounds_sw_lng;
	public String numAdverts;
	public String numPraksa;
	public String numVol;
	public String numObuka;
	public String numSamovrab;

	public CityModel() {
	}

	public CityModel(Long cityId, String name, String bounds_ne_lat, String bounds_ne_lng, String bounds_sw_lat, String bounds_sw_lng,
			String numAdverts) {
		this.cityId = cityId;
		this.name = name;
		this.bounds_ne_lat = bounds_ne_lat;
		this.bounds_ne_lng = bounds_ne_lng;
		this.bounds_sw_lat = bounds_sw_lat;
		this.bounds_sw_lng = bounds_sw_lng;
		this.numAdverts = numAdverts;
	}
}
