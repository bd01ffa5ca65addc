/*
 * Base activity that, during onCreate, fills protected service fields for subclasses: three are
 * REST clients built by the adapter returned from PrvMkRestAdapter.adapter(), one is a local user
 * persistence service. These fields stay null until super.onCreate runs, so subclasses must call
 * it before using them.
 */
package mk.prv;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import mk.prv.restadapter.PrvMkRestAdapter;
import mk.prv.services.AdvertService;
import mk.prv.services.LoginService;
import mk.prv.services.UserPersistenceService;
import mk.prv.services.UserService;

public class ServiceInjectedFragmentActivity extends FragmentActivity {

	protected LoginService loginService;
	protected UserPersistenceService userPersistenceService;
	protected AdvertService advertService;
	protected UserService userService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginService = PrvMkRestAdapter.adapter().create(LoginService.class);
		// Unlike the REST clients, this service is constructed directly with the activity as its
		// argument.
		userPersistenceService = new UserPersistenceService(this);
		advertService = PrvMkRestAdapter.adapter().create(AdvertService.class);
		userService = PrvMkRestAdapter.adapter().create(UserService.class);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
