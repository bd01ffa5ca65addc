/*
 * Shows one news item: its title, HTML full text with clickable links, a label and icon for its
 * type, an optional image, a back button and a share button. newInstance stores the NewsModel in
 * the arguments. onCreate reads it back and starts a NewsItemDetailsTask with this fragment as its
 * NewsItemDetailsResponse. onCreateView binds the views and fills them at once from the same item
 * through onResult. The task is cancelled on pause and on stop.
 */
package mk.prv.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import mk.prv.R;
import mk.prv.delegates.NewsItemDetailsResponse;
import mk.prv.models.NewsModel;
import mk.prv.tasks.NewsItemDetailsTask;

public class NewsFragment extends Fragment implements NewsItemDetailsResponse {

	private ImageView imgTile;
	private ImageView imgTypeAdvertDetails;
	private NewsModel item;
	private TextView txtTitle;
	private TextView txtFullText;
	private TextView lblTypeAdvertDetails;
	private ImageView btnShareFb;
	private ImageView btnBack;
	private NewsItemDetailsTask task;

	/**
	 * Instances are made through newInstance, which keeps item in the arguments, so the framework
	 * can make the fragment anew with this public constructor.
	 */
	public NewsFragment() {
	}

	/**
	 * The item goes into the Bundle as a Serializable under the key "item", and onCreate reads it
	 * back from there.
	 */
	public static NewsFragment newInstance(NewsModel item) {
		NewsFragment f = new NewsFragment();
		Bundle args = new Bundle();
		args.putSerializable("item", item);
		f.setArguments(args);
		return f;
	}			

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are required. A fragment made with the bare constructor and no arguments gets
		// a NullPointerException here.
		item = (NewsModel) getArguments().getSerializable("item");
		// The task starts before any view exists.
		task = new NewsItemDetailsTask(getActivity(), this, item);
		task.execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.news_fragment, container,
				false);
		populateViews(result);
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		// cancel(true) may interrupt the running task. Both onPause and onStop do this, and the
		// task is only made again when onCreate runs again.
		if(task != null)
			task.cancel(true);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if(task != null)
			task.cancel(true);
	}

	/**
	 * Finds every view before calling onResult, because onResult writes into those fields.
	 */
	private void populateViews(View view) {
		this.btnShareFb = (ImageView) view.findViewById(R.id.btnShareFb);
		this.btnBack = (ImageView) view.findViewById(R.id.btnBack);
		this.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		this.imgTile = (ImageView) view.findViewById(R.id.imgTile);
		this.txtFullText = (TextView) view.findViewById(R.id.txtFullText);
		// LinkMovementMethod makes the links in the HTML text respond to taps.
		this.txtFullText.setMovementMethod(LinkMovementMethod.getInstance());
		this.txtFullText.setLinksClickable(true);
		this.lblTypeAdvertDetails = (TextView) view
				.findViewById(R.id.lblTypeAdvertDetails);
		this.imgTypeAdvertDetails = (ImageView) view
				.findViewById(R.id.imgTypeAdvertDetails);
		
		onResult(item);
	}
	
	/**
	 * Fills the bound views from item, so populateViews must have run first. A type other than the
	 * three known ones leaves the label and icon as the layout sets them.
	 */
	@Override
	public void onResult(final NewsModel item) {
		this.txtTitle.setText(item.getTitle());
		if (item.getFullText() != null)
			this.txtFullText.setText(Html.fromHtml(item.getFullText()));

		if (item.getType().equals(NewsModel.NEWS_TYPE_EVENTS)) {
			this.lblTypeAdvertDetails.setText(getString(R.string.news_events));
			this.lblTypeAdvertDetails.setBackgroundColor(getResources()
					.getColor(R.color.news_events));
			this.imgTypeAdvertDetails.setImageDrawable(getResources()
					.getDrawable(R.drawable.events42));
		} else if (item.getType().equals(NewsModel.NEWS_TYPE_OPPORTUNITIES)) {
			this.lblTypeAdvertDetails.setText(getString(R.string.news_opportunities));
			this.lblTypeAdvertDetails.setBackgroundColor(getResources()
					.getColor(R.color.news_opportunities));
			this.imgTypeAdvertDetails.setImageDrawable(getResources()
					.getDrawable(R.drawable.oppertunities42));
		} else if (item.getType().equals(NewsModel.NEWS_TYPE_TIPSANDHINTS)) {
			this.lblTypeAdvertDetails.setText(getString(R.string.news_tipsandhints));
			this.lblTypeAdvertDetails.setBackgroundColor(getResources()
					.getColor(R.color.news_tipsandhints));
			this.imgTypeAdvertDetails.setImageDrawable(getResources()
					.getDrawable(R.drawable.tipsandtricks42));
		}

		// A null or empty URL hides the tile with GONE so it takes no space. Otherwise Picasso
		// loads the image in the background and the tile is shown.
		if (item.getImageUrl() != null && !item.getImageUrl().equals("")) {
			Picasso.with(getActivity()).load(item.getImageUrl()).into(imgTile);
			imgTile.setVisibility(View.VISIBLE);
		} else {
			imgTile.setVisibility(View.GONE);
		}
		
		this.btnBack.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back returns to the previous entry on the fragment back stack.
				getFragmentManager().popBackStack();
			}
		});
		
		this.btnShareFb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares plain text: a preview link ending in the item id, offered through a
				// chooser of the apps that handle ACTION_SEND.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT,
						"http://portal.example/preview#" + item.getId());
				startActivity(Intent.createChooser(intent, "Share with"));
			}
		});
	}
}
