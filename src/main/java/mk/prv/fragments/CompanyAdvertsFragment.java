/*
 * Lists adverts taken from the db of the host LoggedActivity, titled by company or city name.
 * Callers set companyName and cityName through the setters before the view is built, because
 * onCreateView reads them only once. When PrvmkShared holds a token, the list is filtered by those
 * names and the settings row stays visible. Without a token, the settings row is hidden and
 * getAllAdverts fills the list. Row, logo and settings taps ask the activity to switch fragments,
 * so the fragment must be attached to a LoggedActivity or the casts throw ClassCastException.
 */
package mk.prv.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import mk.prv.LoggedActivity;
import mk.prv.R;
import mk.prv.adapters.AdvertModelAdapter;
import mk.prv.application.C;
import mk.prv.models.AdvertModel;
import mk.prv.sharedpref.PrvmkShared;
import mk.prv.slidinglayer.util.HelpUtils;

public class CompanyAdvertsFragment extends Fragment {


    /**
     * Assigned in onCreateView; initButtons attaches its click listener, so it must be set before
     * that call.
     */
    public LinearLayout laySettingsDetails;
    public String companyName;
    public String cityName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.company_fragment, container, false);

        List<AdvertModel> adverts = null;


        TextView txtNameCompany = (TextView) result.findViewById(R.id.txtNameCompany);
        laySettingsDetails = (LinearLayout) result.findViewById(R.id.laySettings);
        // INVISIBLE keeps the row's space in the layout while hiding it from users without a saved
        // token.
        if (PrvmkShared.getToken(getActivity()) == null) {
            laySettingsDetails.setVisibility(View.INVISIBLE);
        }


        // Both checks can run. If both names are set, the city query runs second and its adverts
        // and title replace the company ones. If neither is set, adverts stays null and is passed
        // to the adapter as is.
        if (PrvmkShared.getToken(getActivity()) != null) {
            if (companyName != null) {
                adverts = ((LoggedActivity) getActivity()).db.getAllAdvertsForCompanyByName(companyName);
                txtNameCompany.setText(companyName.toUpperCase());

            }
            if (cityName != null) {
                adverts = ((LoggedActivity) getActivity()).db.getAllAdvertsByCityName(cityName);
                txtNameCompany.setText(cityName.toUpperCase());

            }
        } else {
            if(cityName != null){
                txtNameCompany.setText(cityName.toUpperCase());
            }
            // Without a token the city name only sets the title; the list is not filtered by it.
            adverts = ((LoggedActivity) getActivity()).db.getAllAdverts();

        }

        // Runs after laySettingsDetails is assigned, since initButtons sets a listener on it.
        initButtons(result);
        AdvertModelAdapter adapter = new AdvertModelAdapter(
                getActivity().getApplicationContext(),
                R.layout.list_item_obuka, adverts);
        ListView advertViewList = (ListView) result.findViewById(R.id.lstAdvertsForCompany);
        advertViewList.setVerticalFadingEdgeEnabled(false);
        advertViewList.setDivider(new ColorDrawable(0xFFEBEDEC));
        // A 5 dp gap is converted to pixels for the current screen density, then cast to int,
        // which truncates any fraction.
        advertViewList.setDividerHeight((int) HelpUtils.getPixelsFromDip(getActivity(), 5));
        advertViewList.setAdapter(adapter);
        advertViewList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // open the details of the clicked advert
                        ((LoggedActivity) getActivity()).setFragmentWithParams(C.DETAILS_ADVERT_FRAGMENT, view.getTag());

                    }

                });
        return result;
    }


    private void initButtons(View result) {

        ImageView imgLogoCompany = (ImageView) result.findViewById(R.id.imgLogoCompany);
        ImageView imgSettingsCompany = (ImageView) result.findViewById(R.id.imgSettingsCompany);
        laySettingsDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoggedActivity) getActivity()).setFragment(C.SETTINGS_FRAGMENT);
            }
        });
        imgLogoCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoggedActivity) getActivity()).setFragmentWithParams(C.MAIN_FRAGMENT, false);
            }
        });

        imgSettingsCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoggedActivity) getActivity()).setFragment(C.SETTINGS_FRAGMENT);

            }
        });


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
     * Only takes effect if called before onCreateView, the single place where companyName is read.
     */
    public void setCompany(String company) {
        this.companyName = company;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
