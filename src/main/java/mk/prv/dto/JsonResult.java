/*
 * Holds a status code; FAIL and OK name its two known values, and the boxed field may be null.
 */
package mk.prv.dto;

public class JsonResult {
    public static final int FAIL = 0;
    public static final int OK = 1;
    public Integer status;
}
