/*
 * Plain holder for one advert with public mutable fields. Salary, hours, dates and position count
 * are kept as strings, while id, advert_id, views and the two Integer fields are wrapper types
 * that can be null.
 */
package mk.prv.dto;

public class AdvertEntity {
    public Long id;
    public String name;
    public String company_id;
    public String type;
    public String description;
    public String instructions;
    public String activeFrom;
    public String activeTo;
    public String salary;
    public String workingHoursPerDay;
    public String workingHoursPerWeek;
    public String workingPeriod;
    public Integer typeWorkingHours;
    public String numPositions;
    public Long advert_id;
    public String industry;
    public String city;
    public String cityName;
    public String logo;
    public Integer views;
    public Integer requiredInstructions;
}
