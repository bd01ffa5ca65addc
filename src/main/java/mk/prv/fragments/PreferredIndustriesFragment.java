/*
 * Shows the list of industries fetched through the host's DataProvider and lets the user mark each
 * one as preferred. The list arrives asynchronously in the getPreferredIndustries callback, which
 * builds the adapter and the row-click handler; until then the inflated view has no adapter. A row
 * click toggles its checkbox, records the new flag on the shared model list and sends either
 * setPrefIndustry or removePrefIndustry for that industry's id.
 */
package mk.prv.fragments;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mk.prv.LoggedActivity;
import mk.prv.R;
import mk.prv.adapters.IndustryModelAdapter;
import mk.prv.delegates.DataProvider;
import mk.prv.dto.ResultDto;
import mk.prv.models.IndustryModel;
import mk.prv.sharedpref.PrvmkShared;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit.Callback;
import retrofit.RetrofitError;

public class PreferredIndustriesFragment extends Fragment {

	private DataProvider dataProvider = null;
	private Context context;
	IndustryModelAdapter adapter = null;
	ListView lstIndustries;
	Button btnSavePreferredIndustries;
	/**
	 * Filled only by the fetch callback; the adapter is given this same list, so the flags changed
	 * on click are what it redraws.
	 */
	List<IndustryModel> allIndustries = null;

	public PreferredIndustriesFragment() {

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onAttach(android.app.Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host does not implement DataProvider; the activity is
		// also kept as the Context used for toasts and for the adapter.
		dataProvider = (DataProvider) activity;
		context = activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.preferred_industries_fragment,
				container, false);

		// The request is asynchronous, so onCreateView returns the view before the list is filled;
		// a failed fetch shows the error message as a long toast and leaves the list without an
		// adapter.
		dataProvider
				.getPreferredIndustries(new Callback<IndustryModel[]>() {
					public void success(
							IndustryModel[] pref_ind,
							retrofit.client.Response response) {
						
						// Arrays.asList wraps the received array in a fixed-size list backed by
						// it, so setting isPreferred on an element later changes the same model
						// objects the adapter shows.
						allIndustries = Arrays.asList(pref_ind);
						adapter = new IndustryModelAdapter(
								context.getApplicationContext(),
								R.layout.list_item_pref_city, allIndustries);
						lstIndustries = (ListView) result
								.findViewById(R.id.lstIndustries);
						lstIndustries.setAdapter(adapter);
						lstIndustries.setCacheColorHint(Color
								.parseColor("#2c2c2c"));
						lstIndustries
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										CheckBox ch = (CheckBox) view
												.findViewById(R.id.chkCheckPrefInd);
										// The industry id comes from the row view's tag, parsed as
										// an int; a missing tag throws NullPointerException and a
										// non-numeric one NumberFormatException.
										int indId = Integer.parseInt(view
												.getTag().toString());

										// Toggling before any read makes every isChecked() below
										// return the state after the click, e.g. an unchecked row
										// becomes checked and is stored as isPreferred 1 with
										// active "1".
										ch.toggle();

										allIndustries.get(position).isPreferred = ch
												.isChecked() ? 1 : 0;

										adapter.lstPreferredIndustries = allIndustries;
										adapter.notifyDataSetChanged();

										List<NameValuePair> inputParams = new ArrayList<NameValuePair>();
										BasicNameValuePair bnvToken = new BasicNameValuePair(
												"token",
												PrvmkShared
														.getToken(getActivity()));
										BasicNameValuePair bnvCityId = new BasicNameValuePair(
												"indId",
												String.valueOf(indId));
										BasicNameValuePair bnvActive = new BasicNameValuePair(
												"active", ch.isChecked() ? "1"
														: "0");
										inputParams.add(bnvToken);
										inputParams.add(bnvCityId);
										inputParams.add(bnvActive);

										// Checked means add and unchecked means remove; the int id
										// is widened to long through a string round trip. A failed
										// request only shows a toast, and the row keeps its
										// toggled state.
										if(ch.isChecked()){
											dataProvider.setPrefIndustry(Long.parseLong(String.valueOf(indId)), new Callback<ResultDto>() {

												@Override
												public void failure(
														RetrofitError error) {
													Toast.makeText(
															context, error.getMessage(),
															Toast.LENGTH_LONG).show();												}

												@Override
												public void success(ResultDto result,
														retrofit.client.Response response) {
													
												}
											});
										}
										else{
											dataProvider.removePrefIndustry(Long.parseLong(String.valueOf(indId)), new Callback<ResultDto>() {

												@Override
												public void failure(
														RetrofitError error) {
													Toast.makeText(
															context, error.getMessage(),
															Toast.LENGTH_LONG).show();
												}

												@Override
												public void success(ResultDto result,
														retrofit.client.Response response) {
													
												}
											});
										}
									}

								});
					}

					@Override
					public void failure(RetrofitError error) {
						Toast.makeText(
								context, error.getMessage(),
								Toast.LENGTH_LONG).show();						
						
					}
				});

		return result;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	/**
	 * Casts the host to LoggedActivity and calls deleteAllPreferredIndustries on its db field
	 * before the superclass teardown; a host of any other type throws ClassCastException.
	 */
	@Override
	public void onDestroy() {

		((LoggedActivity) getActivity()).db.deleteAllPreferredIndustries();
		super.onDestroy();
	}

}
