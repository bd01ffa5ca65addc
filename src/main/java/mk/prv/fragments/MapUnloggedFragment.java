/*
 * Shows a map for users who are not logged in. Each city gets coloured pins, one per kind of
 * advert, and the user can jump to a city's area or open that city's adverts of one kind.
 * onCreateView reads all cities from the host UnloggedActivity's db and fills the parallel regions
 * names and bounds lists. onActivityCreated then finds the map fragment with id R.id.map, places
 * the pins and centres the camera. The options menu opens a city picker that animates to the
 * chosen bounds. Tapping a pin's info window clears the stored adverts and starts the activity's
 * city adverts request for that city and kind.
 */
package mk.prv.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import mk.prv.R;
import mk.prv.UnloggedActivity;
import mk.prv.application.C;
import mk.prv.models.CityModel;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Listens for taps on marker info windows; setUpMapWithCameraPosition registers this fragment on
 * the map.
 */
public class MapUnloggedFragment extends Fragment implements
		GoogleMap.OnInfoWindowClickListener {
	private GoogleMap mMap;
	/**
	 * Number of cities whose numAdverts text is not exactly "0". Only job counts are checked, so a
	 * city with only practice or other kinds is not counted.
	 */
	public  int brCitiesWithAdverts;
	public CameraPosition position;
	public View result;
	/**
	 * Offset in degrees that spreads a city's pins around its centre; setUpMap adds or subtracts
	 * it per kind of advert.
	 */
	public static double MARGIN_PIN = 0.002;
	public SupportMapFragment mMapFrag;
	/**
	 * regions[i] and bounds.get(i) describe the same city, because one loop in onCreateView fills
	 * both. The city dialog relies on this to map the picked row to its bounds.
	 */
	String[] regions;
	ArrayList<LatLngBounds> bounds = new ArrayList<LatLngBounds>();
	public Integer curCityId;
	private LatLngBounds SKOPJE = new LatLngBounds( new LatLng(41.961277, 21.346580 ), new LatLng(42.035014, 21.507427));

	/**
	 * The centre of these bounds, about (41.614, 21.743), is the starting camera target at zoom
	 * 7.5.
	 */
	private LatLngBounds MACEDONIA = new LatLngBounds( new LatLng(40.8537826, 20.4524230 ), new LatLng(42.373646, 23.034093));

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The local result hides the field of the same name, which this method leaves unset.
		View result = inflater.inflate(R.layout.map_fragment, container, false);
		// Without this call the fragment's onCreateOptionsMenu is not called and the city picker
		// menu never appears.
		setHasOptionsMenu(true);
		
		// The hint toast appears once per activity, because the flag lives on UnloggedActivity and
		// is set right after the toast is shown.
		if (( (UnloggedActivity) getActivity())
				.hasHintShown == false) {
			
				Toast.makeText(
						getActivity()
								.getApplicationContext(),
						"Кликни врз некој од пиновите за повеќе информации за огласите во соодветната општина.",
						Toast.LENGTH_LONG).show();
			((UnloggedActivity) getActivity())							
			.hasHintShown = true;
		}
		List<CityModel> cities = ((UnloggedActivity)getActivity()).db.getAllCityModels();
		brCitiesWithAdverts = 0;
		for(CityModel c: cities){
			// numAdverts is text, so a city counts unless its text is exactly "0".
			if(!c.numAdverts.equals("0"))
				brCitiesWithAdverts++;
		}
		regions = new String[cities.size()];
		for(int i = 0; i < cities.size(); i++){
			CityModel city = cities.get(i);
			regions[i] = city.name;
			// Bounds are stored as text and parsed with Double.valueOf, so a value that is not a
			// number throws NumberFormatException here and the view is not created.
			bounds.add(new LatLngBounds(new LatLng(Double.valueOf(city.bounds_sw_lat),
					Double.valueOf(city.bounds_sw_lng)),
					new LatLng(Double.valueOf(city.bounds_ne_lat),
							Double.valueOf(city.bounds_ne_lng))));
		}
		return result;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.map_menu_unlogged, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// Only changeLocation has an action. The method returns true for every id, so other items
		// are also reported as handled.
		case R.id.changeLocation:
				
				setDialog();

			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * Lists the names in regions. Picking row which animates the camera to bounds.get(which) with
	 * no padding over 2000 ms. This needs mMap, which onActivityCreated sets.
	 */
	public void setDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());
 
		// set title
		alertDialogBuilder.setTitle("Изберете град");
		
		// set dialog message
		alertDialogBuilder
			.setCancelable(true)
			.setItems(regions, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mMap.animateCamera(CameraUpdateFactory
						.newLatLngBounds(bounds.get(which), 0), 2000,
						null);
			}});
 
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
 
		// show it
		alertDialog.show();
	}
	/**
	 * Looks up the map fragment in the activity's support fragment manager and replaces mMap with
	 * its map. When there is a map, the pins are added before the camera moves to the centre at
	 * zoom 7.5. When getMap gives null, a toast asks the user to install Google Maps support and
	 * the activity finishes.
	 */
	private void setUpMapWithCameraPosition() {
		mMapFrag = (SupportMapFragment) getActivity()
				.getSupportFragmentManager().findFragmentById(R.id.map);
		mMap = mMapFrag.getMap();
		if (mMap != null) {
			mMap.setOnInfoWindowClickListener(this);
			if (mMap != null) {
				
				setUpMap();
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
						MACEDONIA.getCenter(), 7.5f));
			} 
		} else {

			Toast.makeText(
					getActivity().getApplicationContext(),
					"Вашиот телефон нема инсталирано поддршка за Google мапи. Ве молиме инсталирајте ги па вклучете ја одново апликацијата.",
					Toast.LENGTH_LONG).show();
			 ((UnloggedActivity) getActivity()).finish();
			
		}
	}
	

	// Places one coloured marker per advert type around each city's centre.
	private void setUpMap() {
		((UnloggedActivity) getActivity()).db.getAllCompanies();
		List<CityModel> allCities = ((UnloggedActivity) getActivity()).db.getAllCityModels();
		for (CityModel city : allCities) {
			// comll is the city centre stored in db, looked up by the city id as text.
			LatLng comll = ((UnloggedActivity) getActivity()).db.getCityCenter(String.valueOf(city.cityId));
			
			if(!city.numAdverts.equals("0")){
			// Only the exact text "1" picks the singular wording; every other non-zero count keeps
			// the plural. onInfoWindowClick finds the kind by a substring of this snippet, so both
			// wordings must contain that substring.
			String infoSnip = city.numAdverts + " активни работни позиции.";
			if(city.numAdverts.equals("1")){
				infoSnip = city.numAdverts + " активнa работнa позициja.";
			}
			// Example: a centre of (41.990, 21.430) puts the job pin at (41.992, 21.432), practice
			// at (41.988, 21.432), volunteering at (41.992, 21.428), training at (41.988, 21.428)
			// and self-employment on the centre itself, so the five pins do not overlap.
			LatLng fincom = new LatLng(comll.latitude + MARGIN_PIN,
					comll.longitude + MARGIN_PIN);
			// The title is the city name, which onInfoWindowClick later passes to
			// getCityIdByCityName to find the city again.
			mMap.addMarker(new MarkerOptions()
					.position(fincom).title(city.name)
					.flat(true).snippet(infoSnip)
					.icon( BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
			}
			if (!city.numPraksa.equals("0")) {
				String infoSnip = city.numPraksa + " активни пракси.";
				if (city.numPraksa.equals("1")) {
					infoSnip = city.numPraksa + " активнa пракса.";
				}
				LatLng fincom = new LatLng(comll.latitude - MARGIN_PIN,
						comll.longitude + MARGIN_PIN);
				mMap.addMarker(new MarkerOptions()
						.position(fincom).title(city.name)
						.flat(true).snippet(infoSnip)
						.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
			}

			if (!city.numVol.equals("0")) {
				String infoSnip = city.numVol + " активни волонтерства.";
				if (city.numVol.equals("1")) {
					infoSnip = city.numVol + " активно волонтерство.";
				}
				LatLng fincom = new LatLng(comll.latitude + MARGIN_PIN,
						comll.longitude - MARGIN_PIN);
				mMap.addMarker(new MarkerOptions()
						.position(fincom).title(city.name)
						.flat(true).snippet(infoSnip)
						.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)));
			}

			if (!city.numObuka.equals("0")) {
				String infoSnip = city.numObuka + " активни обуки.";
				if (city.numObuka.equals("1")) {
					infoSnip = city.numObuka + " активнa обука.";
				}
				LatLng fincom = new LatLng(comll.latitude - MARGIN_PIN,
						comll.longitude - MARGIN_PIN);
				mMap.addMarker(new MarkerOptions()
						.position(fincom).title(city.name)
						.flat(true).snippet(infoSnip)
						.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
			}

			if (!city.numSamovrab.equals("0")) {
				String infoSnip = city.numSamovrab + " активни самовработување.";
				if (city.numSamovrab.equals("1")) {
					infoSnip = city.numSamovrab + " активно самовработување.";
				}
				LatLng fincom = new LatLng(comll.latitude , comll.longitude);
				mMap.addMarker(new MarkerOptions()
						.position(fincom).title(city.name)
						.flat(true).snippet(infoSnip)
						.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET)));
			}

		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onResume() {
		// Gets the map again, through this fragment's own fragment manager, when mMap is still
		// null, before the base onResume runs.
		if (mMap == null) {
			mMap = ((SupportMapFragment) getFragmentManager().findFragmentById(
					R.id.map)).getMap();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Runs after onCreateView, so the map is set up only after regions and bounds are filled.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// This first lookup is overwritten by setUpMapWithCameraPosition, which looks the map up
		// again through the activity.
		mMap = ((SupportMapFragment) getFragmentManager().findFragmentById(
				R.id.map)).getMap();
		setUpMapWithCameraPosition();
	}

	@Override
	public void onDestroyView() {
		// Removes the map fragment found by R.id.map along with this view, also when the screen
		// leaves after the state was saved. Any exception, for example a destroyed activity, is
		// printed and ignored so super.onDestroyView still runs.
		try {
			FragmentTransaction ft = getActivity().getSupportFragmentManager()
					.beginTransaction();
			ft.remove(getFragmentManager().findFragmentById(R.id.map))
					.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// params[0] is the advert type code derived from the snippet, params[1] the city name
		String[] params = new String[2];
		// The first matching substring wins. Type codes are jobs 2, practice 1, volunteering 3,
		// training 4 and self-employment 5. If no substring matches, params[0] and params[1] stay
		// null.
		if(marker.getSnippet().contains("работн")){
		params[0] = C.ADVERT_TYPE_RABOTA;
		params[1] = marker.getTitle();
		}else
			if(marker.getSnippet().contains("пракс")){
			params[0] = C.ADVERT_TYPE_PRAKSA;
			params[1] = marker.getTitle();
			}else
				if(marker.getSnippet().contains("волонтер")){
				params[0] = C.ADVERT_TYPE_VOLONTIRANJE;
				params[1] = marker.getTitle();
				}else
					if(marker.getSnippet().contains("обук")){
					params[0] = C.ADVERT_TYPE_OBUKA;
					params[1] = marker.getTitle();
					}else
						if(marker.getSnippet().contains("самовработува")){
						params[0] = C.ADVERT_TYPE_SAMOVRABOTUVANJE;
						params[1] = marker.getTitle();
						}

		
		((UnloggedActivity) getActivity()).db.deleteAllAdverts();
		((UnloggedActivity) getActivity()).instantiateNewGetCityAdvertsTask();
		((UnloggedActivity) getActivity()).taskGetCityAdverts.setServiceURL(C.SERVICE_GET_CITY_DETAILS);
		((UnloggedActivity) getActivity()).taskGetCityAdverts.setContentType("urlencoded");
		((UnloggedActivity) getActivity()).taskGetCityAdverts.setRequestType("POST");
		// Stored adverts are deleted before the request, and a new task is made and configured
		// before execute runs it. The city is found through the marker title, which setUpMap set
		// to the city name.
		CityModel city = ((UnloggedActivity) getActivity()).db.getCityIdByCityName(params[1]);
		List<NameValuePair> par = new ArrayList<NameValuePair>();
		// The request body is urlencoded with cityId and type. For a practice pin in the city with
		// id 3, that is cityId=3 and type=1, using the codes listed above.
		par.add(new BasicNameValuePair("cityId", String.valueOf(city.cityId)));
		par.add(new BasicNameValuePair("type", params[0]));
		((UnloggedActivity) getActivity()).taskGetCityAdverts.inputParams = par;
		((UnloggedActivity) getActivity()).taskGetCityAdverts.execute("");

		
	}

	

	
}
