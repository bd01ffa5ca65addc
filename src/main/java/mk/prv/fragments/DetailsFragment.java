/*
 * Shows the full details of one advert. onAttach takes the host activity as the DataProvider, and
 * onCreateView inflates the layout and asks the provider for the advert by id. The success
 * callback looks up the views, then runs initButtons and initContent to fill and style them. Rows
 * whose value is empty, zero or absent are hidden along with their labels, and without a stored
 * token the settings, favourites and company controls are removed. The favourites button toggles:
 * each request's success handler asks the provider to refetch favourites and rewires the button to
 * the opposite action, while the id and loaded advert are kept in saved state across re-creation.
 */
package mk.prv.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import mk.prv.LoggedActivity;
import mk.prv.R;
import mk.prv.application.C;
import mk.prv.delegates.DataProvider;
import mk.prv.dto.JsonResult;
import mk.prv.models.AdvertModel;
import mk.prv.models.AdvertSkill;
import mk.prv.sharedpref.PrvmkShared;
import mk.prv.slidinglayer.util.HelpUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Must be attached to a LoggedActivity, and needs an id from setAdvertId or from saved state
 * before its view is built.
 */
public class DetailsFragment extends Fragment {
	/**
	 * Set in onAttach from the host; every request in this fragment goes through it.
	 */
	private DataProvider dataProvider;
	LinearLayout layButtonFavourites = null;
	LinearLayout layControlLineFavourites = null;
	LinearLayout controlPageCompany = null;
	/**
	 * Copied from the loaded advert; initContent sorts it in place before showing one tag per
	 * skill.
	 */
	public List<AdvertSkill> skills;
	/**
	 * A numeric id held as text; onCreateView parses it with Long.parseLong, so a null or
	 * non-numeric value throws NumberFormatException there.
	 */
	public String advertid;
	/**
	 * Replaced by each successful load and saved in onSaveInstanceState so it survives
	 * re-creation.
	 */
	public AdvertModel advert;
	ImageView laySpodeli=null;
	TextView lblOpisDetali = null;
	TextView lblTypeEmployment = null;
	TextView lblPlataDetails = null;
	LinearLayout layEmailDetails = null;
	TextView txtPlataDetails = null;
	TextView txtNumPositions = null;
	TextView lblNumPositions = null;
	TextView lblWorkingHoursPerDay = null;
	TextView txtWorkingHoursPerDay = null;
	TextView lblWorkingHoursPerWeek = null;
	TextView txtWorkingHoursPerWeek = null;
	TextView lblWorkingPeriod = null;
	TextView txtWorkingPeriod = null;
	ImageView imgSettingsDetails=null;
	LinearLayout laySettingsDetails=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty bundle is treated like no bundle; only a non-empty one restores the serialized
		// advert.
		if (savedInstanceState!=null&&!savedInstanceState.isEmpty()) {
			this.advert = (AdvertModel) savedInstanceState.getSerializable("advert");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false, so the returned view is not yet added to the container here.
		final View result = inflater.inflate(R.layout.details_fragment, container, false);
		// The saved id takes over from the one given by setAdvertId, so a re-created fragment asks
		// for the same advert.
		if (savedInstanceState!=null&&!savedInstanceState.isEmpty()) {
			this.advertid = savedInstanceState.getString("advertid");
		}
		// The request is sent before any view lookup; all lookups and filling happen in the
		// callback, against the view this method returns.
		dataProvider.getAdvertById(Long.parseLong(advertid), new Callback<AdvertModel>() {

			@Override
			public void success(AdvertModel advert, Response response) {
				// A screen left before the answer has no activity to fill it for.
				if (getActivity() == null)
					return;
				DetailsFragment.this.advert = advert;
				DetailsFragment.this.skills = advert.skills;
				layButtonFavourites = (LinearLayout) result.findViewById(R.id.layButtonFavourites);
				layEmailDetails = (LinearLayout) result.findViewById(R.id.layEmailDetails);
				lblPlataDetails = (TextView) result.findViewById(R.id.lblPlataDetails);
				txtPlataDetails = (TextView) result.findViewById(R.id.txtPlataDetails);
				lblNumPositions = (TextView) result.findViewById(R.id.lblNumPositions);
				txtNumPositions = (TextView) result.findViewById(R.id.txtNumPositions);
				laySettingsDetails = (LinearLayout) result.findViewById(R.id.laySettingsDetails);
				lblTypeEmployment = (TextView) result.findViewById(R.id.lblTypeEmployment);
				imgSettingsDetails=(ImageView) result.findViewById(R.id.imgSettingsDetails);
				// Without a stored token the settings icon is removed from the layout.
				if(PrvmkShared.getToken(getActivity())==null)
				{imgSettingsDetails.setVisibility(View.GONE);
				}		
				lblWorkingHoursPerDay = (TextView) result.findViewById(R.id.lblWorkingHoursPerDay);
				txtWorkingHoursPerDay = (TextView) result.findViewById(R.id.txtWorkingHoursPerDay);
				lblWorkingHoursPerWeek = (TextView) result.findViewById(R.id.lblWorkingHoursPerWeek);
				txtWorkingHoursPerWeek = (TextView) result.findViewById(R.id.txtWorkingHoursPerWeek);
				lblWorkingPeriod = (TextView) result.findViewById(R.id.lblWorkingPeriod);
				txtWorkingPeriod = (TextView) result.findViewById(R.id.txtWorkingPeriod);
				controlPageCompany = (LinearLayout) result.findViewById(R.id.controlPageCompany);
				layControlLineFavourites = (LinearLayout) result.findViewById(R.id.layControlLineFavourites);
				laySpodeli=(ImageView)result.findViewById(R.id.btnShareFb);
				lblOpisDetali = (TextView) result.findViewById(R.id.lblOpisDetali);
				// initButtons runs first and sets the favourites click to add; initContent then
				// replaces that listener with add or remove according to the provider's favourites
				// state.
				DetailsFragment.this.initButtons(result);
				DetailsFragment.this.initContent(result);
			}

			// A failed request leaves the inflated layout as it is, with no field filled.
			@Override
			public void failure(RetrofitError error) {	
			}

		});
		// This restores the saved advert right away, before the request answers; a later success
		// replaces it.
		if (savedInstanceState!=null&&!savedInstanceState.isEmpty()) {
			this.advert = (AdvertModel) savedInstanceState.getSerializable("advert");
		}
		return result;
	}

	private void initContent(View result) {
		// The provider's favourites decide the starting state: an advert already in favourites
		// shows the remove label and cancel icon and its click removes, otherwise the add label
		// shows and the click adds.
		if (dataProvider.isInFavourites(advert.id)) {
			TextView lblFavourite = (TextView) layButtonFavourites.findViewById(R.id.lblFavourite);
			lblFavourite.setText("ОТСТРАНИ ОД ОМИЛЕНИ");
			ImageView imgIconFavourites = (ImageView) layButtonFavourites.findViewById(R.id.imgIconFavourites);
			imgIconFavourites.setImageDrawable(getResources().getDrawable(R.drawable.cancelicon));
			if (layButtonFavourites != null)
				layButtonFavourites.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						executeRemoveFavourite();
					}
				});
		}else {
			TextView lblFavourite = (TextView) layButtonFavourites.findViewById(R.id.lblFavourite);
			lblFavourite.setText("ДОДАДИ ВО ОМИЛЕНИ");
			if (layButtonFavourites != null)
				layButtonFavourites.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						executeSetFavourite();
					}
				});

		}
		// Without a token the favourites button and company page control are removed, while the
		// divider line goes INVISIBLE and so still takes its space.
		if(PrvmkShared.getToken(getActivity())==null){
		layButtonFavourites.setVisibility(View.GONE);
		layControlLineFavourites.setVisibility(View.INVISIBLE);
		controlPageCompany.setVisibility(View.GONE);
		}
		TextView txtNameAdvertDetails = (TextView) result.findViewById(R.id.txtNameAdvertDetails);
		txtNameAdvertDetails.setText(advert.name);
		TextView txtOblastDetails = (TextView) result.findViewById(R.id.txtOblastDetails);
		// industry must not be null, or toUpperCase throws.
		txtOblastDetails.setText(advert.industry.toUpperCase());
		TextView txtCompanyDetails = (TextView) result.findViewById(R.id.txtCompanyDetails);
		TextView txtTypeEmployment = (TextView) result.findViewById(R.id.txtTypeEmployment);
		Integer typeEmloyment =advert.typeWorkingHours;
		String typeEmpString="";
		// Salary arrives as text; only the exact string 0.0 hides the salary row, so 0 or 0.00
		// would still show, followed by the currency suffix.
		if(advert.salary.equals("0.0")){
		    lblPlataDetails.setVisibility(View.GONE);
		    txtPlataDetails.setVisibility(View.GONE);
		}else{
			txtPlataDetails.setText(advert.salary+" ден.");
		}
		// Both an empty count and the count 0 hide the positions row; a count such as 3 is shown
		// as is.
		if(advert.numPositions.equals("")){
			txtNumPositions.setVisibility(View.GONE);
			lblNumPositions.setVisibility(View.GONE);
		}
		else if(advert.numPositions.equals("0")){
			txtNumPositions.setVisibility(View.GONE);
			lblNumPositions.setVisibility(View.GONE);
		}
		else{
			txtNumPositions.setText(advert.numPositions);
		}
		
		// Each of the three working-time rows is hidden with its label when its text is empty, and
		// otherwise shown verbatim.
		if(advert.workingHoursPerDay.equals("")){
			lblWorkingHoursPerDay.setVisibility(View.GONE);
			txtWorkingHoursPerDay.setVisibility(View.GONE);
		}else{
			txtWorkingHoursPerDay.setText(advert.workingHoursPerDay);
		}
		if(advert.workingHoursPerWeek.equals("")){
			lblWorkingHoursPerWeek.setVisibility(View.GONE);
			txtWorkingHoursPerWeek.setVisibility(View.GONE);
		}else{
			txtWorkingHoursPerWeek.setText(advert.workingHoursPerWeek);
		}
		if(advert.workingPeriod.equals("")){
			lblWorkingPeriod.setVisibility(View.GONE);
			txtWorkingPeriod.setVisibility(View.GONE);
		}else{
			txtWorkingPeriod.setText(advert.workingPeriod);
		}
		// typeWorkingHours is an Integer unboxed by the switch, so null throws here. Codes 1 to 3
		// pick a label; 0 and any other code leave the string empty, which hides the row below, so
		// 2 shows its text and 7 hides the row.
		switch (typeEmloyment) {
		case 0:
			typeEmpString="";
			break;
		case 1:
			typeEmpString="ПОСТОЈАНО ВРАБОТУВАЊЕ";
			break;
		case 2:
			typeEmpString="ОПРЕДЕЛЕНО РАБОТНО ВРЕМЕ";
			break;
		case 3:
			typeEmpString="СЕЗОНСКО РАБОТНО ВРЕМЕ";
			break;
		default:
			break;
		}
		txtTypeEmployment.setText(typeEmpString);
		if(typeEmpString.equals("")){
			txtTypeEmployment.setVisibility(View.GONE);
			lblTypeEmployment.setVisibility(View.GONE);
		}
		// A null company name keeps whatever text the layout gives that view.
		if (advert.company_name != null)
			txtCompanyDetails.setText(advert.company_name);
		TextView txtWebPageDetails = (TextView) result.findViewById(R.id.txtWebPageDetails);
		// A null web page hides its view before the text is set.
		if (advert.company_webpage == null)
			txtWebPageDetails.setVisibility(View.GONE);
		txtWebPageDetails.setText(advert.company_webpage);
		// Only a description of exactly one space hides its label; anything else is parsed as
		// HTML.
		if (advert.description.equals(" "))
			lblOpisDetali.setVisibility(View.GONE);
		else {
			TextView txtOpisDetails = (TextView) result.findViewById(R.id.txtOpisDetails);
			txtOpisDetails.setText(Html.fromHtml(advert.description));
			// LinkMovementMethod makes the links produced by Html.fromHtml respond to taps.
			txtOpisDetails.setMovementMethod(LinkMovementMethod.getInstance());
			txtOpisDetails.setLinksClickable(true);
		}
		LinearLayout layVestiniDetails = (LinearLayout) result.findViewById(R.id.layVestiniDetails);
		if (skills != null) {
			// Collections.reverseOrder compares with the skills' own compareTo, so the list is
			// sorted in place from largest to smallest by that order.
			Collections.sort(skills, Collections.reverseOrder());
			// An empty list hides the heading and legend, and a non-empty one makes the tag
			// container visible; a null list takes the same hiding path in the else branch below.
			if (skills.size() == 0) {
				TextView txtZadolzitelniVestiniDetails = (TextView) result.findViewById(R.id.txtZadolzitelniVestiniDetails);
				txtZadolzitelniVestiniDetails.setVisibility(View.GONE);
				LinearLayout layLegenda = (LinearLayout) result.findViewById(R.id.layLegenda);
				layLegenda.setVisibility(View.GONE);
				TextView txtLegenda = (TextView) result.findViewById(R.id.txtLegenda);
				txtLegenda.setVisibility(View.GONE);
			} else {
				layVestiniDetails.setVisibility(View.VISIBLE);
			}
			for (AdvertSkill skill : skills) {
				// Each skill becomes a white-text tag added to the container in sorted order.
				TextView tv = new TextView(getActivity().getApplicationContext());
				tv.setTextColor(Color.parseColor("#ffffff"));
				tv.setText(skill.skill_name.toUpperCase());
				// The size is 14sp. The padding is 7dp on the sides and 5dp on top and bottom,
				// converted to pixels.
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				int sidesPadding = (int) HelpUtils.getPixelsFromDip(getActivity(), 7);
				int upsDownsPadding = (int) HelpUtils.getPixelsFromDip(getActivity(), 5);
				tv.setPadding(sidesPadding, upsDownsPadding, sidesPadding, upsDownsPadding);
				// Level 3 gets the darkest grey, 2 a middle grey and 1 the lightest; any other
				// level is added with no background colour.
				if (skill.skill_level.equals("3"))
					tv.setBackgroundColor(Color.parseColor("#444444"));
				if (skill.skill_level.equals("2"))
					tv.setBackgroundColor(Color.parseColor("#7d7d7d"));
				if (skill.skill_level.equals("1"))
					tv.setBackgroundColor(Color.parseColor("#a7abac"));
				layVestiniDetails.addView(tv);

			}
		} else {
			TextView txtZadolzitelniVestiniDetails = (TextView) result.findViewById(R.id.txtZadolzitelniVestiniDetails);
			txtZadolzitelniVestiniDetails.setVisibility(View.GONE);
			LinearLayout layLegenda = (LinearLayout) result.findViewById(R.id.layLegenda);
			layLegenda.setVisibility(View.GONE);
			TextView txtLegenda = (TextView) result.findViewById(R.id.txtLegenda);
			txtLegenda.setVisibility(View.GONE);
		}
		TextView lblInstructionsDetails=(TextView) result.findViewById(R.id.lblInstructionsDetails);
		TextView txtInstrukciiDetails = (TextView) result.findViewById(R.id.txtInstrukciiDetails);
		// Instructions show only when requiredInstructions is exactly 1; any other value hides
		// them with their label.
		if (advert.requiredInstructions == 1)
			txtInstrukciiDetails.setText(advert.instructions);
		else{
			txtInstrukciiDetails.setVisibility(View.GONE);
			lblInstructionsDetails.setVisibility(View.GONE);
		}
		// A null or empty email hides the contact label and email row, but the email text is still
		// set below.
		if (advert.company_email == null || advert.company_email.equals("")) {
			TextView lblKontaktLabelDetails = (TextView) result.findViewById(R.id.lblKontaktLabelDetails);
			lblKontaktLabelDetails.setVisibility(View.GONE);
			layEmailDetails.setVisibility(View.GONE);
		}
		TextView txtEmailDetails=(TextView) result.findViewById(R.id.txtEmailDetails);
		TextView txtKraenRokDetails=(TextView) result.findViewById(R.id.txtKraenRokDetails);
		txtEmailDetails.setText(advert.company_email);
		// activeTo is shown as received, with no formatting.
		txtKraenRokDetails.setText(advert.activeTo);	
	}

	/**
	 * Wires the settings and share clicks and styles the type label, icon and favourites button by
	 * advert type; it needs the view fields set by the load callback and a loaded advert.
	 */
	private void initButtons(View result) {
		final TextView lblTypeAdvertDetails=(TextView)result.findViewById(R.id.lblTypeAdvertDetails);
		final ImageView imgTypeAdvertDetails=(ImageView)result.findViewById(R.id.imgTypeAdvertDetails);
		// The host must be a LoggedActivity. The click switches it to the settings screen.
		imgSettingsDetails.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LoggedActivity logged=(LoggedActivity)getActivity();
				logged.setFragment(C.SETTINGS_FRAGMENT);
			}
		});
		// Sharing sends a plain-text message holding a preview address built from advert_id,
		// through the system chooser.
		laySpodeli.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, "http://jobs.example/preview#"+advert.advert_id);
				startActivity(Intent.createChooser(shareIntent, "Share with"));
			}
		});
		 // Each known type sets the favourites button colour from C; all but the work type also
		 // set the type label text, its colour and a white icon, which for the work type stay as
		 // the layout has them. An unmatched type changes none of these.
		 if(advert.type.equals(C.ADVERT_TYPE_PRAKSA)){
			layButtonFavourites.setBackgroundColor(Color.parseColor(C.COLOR_PRAKSA));
			lblTypeAdvertDetails.setText("ПРАКСА");
			lblTypeAdvertDetails.setBackgroundColor(Color.parseColor(C.COLOR_PRAKSA));
			imgTypeAdvertDetails.setImageDrawable(getResources().getDrawable(R.drawable.praksawhite));
		}
		else if(advert.type.equals(C.ADVERT_TYPE_RABOTA))
			layButtonFavourites.setBackgroundColor(Color.parseColor(C.COLOR_RABOTA));
		else if(advert.type.equals(C.ADVERT_TYPE_VOLONTIRANJE)){
			layButtonFavourites.setBackgroundColor(Color.parseColor(C.COLOR_VOLONTIRANJE));
			lblTypeAdvertDetails.setText("ВОЛОНТИРАЊЕ");
			lblTypeAdvertDetails.setBackgroundColor(Color.parseColor(C.COLOR_VOLONTIRANJE));
			imgTypeAdvertDetails.setImageDrawable(getResources().getDrawable(R.drawable.volontiranjewhite));
		}
		else if(advert.type.equals(C.ADVERT_TYPE_OBUKA)){
			layButtonFavourites.setBackgroundColor(Color.parseColor(C.COLOR_OBUKA));
			lblTypeAdvertDetails.setText("ОБУКА");
			lblTypeAdvertDetails.setBackgroundColor(Color.parseColor(C.COLOR_OBUKA));
			imgTypeAdvertDetails.setImageDrawable(getResources().getDrawable(R.drawable.obukawhite));
		}
		else if(advert.type.equals(C.ADVERT_TYPE_SAMOVRABOTUVANJE)){
			layButtonFavourites.setBackgroundColor(Color.parseColor(C.COLOR_SAMOVRABOTUVANJE));
			lblTypeAdvertDetails.setText("САМОВРАБОТУВАЊЕ");
			lblTypeAdvertDetails.setBackgroundColor(Color.parseColor(C.COLOR_SAMOVRABOTUVANJE));
			imgTypeAdvertDetails.setImageDrawable(getResources().getDrawable(R.drawable.samovrabotuvanjewhite));
		}
		// This listener is temporary: initContent, called next, sets the one that stays.
		layButtonFavourites.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				executeSetFavourite();
			}
		});

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both the id and the advert are saved, so onCreate and onCreateView can restore them.
		outState.putString("advertid", this.advertid);
		outState.putSerializable("advert", this.advert);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException unless the host is a LoggedActivity; attaching comes
		// before onCreateView, so the provider is ready for the load.
		dataProvider = ((LoggedActivity) activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Must be called before the fragment's view is created, unless saved state supplies the id.
	 */
	public void setAdvertId(String advertId) {
		this.advertid = advertId;
	}

	/**
	 * Asks the provider to drop this advert from favourites; only success updates the button, and
	 * a failure changes nothing.
	 */
	public void executeRemoveFavourite() {
		dataProvider.removeFavourite(advert.id, new Callback<JsonResult>() {

			public void failure(RetrofitError error) { 
			}

			public void success(JsonResult result, Response response) {
				approveRemoveFavourite();
			}
		});
	}

	/**
	 * Asks the provider to add this advert to favourites; on success the button switches to its
	 * remove state, and a failure leaves it unchanged.
	 */
	public void executeSetFavourite() {
		dataProvider.setFavourite(advert.id, new Callback<JsonResult>() {

			public void failure(RetrofitError error) { 
			}

			public void success(JsonResult result, Response response) {
				approveSetFavourite();
			}
		});
	}

	/**
	 * Asks the provider to refetch its favourites, then shows the remove label and cancel icon and
	 * rewires the click to removal.
	 */
	public void approveSetFavourite() {
		this.dataProvider.refetchFavourites();
			TextView lblFavourite = (TextView) layButtonFavourites.findViewById(R.id.lblFavourite);
			lblFavourite.setText("ОТСТРАНИ ОД ОМИЛЕНИ");
			ImageView imgIconFavourites = (ImageView) layButtonFavourites.findViewById(R.id.imgIconFavourites);
			imgIconFavourites.setImageDrawable(getResources().getDrawable(R.drawable.cancelicon));
			layButtonFavourites.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					executeRemoveFavourite();
				}
			});

	}

	/**
	 * Mirrors approveSetFavourite: after asking for the refetch, the button shows the add label
	 * with the interest icon and its click adds again.
	 */
	public void approveRemoveFavourite() {
		this.dataProvider.refetchFavourites();
			TextView lblFavourite = (TextView) layButtonFavourites.findViewById(R.id.lblFavourite);
			lblFavourite.setText("ДОДАДИ КАКО ОМИЛЕН");
			ImageView imgIconFavourites = (ImageView) layButtonFavourites.findViewById(R.id.imgIconFavourites);
			imgIconFavourites.setImageDrawable(getResources().getDrawable(R.drawable.interestedin));
			layButtonFavourites.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					executeSetFavourite();
				}
			});
	}
}
