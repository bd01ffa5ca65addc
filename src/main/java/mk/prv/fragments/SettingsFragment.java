/*
 * Builds the settings screen from the host's user details and wires its tappable rows: one opens
 * the preferred-industries screen, one fetches preferred cities through a task owned by the
 * LoggedActivity, and one signs the user out. The personalized-adverts checkbox starts from the
 * value in PrvmkShared and is written back only when the view is destroyed. initButtons depends on
 * the view fields bound in onCreateView, so it must run after them. The host must be a
 * LoggedActivity, which also serves as the DataProvider.
 */
package mk.prv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import mk.prv.LoggedActivity;
import mk.prv.R;
import mk.prv.application.C;
import mk.prv.delegates.DataProvider;
import mk.prv.dto.UserProfileEntity;
import mk.prv.sharedpref.PrvmkShared;
import mk.prv.utils.UserUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SettingsFragment extends Fragment {

	LinearLayout layCheckPersonalized = null;
	RelativeLayout layPreferredCities = null;
	LinearLayout laySignout = null;
	RelativeLayout layVestini = null;
	CheckBox chkPersonalized = null;
	DataProvider dataProvider;

	public SettingsFragment() {

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onAttach(android.app.Activity activity) {
		super.onAttach(activity);
		// The cast fails with ClassCastException unless the host is a LoggedActivity.
		dataProvider = (LoggedActivity)activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		
		View result = inflater.inflate(R.layout.settings_fragment, container,
				false);

		TextView lblImeIPrezime=(TextView)result.findViewById(R.id.lblImeIPrezime);
		
		TextView lblLicniPodatoci=(TextView)result.findViewById(R.id.lblLicniPodatoci);
		
		// Each of name, surname, address and city must be non-null, since concat on a null field
		// or with a null argument throws NullPointerException.
		UserProfileEntity user=dataProvider.getUserDetails();
		
		String imeIPrezime=user.name.concat(" ").concat(user.surname);
		
		layCheckPersonalized = (LinearLayout) result
				.findViewById(R.id.layCheckPersonalized);
		layPreferredCities = (RelativeLayout) result
				.findViewById(R.id.layPreferredCities);
		laySignout = (LinearLayout) result.findViewById(R.id.laySignout);
		chkPersonalized = (CheckBox) result.findViewById(R.id.chkPersonalized);

		layVestini=(RelativeLayout)result
				.findViewById(R.id.layVestini);
		
		lblImeIPrezime.setText(imeIPrezime);
		// trim drops the separator space when one part is empty, e.g. an empty address with city X
		// gives " X", which is shown as "X".
		lblLicniPodatoci.setText(user.address.concat(" ").concat(user.city).trim());
		
		initButtons();

		return result;
	}
	
	public void initButtons(){

		chkPersonalized.setChecked(PrvmkShared
				.ArePersonalized(getActivity()));

		chkPersonalized.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				chkPersonalized.isChecked();

			}

		});
		
		layVestini.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dataProvider.setFragmentToActivity(C.PREFERRED_INDUSTRIES);
				
			}
		});

		layPreferredCities.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without connectivity only a long toast is shown and no task is created.
				// Otherwise the activity first makes a new task, which is then given its URL, then
				// the token parameter, and is executed last.
				if (UserUtils.checkConnectivity(getActivity())) {

					((LoggedActivity) getActivity())
							.instantiateNewTaskGetPreferredCities();
					((LoggedActivity) getActivity()).taskGetPreferredCities
							.setServiceURL(C.SERVICE_GET_PREFERRED_CITIES);
					BasicNameValuePair bnvToken = new BasicNameValuePair(
							"token",
							PrvmkShared
									.getToken(getActivity()));
					
					List<NameValuePair> inputParams = new ArrayList<NameValuePair>();
					inputParams.add(bnvToken);

					((LoggedActivity) getActivity()).taskGetPreferredCities
							.setInputParams(inputParams);
					((LoggedActivity) getActivity()).taskGetPreferredCities
							.execute("");
				} else {
					Toast.makeText(getActivity().getApplicationContext(),
							"Нема воспоставено Интернет конекција",
							Toast.LENGTH_LONG).show();
				}

			}
		});

		laySignout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				((LoggedActivity)getActivity()).instantiateNewUnregisterGCMTask();
				
				((LoggedActivity)getActivity()).taskUnregisterFromGCM.setServiceURL(C.SERVICE_UNREGISTER_GCM);			
				((LoggedActivity)getActivity()).taskUnregisterFromGCM.setContentType("urlencoded");
				((LoggedActivity)getActivity()).taskUnregisterFromGCM.setRequestType("POST");
				
				// Token and regId are read before PrvmkShared.signoutUser runs, so the unregister
				// request carries the values stored at click time.
				List<NameValuePair> params= new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("token", PrvmkShared.getToken(getActivity())));
				params.add(new BasicNameValuePair("regId", PrvmkShared.getRegId(getActivity())));
				
				((LoggedActivity)getActivity()).taskUnregisterFromGCM.inputParams=params;
				((LoggedActivity)getActivity()).taskUnregisterFromGCM.execute("");
				
				// Once the unregister request has been started, the user is signed out in
				// PrvmkShared, the login fragment is set and the host activity is finished.
				PrvmkShared.signoutUser(getActivity());
				((LoggedActivity) getActivity())
						.setFragment(C.LOGIN_FRAGMENT);
				
				dataProvider.finish();

			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {

		super.onResume();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The preference is saved here rather than in the click listener, so a change takes effect
		// once the view is torn down; the branch stores exactly chkPersonalized.isChecked().
		if (chkPersonalized.isChecked()) {
			PrvmkShared.setPersonalizedAdverts(getActivity(),
					true);
		} else {
			PrvmkShared.setPersonalizedAdverts(getActivity(),
					false);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
}
