package mk.prv.restadapter;

import retrofit.RestAdapter;

public class PrvMkRestAdapter {
    private static RestAdapter retrofit = null;
	
	/**
	 * Built on the first call and reused afterwards. Service paths are appended to this endpoint.
	 */
	public static RestAdapter adapter(){
        if (retrofit!=null)
            return retrofit;
        else {
            retrofit = new RestAdapter.Builder().setEndpoint("https://api.example").build();
            return retrofit;
        }
	}
}
