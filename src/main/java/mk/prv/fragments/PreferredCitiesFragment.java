/*
 * Lists cities with a preference check box for a logged-in user and saves each toggle right away.
 * The host activity acts as the DataProvider. onCreateView asks it for the cities and builds the
 * list in the success callback. Each row tap sends setPreferredCity. After at least one successful
 * save, onDestroy asks the host to refetch adverts.
 */
package mk.prv.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;

import mk.prv.LoggedActivity;
import mk.prv.R;
import mk.prv.adapters.PreferredCityModelAdapter;
import mk.prv.delegates.DataProvider;
import mk.prv.dto.JsonResult;
import mk.prv.models.PreferredCityModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PreferredCitiesFragment extends Fragment {
	PreferredCityModelAdapter adapter = null;
	List<PreferredCityModel> allCities = null;
	ListView lstCities;
	private DataProvider dataProvider;
	private Context context;
	Button btnSavePreferredCities;
	private Boolean hasChanged = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The host must be a LoggedActivity, or the cast throws ClassCastException. Its context is
	 * kept for toasts and for the adapter.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		dataProvider = (LoggedActivity) activity;
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View result = inflater.inflate(R.layout.preferred_cities_fragment,
				container, false);
		// Loading is asynchronous. The view is returned empty, and the list is attached to result
		// later in success; on failure a toast shows the error.
		dataProvider.getPreferredCities(new Callback<PreferredCityModel[]>() {
			
			@Override
			public void success(PreferredCityModel[] cities, Response response) {
				// Arrays.asList keeps the array's fixed size, so rows are changed only through
				// their fields.
				allCities = Arrays.asList(cities);
				adapter = new PreferredCityModelAdapter(context
						.getApplicationContext(), R.layout.list_item_pref_city,
						allCities);
				lstCities = (ListView) result.findViewById(R.id.lstCities);
				lstCities.setAdapter(adapter);
				lstCities.setCacheColorHint(Color.parseColor("#2c2c2c"));
				lstCities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						CheckBox ch = (CheckBox) view.findViewById(R.id.chkCheckPref);
						// Each row's tag holds its city id as text, which is parsed into a Long.
						final Long cityId = Long.parseLong(view.getTag().toString());

						ch.toggle();
						// The model, the adapter and the server request all take the new check
						// state: 1 for checked and 0 for unchecked.
						allCities.get(position).isPreferred = ch.isChecked() ? 1 : 0;
						
						adapter.lstPreferredCities = allCities;
						adapter.notifyDataSetChanged();
						dataProvider.setPreferredCity(cityId, !ch.isChecked() ? 0 : 1, new Callback<JsonResult>() {
							
							@Override
							public void success(JsonResult jsonResult,
									Response response) {
								// Only a successful save marks the list as changed.
								hasChanged = true;								
							}
							
							@Override
							public void failure(RetrofitError error) {
								Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
							}
						});
						
					}
				});
				
			}
			
			@Override
			public void failure(RetrofitError error) {
				Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
			}
		});
					
		
		return result;	
	}

	public void initButtons() {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Refetches adverts at most once per fragment and then clears the flag.
		if(hasChanged)
			dataProvider.refetchAdverts();
		hasChanged = false;
	}
}
