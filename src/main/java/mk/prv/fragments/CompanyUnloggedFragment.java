/*
 * Unlogged variant of the company advert list that takes its data from the db of the host
 * UnloggedActivity and always hides the settings row. The list is filled only when a city name was
 * set before the view was built. Even then it holds getAllAdverts, unfiltered, and the city name
 * serves only as the upper-cased title. Tapping a row opens the advert details through the
 * activity, so the host must be an UnloggedActivity.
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

import mk.prv.R;
import mk.prv.UnloggedActivity;
import mk.prv.adapters.AdvertModelAdapter;
import mk.prv.application.C;
import mk.prv.models.AdvertModel;
import mk.prv.slidinglayer.util.HelpUtils;

public class CompanyUnloggedFragment extends Fragment {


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
        // Hidden unconditionally, since this screen offers no settings entry.
        laySettingsDetails.setVisibility(View.INVISIBLE);


        // When cityName is null, the title stays as inflated and adverts remains null when it
        // reaches the adapter.
        if (cityName != null) {
            txtNameCompany.setText(cityName.toUpperCase());
            adverts = ((UnloggedActivity) getActivity()).db.getAllAdverts();
        }


        initButtons(result);
        AdvertModelAdapter adapter = new AdvertModelAdapter(
                getActivity().getApplicationContext(),
                R.layout.list_item_obuka, adverts);
        ListView advertViewList = (ListView) result.findViewById(R.id.lstAdvertsForCompany);
        advertViewList.setVerticalFadingEdgeEnabled(false);
        advertViewList.setDivider(new ColorDrawable(0xFFEBEDEC));
        // Same 5 dp divider as the logged screen, converted to pixels and truncated to int.
        advertViewList.setDividerHeight((int) HelpUtils.getPixelsFromDip(getActivity(), 5));
        advertViewList.setAdapter(adapter);
        advertViewList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // open the details of the clicked advert
                        ((UnloggedActivity) getActivity()).setFragmentWithParams(C.DETAILS_ADVERT_FRAGMENT, view.getTag());

                    }

                });
        return result;
    }


    private void initButtons(View result) {

        ImageView imgLogoCompany = (ImageView) result.findViewById(R.id.imgLogoCompany);
        ImageView imgSettingsCompany = (ImageView) result.findViewById(R.id.imgSettingsCompany);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setCompany(String company) {
        this.companyName = company;
    }

    /**
     * Must be called before onCreateView, which reads cityName once to choose the title and
     * whether to load adverts.
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
