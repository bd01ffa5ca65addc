package mk.prv.models;

import java.io.Serializable;

/**
 * A skill an advert asks for. Skills order by level ("1" low to "3" high), so a reverse sort puts
 * the highest level first.
 */
public class AdvertSkill implements Serializable, Comparable<AdvertSkill> {
	public long id;
	public long skill_id;
	public String advert_id;
	public String skill_name;
	public String skill_level;

	@Override
	public int compareTo(AdvertSkill other) {
		return skill_level.compareTo(other.skill_level);
	}
}
