/*
 * Shows one advert's details to a user who is not logged in, reading the advert, its skills and
 * its company through the hosting UnloggedActivity's db. The caller sets the id with setAdvertId
 * before the view is created. onCreateView loads the advert and binds the view fields, then calls
 * initButtons before initContent; both of these read advert and the bound fields.
 * onSaveInstanceState and onCreate carry the advert and id across re-creation, and a missing
 * advert sends the activity back to the main fragment. setThisIsFavouriteAdvert can hide the
 * favourites controls once the view exists.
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

import mk.prv.R;
import mk.prv.UnloggedActivity;
import mk.prv.application.C;
import mk.prv.models.AdvertModel;
import mk.prv.models.AdvertSkill;
import mk.prv.models.CompanyModel;
import mk.prv.slidinglayer.util.HelpUtils;

/**
 * Must be hosted by UnloggedActivity, since every lookup casts getActivity() to it to reach db and
 * setFragmentWithParams.
 */
public class DetailsUnloggedFragment extends Fragment {
    /**
     * Loaded in onCreateView from the db by advertid, or replaced by the saved copy; read by both
     * init methods and by the share listener when it fires.
     */
    public AdvertModel advert;
    /**
     * Set through setAdvertId or restored from the bundle; keys both the advert lookup and the
     * skills lookup.
     */
    public String advertid;
    /**
     * Sorted in place into reverse natural order in initContent before one chip per skill is
     * drawn.
     */
    public List<AdvertSkill> skills;
    /**
     * Bound in onCreateView and null until then, which is the state setThisIsFavouriteAdvert
     * checks before touching any of the favourites views.
     */
    LinearLayout layButtonFavourites = null;
    LinearLayout layControlLineFavourites = null;
    LinearLayout controlPageCompany = null;

    ImageView laySpodeli = null;
    TextView lblOpisDetali = null;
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
    ImageView imgSettingsDetails = null;
    LinearLayout laySettingsDetails = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the copy and the id that onSaveInstanceState stored under "advert" and
        // "advertid". An empty bundle leaves the fields as they were.
        if(savedInstanceState != null){
            if(!savedInstanceState.isEmpty()) {
                advert = (AdvertModel)savedInstanceState.getSerializable("advert");
                advertid = savedInstanceState.getString("advertid");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View result = inflater.inflate(R.layout.details_fragment, container, false);
        // The database copy is loaded first, and a non-empty saved state then replaces it with the
        // serialized copy, so after re-creation the saved object is shown rather than the current
        // row.
        advert = ((UnloggedActivity) getActivity()).db.getAdvertById(advertid);
        if (savedInstanceState != null){
            if(!savedInstanceState.isEmpty()) {
                advert = (AdvertModel)savedInstanceState.getSerializable("advert");
            }
        }


        // Without an advert nothing is bound: the activity switches to the main fragment and the
        // bare inflated view is still returned.
        if (advert == null) {
            ((UnloggedActivity) getActivity()).setFragmentWithParams(C.MAIN_FRAGMENT, false);
            return result;
        }
        // Skills are looked up by advertid, not by the id held inside the restored advert.
        skills = ((UnloggedActivity) getActivity()).db.getSkillsForAdvert(advertid);



        layButtonFavourites = (LinearLayout) result.findViewById(R.id.layButtonFavourites);
        layEmailDetails = (LinearLayout) result.findViewById(R.id.layEmailDetails);
        lblPlataDetails = (TextView) result.findViewById(R.id.lblPlataDetails);
        txtPlataDetails = (TextView) result.findViewById(R.id.txtPlataDetails);
        lblNumPositions = (TextView) result.findViewById(R.id.lblNumPositions);
        txtNumPositions = (TextView) result.findViewById(R.id.txtNumPositions);
        laySettingsDetails = (LinearLayout) result.findViewById(R.id.laySettingsDetails);
        imgSettingsDetails = (ImageView) result.findViewById(R.id.imgSettingsDetails);
        // The settings image is always hidden on this screen.
        imgSettingsDetails.setVisibility(View.GONE);
        lblWorkingHoursPerDay = (TextView) result.findViewById(R.id.lblWorkingHoursPerDay);
        txtWorkingHoursPerDay = (TextView) result.findViewById(R.id.txtWorkingHoursPerDay);
        lblWorkingHoursPerWeek = (TextView) result.findViewById(R.id.lblWorkingHoursPerWeek);
        txtWorkingHoursPerWeek = (TextView) result.findViewById(R.id.txtWorkingHoursPerWeek);
        lblWorkingPeriod = (TextView) result.findViewById(R.id.lblWorkingPeriod);
        txtWorkingPeriod = (TextView) result.findViewById(R.id.txtWorkingPeriod);

        controlPageCompany = (LinearLayout) result.findViewById(R.id.controlPageCompany);
        layControlLineFavourites = (LinearLayout) result.findViewById(R.id.layControlLineFavourites);
        laySpodeli = (ImageView) result.findViewById(R.id.btnShareFb);
        lblOpisDetali = (TextView) result.findViewById(R.id.lblOpisDetali);


        // initButtons runs first and styles the type label, icon and favourites bar; initContent
        // then fills the text, and both need the fields bound above.
        initButtons(result);
        initContent(result);


        return result;
    }

    /**
     * Fills the text views from advert and its company, and hides each label/value pair whose
     * value counts as absent under that field's own rule.
     */
    private void initContent(View result) {



        // The favourites line is INVISIBLE rather than GONE, so it still takes up its space in the
        // layout.
        layButtonFavourites.setVisibility(View.GONE);
        layControlLineFavourites.setVisibility(View.INVISIBLE);
        controlPageCompany.setVisibility(View.GONE);
        TextView txtNameAdvertDetails = (TextView) result.findViewById(R.id.txtNameAdvertDetails);
        txtNameAdvertDetails.setText(advert.name);
        TextView txtOblastDetails = (TextView) result.findViewById(R.id.txtOblastDetails);
        txtOblastDetails.setText(advert.industry.toUpperCase());

        TextView txtCompanyDetails = (TextView) result.findViewById(R.id.txtCompanyDetails);
        TextView txtTypeEmployment = (TextView) result.findViewById(R.id.txtTypeEmployment);


        Integer typeEmloyment = advert.typeWorkingHours;
        String typeEmpString = "";


        // Salary is compared as text: only the exact string "0.0" hides the pair, and any other
        // value, for example "1500", is shown followed by the currency suffix.
        if(advert.salary.equals("0.0")){
            lblPlataDetails.setVisibility(View.GONE);
            txtPlataDetails.setVisibility(View.GONE);
        }
        else{
            txtPlataDetails.setText(advert.salary + " ден.");
        }

        // Both an empty string and "0" hide the positions pair, while a value such as "3" is shown
        // as it is.
        if(advert.numPositions.equals("")) {
            txtNumPositions.setVisibility(View.GONE);
            lblNumPositions.setVisibility(View.GONE);
        }
        else{
            if(advert.numPositions.equals("0")){
                txtNumPositions.setVisibility(View.GONE);
                lblNumPositions.setVisibility(View.GONE);
            }
            else txtNumPositions.setText(advert.numPositions);

        }

        // Hours per day are hidden only when empty, whereas hours per week below are hidden only
        // when they equal "0".
        if(advert.workingHoursPerDay.equals("")){
            lblWorkingHoursPerDay.setVisibility(View.GONE);
            txtWorkingHoursPerDay.setVisibility(View.GONE);
        }
        else{
            txtWorkingHoursPerDay.setText(advert.workingHoursPerDay);
        }
        if(advert.workingHoursPerWeek.equals("0")){
            lblWorkingHoursPerWeek.setVisibility(View.GONE);
            txtWorkingHoursPerWeek.setVisibility(View.GONE);
        }
        else{
            txtWorkingHoursPerWeek.setText(advert.workingHoursPerWeek);
        }
        if(advert.workingPeriod.equals("")){
            lblWorkingPeriod.setVisibility(View.GONE);
            txtWorkingPeriod.setVisibility(View.GONE);
        }
        else{
            txtWorkingPeriod.setText(advert.workingPeriod);
        }

        // typeWorkingHours values 0 to 3 map to fixed labels; any other value leaves typeEmpString
        // empty, so the view shows blank text.
        switch (typeEmloyment) {
            case 0:
                typeEmpString = "Нема податоци";
                break;
            case 1:
                typeEmpString = "ПОСТОЈАНО ВРАБОТУВАЊЕ";
                break;
            case 2:
                typeEmpString = "ОПРЕДЕЛЕНО РАБОТНО ВРЕМЕ";
                break;
            case 3:
                typeEmpString = "СЕЗОНСКО РАБОТНО ВРЕМЕ";
                break;
            default:
                break;
        }
        txtTypeEmployment.setText(typeEmpString);
        // company_id is stored as text and parsed to a long; a non-numeric id makes Long.parseLong
        // throw NumberFormatException.
        CompanyModel cmp = ((UnloggedActivity) getActivity()).db.getCompanyById(Long.parseLong(advert.company_id));
        txtCompanyDetails.setText(cmp.name);

        TextView txtWebPageDetails = (TextView)result.findViewById(R.id.txtWebPageDetails);
        // Only a null webpage hides the field; an empty string leaves it visible.
        if(cmp.webpage == null) txtWebPageDetails.setVisibility(View.GONE);
        txtWebPageDetails.setText(cmp.webpage);



        // Only a description of exactly one space counts as empty; anything else is rendered as
        // HTML, with links made tappable through LinkMovementMethod.
        if(advert.description.equals(" ")) {
            lblOpisDetali.setVisibility(View.GONE);
            TextView txtOpisDetails = (TextView) result.findViewById(R.id.txtOpisDetails);
            txtOpisDetails.setVisibility(View.GONE);

        }
        else{
            TextView txtOpisDetails = (TextView) result.findViewById(R.id.txtOpisDetails);
            txtOpisDetails.setText(Html.fromHtml(advert.description));
            txtOpisDetails.setMovementMethod(LinkMovementMethod.getInstance());
            txtOpisDetails.setLinksClickable(true);


        }


        LinearLayout layVestiniDetails = (LinearLayout) result.findViewById(R.id.layVestiniDetails);
        if(skills != null) {
            // The order is the reverse of AdvertSkill's own compareTo, so the chip order depends
            // on that comparison.
            Collections.sort(skills, Collections.reverseOrder());
            // An empty list hides the required-skills heading and the legend, and the loop below
            // then adds no chips.
            if(skills.size() == 0){
                TextView txtZadolzitelniVestiniDetails = (TextView) result.findViewById(R.id.txtZadolzitelniVestiniDetails);
                txtZadolzitelniVestiniDetails.setVisibility(View.GONE);
                LinearLayout layLegenda = (LinearLayout) result.findViewById(R.id.layLegenda);
                layLegenda.setVisibility(View.GONE);
                TextView txtLegenda = (TextView) result.findViewById(R.id.txtLegenda);
                txtLegenda.setVisibility(View.GONE);
            }
            else {
                layVestiniDetails.setVisibility(View.VISIBLE);
            }

        // Each skill becomes a white text chip with 7dp side and 5dp top and bottom padding,
        // converted to pixels by HelpUtils; skill_level "3", "2" and "1" pick the darkest to
        // lightest grey, and any other level leaves no background.
        for (AdvertSkill skill : skills) {
            TextView tv = new TextView(getActivity().getApplicationContext());
            tv.setTextColor(Color.parseColor("#ffffff"));
            tv.setText(skill.skill_name.toUpperCase());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int sidesPadding = (int) HelpUtils.getPixelsFromDip(getActivity(), 7);
            int upsDownsPadding = (int) HelpUtils.getPixelsFromDip(getActivity(), 5);
            tv.setPadding(sidesPadding,upsDownsPadding,sidesPadding,upsDownsPadding);
            if(skill.skill_level.equals("3"))tv.setBackgroundColor(Color.parseColor("#444444"));
            if(skill.skill_level.equals("2"))tv.setBackgroundColor(Color.parseColor("#7d7d7d"));
            if(skill.skill_level.equals("1"))tv.setBackgroundColor(Color.parseColor("#a7abac"));

            layVestiniDetails.addView(tv);
        }
        }
        else {
            // A null list hides the same heading and legend as an empty list does.
            TextView txtZadolzitelniVestiniDetails = (TextView) result.findViewById(R.id.txtZadolzitelniVestiniDetails);
            txtZadolzitelniVestiniDetails.setVisibility(View.GONE);
            LinearLayout layLegenda = (LinearLayout) result.findViewById(R.id.layLegenda);
            layLegenda.setVisibility(View.GONE);
            TextView txtLegenda = (TextView) result.findViewById(R.id.txtLegenda);
            txtLegenda.setVisibility(View.GONE);
        }

        TextView lblInstructionsDetails = (TextView)result.findViewById(R.id.lblInstructionsDetails);
        TextView txtInstrukciiDetails = (TextView) result.findViewById(R.id.txtInstrukciiDetails);
        // Instructions appear only when requiredInstructions is 1; any other value hides both the
        // label and the text.
        if(advert.requiredInstructions == 1){
            txtInstrukciiDetails.setText(advert.instructions);
        }
        else{
            txtInstrukciiDetails.setVisibility(View.GONE);
            lblInstructionsDetails.setVisibility(View.GONE);
        }
        // A null or empty company email hides the contact label and the email row, although the
        // email text is still set below.
        if(cmp.email == null || cmp.email.equals("")){
            TextView lblKontaktLabelDetails = (TextView) result.findViewById(R.id.lblKontaktLabelDetails);
            lblKontaktLabelDetails.setVisibility(View.GONE);
            layEmailDetails.setVisibility(View.GONE);
        }

        TextView txtEmailDetails = (TextView) result.findViewById(R.id.txtEmailDetails);
        TextView txtKraenRokDetails = (TextView) result.findViewById(R.id.txtKraenRokDetails);
        txtEmailDetails.setText(cmp.email);
        txtKraenRokDetails.setText(advert.activeTo);
    }

    /**
     * Wires the share button and colours the type label, icon and favourites bar according to
     * advert.type.
     */
    private void initButtons(View result) {

        TextView lblTypeAdvertDetails = (TextView)result.findViewById(R.id.lblTypeAdvertDetails);
        ImageView imgTypeAdvertDetails = (ImageView)result.findViewById(R.id.imgTypeAdvertDetails);


        // Sharing sends a plain-text preview link ending in the advert id through the system
        // chooser, reading advert at click time.
        laySpodeli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "http://jobs.example/preview#" + advert.advert_id);
                startActivity(Intent.createChooser(intent, "Share with"));
                
            }
        });

        if (advert == null) {
            ((UnloggedActivity) getActivity()).setFragmentWithParams(C.MAIN_FRAGMENT, false);
        }
        // The type is matched against constants in C. The work type only recolours the favourites
        // bar and keeps the layout's own label and icon, and an unmatched type changes nothing.
        if(advert.type.equals(C.ADVERT_TYPE_PRAKSA)){
            layButtonFavourites.setBackgroundColor(Color.parseColor(C.COLOR_PRAKSA));
            lblTypeAdvertDetails.setText("ПРАКСА");
            lblTypeAdvertDetails.setBackgroundColor(Color.parseColor(C.COLOR_PRAKSA));
            imgTypeAdvertDetails.setImageDrawable(getResources().getDrawable(R.drawable.praksawhite));
        }
        else if(advert.type.equals(C.ADVERT_TYPE_RABOTA)){
            layButtonFavourites.setBackgroundColor(Color.parseColor(C.COLOR_RABOTA));
        }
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


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the keys that onCreate and onCreateView read back, so advert must be
        // Serializable.
        outState.putSerializable("advert", advert);
        outState.putString("advertid", advertid);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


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
     * Must be called before the view is created, because onCreateView looks the advert up by this
     * id.
     */
    public void setAdvertId(String id) {
        this.advertid = id;
    }

    /**
     * Does nothing before onCreateView has bound the views; after that it removes the favourites
     * click handler and hides the same controls that initContent hides.
     */
    public void setThisIsFavouriteAdvert() {
        if(layButtonFavourites != null) {
            layButtonFavourites.setOnClickListener(null);
            layButtonFavourites.setVisibility(View.GONE);
            layControlLineFavourites.setVisibility(View.INVISIBLE);
            controlPageCompany.setVisibility(View.GONE);
        }
    }
}
