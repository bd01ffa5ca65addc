/*
 * Bundles a user profile with a status flag and a token; the Boolean status can be null.
 */
package mk.prv.dto;

public class UserDetailsResult {
    public Boolean status;
    public UserProfileEntity profile;
    public String token;
}
