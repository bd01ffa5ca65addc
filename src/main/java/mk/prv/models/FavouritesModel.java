/*
 * Pairs a row id with the long id of a favourite advert.
 */
package mk.prv.models;

public class FavouritesModel {
	public long id;
	public long advert_id;
}
