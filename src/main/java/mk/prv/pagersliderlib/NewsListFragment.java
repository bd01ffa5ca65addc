package mk.prv.pagersliderlib;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.List;

import mk.prv.LoggedActivity;
import mk.prv.adapters.NewsModelAdapter;
import mk.prv.application.C;
import mk.prv.models.NewsModel;
import mk.prv.slidinglayer.util.HelpUtils;

/**
 * The news tab: a list of news items like AdvertListFragment's adverts. A tap opens the item
 * (screen NEWS_DETAILS). The host must be a LoggedActivity.
 */
public class NewsListFragment extends Fragment {
	public ListView newsViewList;
	public NewsModelAdapter newsAdapter;
	private List<NewsModel> lstNews;

	/**
	 * The list is held only in a field, so a fragment recreated by the system starts with no data.
	 */
	public static NewsListFragment newInstance(List<NewsModel> news) {
		NewsListFragment f = new NewsListFragment();
		f.lstNews = news;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout fl = new FrameLayout(getActivity());
		final int paddingSides = (int) HelpUtils.getPixelsFromDip(getActivity(), 10);
		final int paddingUps = (int) HelpUtils.getPixelsFromDip(getActivity(), 5);
		fl.setPadding(paddingSides, paddingUps, paddingSides, paddingUps);

		// one made anew by the system has no list, and shows none, as AdvertListFragment does
		if (newsAdapter == null && lstNews != null) {
			newsAdapter = new NewsModelAdapter(getActivity().getApplicationContext(), lstNews);
		}
		newsViewList = new ListView(getActivity().getApplicationContext());
		newsViewList.setVerticalFadingEdgeEnabled(false);
		newsViewList.setDivider(new ColorDrawable(0xffebedec));
		newsViewList.setDividerHeight((int) HelpUtils.getPixelsFromDip(getActivity(), 5));
		newsViewList.setAdapter(newsAdapter);
		newsViewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((LoggedActivity) getActivity()).setFragmentWithParams(C.NEWS_DETAILS, newsAdapter.getItem(position));
			}
		});

		fl.addView(newsViewList);
		return fl;
	}
}
