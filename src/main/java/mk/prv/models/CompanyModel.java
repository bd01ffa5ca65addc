/*
 * Holds one company's data in public fields, with its coordinates and advert count kept as
 * strings.
 */
package mk.prv.models;

public class CompanyModel {
	public long id;
	public String company_id;
	public String name;
	public String description;
	public String email;
	public String webpage;
	public String logo;
	public String latitude;
	public String longitude;
	public String industry;
	public String city;
	public String numAdverts;
}
