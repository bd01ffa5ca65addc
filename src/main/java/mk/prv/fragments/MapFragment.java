/*
 * Shows a Google map of cities and companies with their advert counts, and turns a tap on a
 * marker's info window into navigation or a network fetch. onCreateView reads the city list from
 * the hosting LoggedActivity's database and builds the region names and bounds used by the
 * change-location dialog. It then finds the map fragment from the layout and places markers; which
 * markers appear depends on whether a token is stored. Each marker's snippet holds both the
 * display text and the advert category, because onInfoWindowClick picks the category by searching
 * the snippet for word stems, so the snippet wording and those checks must change together. The
 * camera position and curCityId are saved to shared preferences on pause and destroy, and the
 * camera is restored from there on the next setup.
 */
package mk.prv.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mk.prv.LoggedActivity;
import mk.prv.R;
import mk.prv.application.C;
import mk.prv.models.CityModel;
import mk.prv.models.CompanyModel;
import mk.prv.sharedpref.PrvmkShared;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Registered as the map's info-window listener in setUpMapWithCameraPosition; every call casts
 * getActivity() to LoggedActivity, so the host activity must be one.
 */
public class MapFragment extends Fragment implements GoogleMap.OnInfoWindowClickListener {
	

	public CameraPosition position;
	/**
	 * Number of cities whose numAdverts is not the exact string "0", recomputed on each
	 * onCreateView.
	 */
	public int brCitiesWithAdverts; 
	public SupportMapFragment mMapFrag;
	public Integer curCityId;
	public View result;
	/**
	 * Parallel to bounds: index i of both belongs to the same city, so the dialog's chosen row
	 * picks the matching area.
	 */
	String[] regions;
	/**
	 * Filled in onCreateView in the same order as regions, with the southwest corner first and the
	 * northeast corner second.
	 */
	ArrayList<LatLngBounds> bounds = new ArrayList<LatLngBounds>();
	private LatLngBounds SKOPJE = new LatLngBounds(new LatLng(41.961277, 21.346580), new LatLng(42.035014, 21.507427));
	/**
	 * Its center is the fallback camera target when no position is saved, and the fixed view for
	 * users without a token.
	 */
	private LatLngBounds MACEDONIA = new LatLngBounds(new LatLng(40.8537826, 20.452423), new LatLng(42.373646, 23.034093));
	private GoogleMap mMap;
	public MapFragment(){}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		
		View result = inflater.inflate(R.layout.map_fragment, container, false);
		setHasOptionsMenu(true);
		
		// The same list in the same order feeds both the count and the regions/bounds arrays.
		List<CityModel> cities = ((LoggedActivity) getActivity()).db.getAllCityModels();
		
		// The flag is kept on the activity, so the hint shows once for each activity instance
		// rather than once for each fragment view.
		if(((LoggedActivity)getActivity()).hasHintShownForMapFragment == false){
			Toast.makeText(getActivity().getApplicationContext(), "Кликни врз некој од пиновите за повеќе информации за огласите во соодветната општина.", Toast.LENGTH_LONG).show();
			((LoggedActivity)getActivity()).hasHintShownForMapFragment = true;
		}
		
		brCitiesWithAdverts = 0;
		for(CityModel c : cities){
			// Compares against the string "0": "0" is skipped, while "3" or "null" is counted.
			if(!c.numAdverts.equals("0")){
				brCitiesWithAdverts++;
			}
		}
		
		regions = new String[cities.size()];
		for(int i = 0; i < cities.size(); i++){
			CityModel city = cities.get(i);
			this.regions[i] = city.name;
			// Double.valueOf throws NumberFormatException on a non-numeric bounds string, which
			// aborts view creation.
			this.bounds.add( new LatLngBounds(new LatLng(Double.valueOf(city.bounds_sw_lat), Double.valueOf(city.bounds_sw_lng)), new LatLng(Double.valueOf(city.bounds_ne_lat), Double.valueOf(city.bounds_ne_lng))));
		}		
		
		// Runs before the view is returned; it looks up R.id.map through the activity's fragment
		// manager, so the inflated map fragment must already be registered there.
		setUpMapWithCameraPosition();
		
		return result;
	}
	
	@Override
	 public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
        // Inflate the menu; this adds items to the action bar if it is present.
		if(PrvmkShared.getToken(getActivity()) != null){
			inflater.inflate(R.menu.map_menu, menu);  			
		}
		else{
			inflater.inflate(R.menu.map_menu_unlogged, menu);
		}
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
	        case R.id.changeLocation:
	        	setDialog();
	            break;
	        default:
	        	break;
        }
        // Returns true for every item, so even unknown items are reported as handled.
        return true;
	}
	
	private void setUpMapWithCameraPosition() {
	    mMapFrag = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map);
	    // getMap returns null when the map cannot be created, for example without Google Play
	    // services; the else branch handles that case.
	    mMap = mMapFrag.getMap();
	    if(mMap != null){ //if map instantiated correctly
	    	mMap.setOnInfoWindowClickListener(this);
	    	if(mMap != null) {setUpMap();
		    	// Uses the saved camera position, or the center of Macedonia when none is saved.
		    	CameraPosition myCam = new CameraPosition.Builder(PrvmkShared.getCameraPosition((LoggedActivity)getActivity(), MACEDONIA.getCenter())).build();
				mMap.animateCamera(CameraUpdateFactory.newCameraPosition(myCam));
			    if(PrvmkShared.getToken(getActivity()) == null){
			    	// For guests, moveCamera runs right after animateCamera and replaces the
			    	// animation with an instant jump to the whole-country view at zoom 7.5, so
			    	// guests never see a saved position.
			    	mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MACEDONIA.getCenter(), 7.5f));
			    }    	
		    }	    	
	    }else {
				Toast.makeText(getActivity().getApplicationContext(), "Вашиот телефон не поддржува вчитување на Google мапи. Најпрво исталирајте ги, па најавете се повторно.", Toast.LENGTH_LONG).show();
				((LoggedActivity)getActivity()).setFragmentWithParams(C.MAIN_FRAGMENT, null);
	    }
	}

	private void setUpMap() {
		LatLng comll;
		List<CompanyModel> companies = ((LoggedActivity) getActivity()).db.getAllCompanies();
		List<CityModel> cities = ((LoggedActivity) getActivity()).db.getAllCityModels();
		
		// Logged in: one red marker per city and one azure marker per company with coordinates.
		// Guests instead get up to five markers per city, one for each advert category.
		if(PrvmkShared.getToken(getActivity()) != null){
			for(CityModel city : cities){
				comll = ((LoggedActivity) getActivity()).db.getCityCenter(String.valueOf(city.cityId));
				// Tests for the literal "null", not "0", so a city with zero adverts still gets a
				// marker reading "0 активни работни позиции.".
				if(!city.numAdverts.equals("null")) {
				    String infoSnip = city.numAdverts + " активни работни позиции.";
				    if(city.numAdverts.equals("1")){
				    	infoSnip = city.numAdverts + " активнa работнa позициja.";
				    }
					mMap.addMarker(new MarkerOptions().position(comll).title(city.name).flat(true)
							.snippet(infoSnip)
							.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));  		
				}
			}
			for(CompanyModel cm : companies){
				comll = null;
				// Both coordinates must be non-null and non-empty before parsing is tried.
				if (cm.latitude != null && !cm.latitude.equals("") && cm.longitude != null && !cm.longitude.equals("")){
					    // An English-locale format reads '.' as the decimal point whatever the
					    // device locale is, so "41.99" gives 41.99.
					    NumberFormat format = NumberFormat.getInstance(Locale.ENGLISH); 
					    Number longitudenum = null;
					    Number latitudenum = null;
					    
					    // A coordinate that is not a number also leaves comll null.
					    try {
							 latitudenum = format.parse(cm.latitude);
							 longitudenum = format.parse(cm.longitude);
						    Double latitude = (latitudenum).doubleValue();
						    double longitude = longitudenum.doubleValue();
							comll = new LatLng(latitude, longitude); 
						} catch (Exception e) {
							e.printStackTrace();
						}
				}
				
				// Companies with missing or unparseable coordinates, or with a null numAdverts,
				// get no marker.
				if(comll != null && cm.numAdverts != null) {
				    // Company snippets contain "оглас" but not "работн", so tapping one takes the
				    // type "1" branch in onInfoWindowClick.
				    String snippetStr = cm.numAdverts + " активни огласи.";
				    if(cm.numAdverts.equals("1")){
				    	snippetStr = cm.numAdverts + " активен оглас.";
				    }
					mMap.addMarker(new MarkerOptions().position(comll).title(cm.name).flat(true)
							.snippet(snippetStr)
							.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));  
					
				}
			}
		}
		else{
			for(CityModel city : cities){
				comll = ((LoggedActivity) getActivity()).db.getCityCenter(String.valueOf(city.cityId));
				if(!city.numAdverts.equals("0")) {
				    String infoSnip = city.numAdverts + " активни работни позиции.";
				    if(city.numAdverts.equals("1")){
				    	infoSnip = city.numAdverts + " активнa работнa позициja.";
				    }
				    // Guest markers are offset by 0.0005 degrees around the city center. For a
				    // center of (42.0, 21.4): work goes to (42.0005, 21.4005), praksa to (41.9995,
				    // 21.4005), volunteering to (42.0005, 21.3995), training to (41.9995,
				    // 21.3995), and self-employment sits on the center.
				    LatLng fincom = new LatLng(comll.latitude + .0005, comll.longitude + .0005);
					mMap.addMarker(new MarkerOptions().position(fincom).title(city.name).flat(true)
							.snippet(infoSnip).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));  		
				}
				if(!city.numPraksa.equals("0")) {
				    String infoSnip = city.numPraksa + " активни пракси.";
				    if(city.numPraksa.equals("1")){
				    	infoSnip = city.numPraksa + " активнa пракса.";
				    }
				    LatLng fincom = new LatLng(comll.latitude - .0005, comll.longitude + .0005);
					mMap.addMarker(new MarkerOptions().position(fincom).title(city.name).flat(true)
							.snippet(infoSnip).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));  		
				}
				if(!city.numVol.equals("0")) {
				    String infoSnip = city.numVol + " активни волонтерства.";
				    if(city.numVol.equals("1")){
				    	infoSnip = city.numVol + " активно волонтерство.";
				    }
				    LatLng fincom = new LatLng(comll.latitude + .0005, comll.longitude - .0005);
					mMap.addMarker(new MarkerOptions().position(fincom).title(city.name).flat(true)
							.snippet(infoSnip).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)));  		
				}
				if(!city.numObuka.equals("0")) {
				    String infoSnip = city.numObuka + " активни обуки.";
				    if(city.numObuka.equals("1")){
				    	infoSnip = city.numObuka + " активнa обука.";
				    }
				    LatLng fincom = new LatLng(comll.latitude - .0005, comll.longitude - .0005);
					mMap.addMarker(new MarkerOptions().position(fincom).title(city.name).flat(true)
							.snippet(infoSnip).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));  		
				}
				if(!city.numSamovrab.equals("0")) {
				    // Both the singular and plural forms keep the stem "самовработува" that
				    // onInfoWindowClick matches.
				    String infoSnip = city.numSamovrab + " активни самовработување.";
				    if(city.numSamovrab.equals("1")){
				    	infoSnip = city.numSamovrab + " активно самовработување.";
				    }
				    LatLng fincom = new LatLng(comll.latitude, comll.longitude);
					mMap.addMarker(new MarkerOptions().position(fincom).title(city.name).flat(true)
							.snippet(infoSnip).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET)));  		
				}
			}
		}
	}
	
	/**
	 * Repeats the save done in onPause, so whatever the camera shows at destroy time is what gets
	 * stored.
	 */
	private void killOldMap() {
		if(mMap != null){
			CameraPosition camPosition = mMap.getCameraPosition();
			PrvmkShared.saveCameraPosition(camPosition, (LoggedActivity)getActivity());
			PrvmkShared.saveCityId(curCityId, (LoggedActivity)getActivity());
		}		
	}
	
	public void setDialog(){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

		alertDialogBuilder.setTitle("Изберете град");
		alertDialogBuilder.setCancelable(true).setItems(regions,new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog,final int which) {
			            // which is the tapped row index and is valid in both regions and bounds;
			            // the camera fits that city's bounds with no padding over 2000 ms.
			            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.get(which), 0), 2000, null);
		     }
		 });
		 
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
    
    /**
     * Not calling super also keeps the fragment's own view state out of the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	// Deliberately saves no state.
    }
	
	@Override
	public void onResume() {
	    super.onResume();
	}
	
	@Override
	public void onPause(){
	    super.onPause(); 

	    // When the map never loaded nothing is saved, so the next setup falls back to the center
	    // of Macedonia.
	    if(mMap != null){
			CameraPosition camPosition = mMap.getCameraPosition();
			PrvmkShared.saveCameraPosition(camPosition, (LoggedActivity)getActivity());
			PrvmkShared.saveCityId(curCityId, (LoggedActivity)getActivity());
		}		
	}
	
	@Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the map fragment the layout added, so a later inflate of map_fragment does not
        // find a leftover fragment with the same id. This screen may leave after the state was
        // saved; when the whole activity goes, its fragments go with it and take no transaction.
        SupportMapFragment f = (SupportMapFragment) getFragmentManager().findFragmentById(R.id.map);
        if (f != null && isRemoving()) 
            getFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
    }
	
	 @Override
	    public void onDestroy() {
		 	killOldMap();
	        super.onDestroy();
	    }

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Logged in: city markers, whose snippets contain "работн", send type "0"; all other
		// markers send "1". Both pass the marker title, a city or company name.
		if(PrvmkShared.getToken(getActivity()) != null){
			if(marker.getSnippet().contains("работн")){
				String[] params = {"0", marker.getTitle()};
				//0 - for regular job positions
				((LoggedActivity)getActivity()).setFragmentWithParams(C.COMPANY_ADVERTS_FRAGMENT, params);
			}else{
				String[] params = {"1", marker.getTitle()};
				((LoggedActivity)getActivity()).setFragmentWithParams(C.COMPANY_ADVERTS_FRAGMENT, params);
			}		
		}
		else{
			((LoggedActivity)getActivity()).setWaitingFrag();
			// For guests the first stem that matches, in the order checked, sets the category. For
			// example "3 активни пракси." matches "пракс" and gives ADVERT_TYPE_PRAKSA. If no stem
			// matches, both entries stay null.
			String[] params = new String[2];
			if(marker.getSnippet().contains("работн")){
				params[0]=C.ADVERT_TYPE_RABOTA;
				params[1]=marker.getTitle();
			}else if(marker.getSnippet().contains("пракс")){
				params[0]=C.ADVERT_TYPE_PRAKSA;
				params[1]=marker.getTitle();
			}else if(marker.getSnippet().contains("волонтер")){
				params[0]=C.ADVERT_TYPE_VOLONTIRANJE;
				params[1]=marker.getTitle();
			}else if(marker.getSnippet().contains("обук")){
				params[0]=C.ADVERT_TYPE_OBUKA;
				params[1]=marker.getTitle();
			}else if(marker.getSnippet().contains("самовработува")){
				params[0]=C.ADVERT_TYPE_SAMOVRABOTUVANJE;
				params[1]=marker.getTitle();
			}
			((LoggedActivity)getActivity()).db.deleteAllAdverts();
			((LoggedActivity) getActivity()).instantiateNewGetCityAdvertsTask();
			((LoggedActivity) getActivity()).taskGetCityAdverts.setServiceURL(C.SERVICE_GET_CITY_DETAILS);
			((LoggedActivity) getActivity()).taskGetCityAdverts.setContentType("urlencoded");
			((LoggedActivity) getActivity()).taskGetCityAdverts.setRequestType("POST");
			// Finds the city by the marker title, which setUpMap set to the city name.
			CityModel city = ((LoggedActivity) getActivity()).db.getCityIdByCityName(params[1]);
			List<NameValuePair> par = new ArrayList<NameValuePair>();
			// Sends cityId and the category as form-encoded POST fields.
			par.add(new BasicNameValuePair("cityId", String.valueOf(city.cityId)));
			par.add(new BasicNameValuePair("type", params[0]));
			((LoggedActivity) getActivity()).taskGetCityAdverts.inputParams = par;
			((LoggedActivity) getActivity()).taskGetCityAdverts.execute("");
		}
	}
}
