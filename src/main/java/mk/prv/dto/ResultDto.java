/*
 * Validation outcome with an optional token; the one-argument constructor leaves token null.
 */
package mk.prv.dto;

public class ResultDto {
    public String token;
    public Boolean validated;

    public ResultDto(Boolean validated){
        this.validated = validated;
    }

    public ResultDto(Boolean validated, String token) {
        this.validated = validated;
        this.token = token;
    }
}
