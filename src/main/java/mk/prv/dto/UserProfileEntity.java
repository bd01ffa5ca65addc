/*
 * User profile holder. Its numeric fields are primitives, so unset values read as 0 rather than
 * null, and the city is kept both as cityId and as a name.
 */
package mk.prv.dto;

public class UserProfileEntity {
    public long id;
    public String name;
    public String surname;
    public String address;
    public String picture;
    public String mail;
    public double longitude;
    public double latitude;
    public long cityId;
    public String city;
    public String token;
}
