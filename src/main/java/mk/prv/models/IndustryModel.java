package mk.prv.models;

/**
 * An industry and whether the user prefers it (isPreferred 1) or not (0).
 */
public class IndustryModel {
	public long id;
	public String name;
	public int isPreferred;
	public int industry_id;
}
