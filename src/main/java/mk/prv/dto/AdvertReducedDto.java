package mk.prv.dto;

/**
 * Short form of an advert for the list screens: type is the category code 1 to 5, field the
 * industry and deadline the last day it is active.
 */
public class AdvertReducedDto {
	private Long id;
	private Integer type;
	private int views;
	private String title;
	private String field;
	private String city;
	private String deadline;

	public Long getId() {
		return id;
	}

	public Integer getType() {
		return type;
	}

	public int getViews() {
		return views;
	}

	public String getTitle() {
		return title;
	}

	public String getField() {
		return field;
	}

	public String getCity() {
		return city;
	}

	public String getDeadline() {
		return deadline;
	}
}
