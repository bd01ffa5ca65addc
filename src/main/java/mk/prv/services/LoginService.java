/*
 * Declares one Retrofit call that posts the username and password as form fields and hands the
 * parsed user details to the callback.
 */
package mk.prv.services;

import mk.prv.dto.UserDetailsResult;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface LoginService {
	
    @FormUrlEncoded
	@POST("/mobile/webapp2/login")
	void login(@Field("username") String username, @Field("password") String password, Callback<UserDetailsResult> callback);

}
