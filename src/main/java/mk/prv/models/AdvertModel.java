/*
 * Carries one advert in public fields with no checks. It is filled either one field at a time
 * after the empty constructor, or mostly at once through the long one. It is Serializable, like
 * the AdvertSkill objects its skills list holds, so an advert and its skills serialize together.
 */
package mk.prv.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One advert, as stored in the local database and as returned by the advert details service. The
 * company_* fields are filled only by the details service.
 */
public class AdvertModel implements Serializable {
	public long id;
	public String advert_id;
	public String name;
	public String type;
	public int typeWorkingHours;
	public String description;
	public int views;
	public int requiredInstructions;
	public String instructions;
	public String activeFrom;
	public String activeTo;
	public String industry;
	public String company_id;
	public String city;
	public String cityName;
	public String logo;
	public String numPositions;
	/**
	 * Kept as text; the details screen hides a salary of "0.0", as LoggedInJobsTest checks.
	 */
	public String salary;
	public String workingHoursPerDay;
	public String workingHoursPerWeek;
	public String workingPeriod;
	public String company_name;
	public String company_email;
	public String company_webpage;
	/**
	 * Starts as an empty list rather than null, so skills can be added without a check; neither
	 * constructor fills it.
	 */
	public List<AdvertSkill> skills = new ArrayList<AdvertSkill>();

	public AdvertModel() {
	}

	/**
	 * Sets every field but id, cityName, logo, company_name, company_email, company_webpage and
	 * skills, which keep 0, null or the empty list until set separately.
	 */
	public AdvertModel(String advert_id, String name, String type, int typeWorkingHours, String description, int views, int requiredInstructions,
			String instructions, String activeFrom, String activeTo, String industry, String company_id, String city, String numPositions,
			String salary, String workingHoursPerDay, String workingHoursPerWeek, String workingPeriod) {
		this.advert_id = advert_id;
		this.name = name;
		this.type = type;
		this.typeWorkingHours = typeWorkingHours;
		this.description = description;
		this.views = views;
		this.requiredInstructions = requiredInstructions;
		this.instructions = instructions;
		this.activeFrom = activeFrom;
		this.activeTo = activeTo;
		this.industry = industry;
		this.company_id = company_id;
		this.city = city;
		this.numPositions = numPositions;
		this.salary = salary;
		this.workingHoursPerDay = workingHoursPerDay;
		this.workingHoursPerWeek = workingHoursPerWeek;
		this.workingPeriod = workingPeriod;
	}
}
