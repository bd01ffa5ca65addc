package mk.prv.restadapter;

import retrofit.RestAdapter;

public class PrvMkRestAdapter {
    private static RestAdapter retrofit = null;
	
	/**
	 * Built on the first call and reused afterwards. Service paths are appended to this endpoint,
	 * which the system property prv.server can replace.
	 */
	public static RestAdapter adapter(){
        if (retrofit!=null)
            return retrofit;
        else {
            retrofit = new RestAdapter.Builder().setEndpoint(System.getProperty("prv.server", "https://api.example")).build();
            return retrofit;
        }
	}
}
