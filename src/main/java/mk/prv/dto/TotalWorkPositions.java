package mk.prv.dto;

/**
 * The total of open work positions, read from {"sum": n}.
 */
public class TotalWorkPositions {
	private Integer sum;

	public Integer getSum() {
		return sum;
	}
}
