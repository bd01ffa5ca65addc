/*
 * Declares the Retrofit calls for a user's preferred industries and cities. Every call is a
 * form-encoded POST that sends the token, plus an id for the setters, and hands the parsed reply
 * to its callback. Industries are added and removed through separate calls. A city is switched by
 * a single call whose active field carries the state as an int.
 */
package mk.prv.services;

import mk.prv.dto.JsonResult;
import mk.prv.dto.ResultDto;
import mk.prv.models.IndustryModel;
import mk.prv.models.PreferredCityModel;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface UserService {

    @FormUrlEncoded
    @POST("/mobile/preferredindustries")
    void getPreferredIndustries(@Field("token") String token, Callback<IndustryModel[]> callback);

    @FormUrlEncoded
    @POST("/mobile/setuserindustry")
    void setIndustryPreferred(@Field("token") String token, @Field("indId") Long indId, Callback<ResultDto> callback);

    @FormUrlEncoded
    @POST("/mobile/removeuserindustry")
    void removeIndustryPreferred(@Field("token") String token, @Field("indId") Long indId, Callback<ResultDto> callback);

    @FormUrlEncoded
    @POST("/mobile/getAllWithPreferredCities")
    void getPreferredCities(@Field("token") String token, Callback<PreferredCityModel[]> callback);

    @FormUrlEncoded
    @POST("/mobile/setCity")
    void preferredCity(@Field("token") String token, @Field("cityId") Long cityId, @Field("active") int active, Callback<JsonResult> callback);

}
