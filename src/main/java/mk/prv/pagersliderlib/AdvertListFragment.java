/*
 * Shows a scrollable list of either adverts or news items inside a padded frame and opens a detail
 * screen when a row is tapped. One of four factories picks the source: a ready advert adapter, an
 * advert list, a news list, or only a position argument. onCreateView builds an adapter from
 * whichever list is set unless an advert adapter was supplied, and assigns the news adapter only
 * when neither an advert adapter nor an advert list exists. Both the click listener and setAdapter
 * read which adapter is non-null, so the fields set before onCreateView decide both the rows and
 * where a tap leads.
 */
package mk.prv.pagersliderlib;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mk.prv.LoggedActivity;
import mk.prv.R;
import mk.prv.adapters.AdvertReducedAdapter;
import mk.prv.adapters.NewsModelAdapter;
import mk.prv.application.C;
import mk.prv.dto.AdvertReducedDto;
import mk.prv.models.NewsModel;
import mk.prv.slidinglayer.util.HelpUtils;

public class AdvertListFragment extends Fragment {
	public ListView advertViewList;
	/**
	 * Key under which newInstance(int) stores the position in the fragment's arguments bundle.
	 */
	private static final String ARG_POSITION = "position";

	public AdvertReducedAdapter adapter;
	public NewsModelAdapter newsAdapter;

	public List<AdvertReducedDto> lstAdverts;
	public List<NewsModel> lstNews;

	private int position;

	/**
	 * Sets only the arguments bundle and leaves both lists and adapters null, so onCreateView ends
	 * up passing null to setAdapter.
	 */
	public static AdvertListFragment newInstance(int position) {
		AdvertListFragment f = new AdvertListFragment();

		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);

		return f;
	}

	/**
	 * The list is kept only in a field, not in the arguments bundle, so it is not restored when
	 * the system recreates the fragment.
	 */
	public static AdvertListFragment newInstance(List<AdvertReducedDto> adverts) {
		AdvertListFragment f = new AdvertListFragment();
		f.setLstAdverts(adverts);

		return f;
	}


	public static AdvertListFragment newInstance(ArrayList<NewsModel> news) {
		AdvertListFragment f = new AdvertListFragment();
		f.setLstNews(news);

		return f;
	}

	/**
	 * A supplied adapter wins over any list, because onCreateView reads the lists only while
	 * adapter is still null.
	 */
	public static AdvertListFragment newInstance(
			AdvertReducedAdapter advertReducedAdapter) {
		AdvertListFragment f = new AdvertListFragment();
		f.adapter = advertReducedAdapter;

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Dip sizes are turned into pixels, and the int cast drops the fraction: a 15 dp bottom
		// margin, 10 dp side padding and 5 dp top and bottom padding.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.setMargins(0, 0, 0, (int) HelpUtils.getPixelsFromDip(getActivity(), 15));
		FrameLayout fl = new FrameLayout(getActivity());
		fl.setLayoutParams(params);
		final int paddingSides = (int) HelpUtils.getPixelsFromDip(getActivity(), 10);
		final int paddingUps = (int) HelpUtils.getPixelsFromDip(getActivity(), 5);

		fl.setPadding(paddingSides, paddingUps, paddingSides,paddingUps);

		// Adverts take priority: if both lists are set, only the adverts are shown. If neither
		// list is set, both adapters stay null.
		if(adapter==null){
			if (lstAdverts != null)
				adapter = new AdvertReducedAdapter(getActivity().getApplicationContext(),R.layout.list_item_obuka, lstAdverts);
			else if (lstNews!=null) {
				newsAdapter = new NewsModelAdapter(getActivity().getApplicationContext(), lstNews);
			}
			
		}
		advertViewList = new ListView(getActivity().getApplicationContext());
		advertViewList.setVerticalFadingEdgeEnabled(false);

		advertViewList.setDivider(new ColorDrawable(0xffebedec));
		advertViewList.setDividerHeight((int) HelpUtils.getPixelsFromDip(getActivity(), 5));

		// For an advert, the clicked row's tag is forwarded as the parameter, so whatever the
		// adapter stored as the row's tag is what the next screen receives.
		advertViewList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			// Here position is the tapped row's index in the adapter and shadows the field of the
			// same name.
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
			{
				// an advert opens its detail screen, a news row the news item
				if (newsAdapter != null)
					((LoggedActivity) getActivity()).setFragmentWithParams(C.NEWS_DETAILS, newsAdapter.getItem(position));
				else
					((LoggedActivity) getActivity()).setFragmentWithParams(C.DETAILS_ADVERT_FRAGMENT, view.getTag());
			}
		});

		TextView txtEmpty = new TextView(getActivity().getApplicationContext());
		txtEmpty.setText("Листата е празна");
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		txtEmpty.setLayoutParams(layoutParams);
		txtEmpty.setTextSize(500);
		txtEmpty.setTextColor(Color.BLACK);

		advertViewList.setEmptyView(txtEmpty);
		// Exactly one adapter is normally non-null here, and the advert adapter is tried first.
		advertViewList.setAdapter(adapter != null ? adapter : newsAdapter);

		fl.addView(advertViewList);
		return  fl;
	}

	/**
	 * Redraws rows from the advert adapter only, so adapter must be non-null: the fragment has to
	 * be backed by adverts.
	 */
	public void notifyDataSetChanged(){
		adapter.notifyDataSetChanged();
	}

	public List<AdvertReducedDto> getLstAdverts() {
		return lstAdverts;
	}

	/**
	 * Has effect only before onCreateView, since the list is read only when the adapter is built
	 * there.
	 */
	public void setLstAdverts(List<AdvertReducedDto> lstAdverts) {
		this.lstAdverts = lstAdverts;
	}

	public void setLstNews(List<NewsModel> lstNews) {
		this.lstNews = lstNews;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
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
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
