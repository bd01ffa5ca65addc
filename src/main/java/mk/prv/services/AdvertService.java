/*
 * Declares the Retrofit calls for adverts: the advert list, favourites and how to change them, a
 * single advert by id, and a total count of work positions. Each method returns void and delivers
 * the parsed JSON reply to its callback. The form-encoded POSTs send the token and the advert id
 * as body fields, while the GETs put their values in the query string.
 */
package mk.prv.services;

import mk.prv.dto.AdvertReducedDto;
import mk.prv.dto.JsonResult;
import mk.prv.dto.TotalWorkPositions;
import mk.prv.models.AdvertModel;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface AdvertService {

    /**
     * Along with the token, the list request sends the registration id as a query parameter.
     */
    @GET("/mobile/webapp2/padverts")
    void getAdverts(@Query("token") String token, @Query("regId") String regId, Callback<AdvertReducedDto[]> callback);
    
    @FormUrlEncoded
	@POST("/mobile/userprofilecontroller/setfavourite")
	void setfavourite(@Field("token") String token, @Field("advertId") Long advertId, Callback<JsonResult> callback);
    
    @FormUrlEncoded
	@POST("/mobile/userprofilecontroller/removefavourite")
	void removefavourite(@Field("token") String token, @Field("advertId") Long advertId, Callback<JsonResult> callback);
    
    @GET("/mobile/webapp2/favourites")
    void getFavourites(@Query("token") String token, Callback<AdvertReducedDto[]> callback);
    
    @GET("/mobile/webapp2/advert")
    void getAdvertById(@Query("id") Long id, @Query("token") String token, Callback<AdvertModel> callback);

    @GET("/mobile/totalWorkPositions")
    void getTotalWorkPositions(Callback<TotalWorkPositions> callback);
}
