/*
 * Runs the main screen of the logged-in activity: a tabbed ViewPager of news, newest adverts, most
 * viewed adverts and, when a token is stored, favourites, plus a sliding category menu and header
 * buttons. The host activity, cast to LoggedActivity and kept as DataProvider, supplies every
 * advert list and holds activeFilter, which both the menu handlers and MyPagerAdapter.getItem
 * read, so a category choice shapes pages already shown and pages built later. News arrives
 * asynchronously: onCreate starts NewsDownloaderTask and onResult stores the list and pushes it
 * into the news page if it exists. Page fragments are built lazily by the adapter and cached in
 * fields, so the other methods that use them check for null first. onPause records each list's
 * scroll position and onResume restores it.
 */
package mk.prv.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

import mk.prv.LoggedActivity;
import mk.prv.R;
import mk.prv.adapters.AdvertReducedAdapter;
import mk.prv.application.C;
import mk.prv.delegates.DataProvider;
import mk.prv.delegates.NewsDownloaderTaskResponse;
import mk.prv.dto.AdvertReducedDto;
import mk.prv.models.AdvertModel;
import mk.prv.models.NewsModel;
import mk.prv.pagersliderlib.AdvertListFragment;
import mk.prv.pagersliderlib.NewsListFragment;
import mk.prv.pagersliderlib.PagerSlidingTabStrip;
import mk.prv.sharedpref.PrvmkShared;
import mk.prv.slidinglayer.SlidingLayer;
import mk.prv.tasks.NewsDownloaderTask;
import mk.prv.utils.UserUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MainFragment extends Fragment implements NewsDownloaderTaskResponse {
	
	/**
	 * Set in onAttach to the host activity; onResume uses it to build the favourites adapter.
	 */
	public Context context;
	private SlidingLayer mSlidingLayer;
	private GoogleMap mMap;
	public ImageView btnLogo;
	public ImageView imgSettings;
	public ImageView btnExpand;
	public List<AdvertModel> lstNewestAdverts;
	public List<AdvertModel> lstMostViewedAdverts;
	public List<AdvertModel> lstFavouritesAdverts;
	/**
	 * Starts as an empty list so getItem(0) can build the news page before the download finishes;
	 * onResult replaces it.
	 */
	public List<NewsModel> lstNews = new ArrayList<NewsModel>();
	/**
	 * These stay null until the pager asks getItem for their position. The sliding menu handlers,
	 * onPause, onResume and onResult all test them before use.
	 */
	public AdvertListFragment newestAdverts;
	public AdvertListFragment mostViewedAdverts;
	public AdvertListFragment favouritesAdverts;
	public NewsListFragment newsAdverts;
	public AdvertReducedAdapter newestAdapter;
	public AdvertReducedAdapter mostViewedAdapter;
	public AdvertReducedAdapter favouritesAdapter;
	/**
	 * Scroll state for the three advert lists, written in onPause and read in onResume: pos is the
	 * first visible adapter position and top is that row's pixel offset from the list's top edge.
	 */
	public int posNewestAdverts = 0, posMostViewedAdverts = 0, posFavouritesAdverts = 0;
    public int topNewestAdverts = 0, topMostViewedAdverts = 0, topFavouritesAdverts = 0;
	/**
	 * The host activity seen through its DataProvider interface; each advert list on every page
	 * comes from here.
	 */
	private DataProvider dataProvider;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("LIFECYCLE", "onCreate");
		super.onCreate(savedInstanceState);
	
		// Download the news on fragment creation
		NewsDownloaderTask news = new NewsDownloaderTask(this.getActivity(), this);
	    // The fragment passes itself as the callback, so the downloaded list reaches onResult.
	    // onCreate runs after onAttach, so getActivity() is already set here.
	    news.execute("");
	}
	
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    // The host must be a LoggedActivity; any other activity makes this cast throw
	    // ClassCastException at attach time.
	    dataProvider = (LoggedActivity) activity;
	    context = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.main_fragment, container, false);
		// Without this call onCreateOptionsMenu is never invoked for this fragment.
		setHasOptionsMenu(true);
		
		// Initialize the menu and fill in with needed informations
        initPagerMenu(result);
        
        mSlidingLayer = (SlidingLayer) result.findViewById(R.id.slidingLayer1);
        // With tap-to-close off, the layer closes only through the header toggle or after a menu
        // row is chosen.
        mSlidingLayer.setCloseOnTapEnabled(false);
        
        // Load buttons on the header
        btnLogo = (ImageView) result.findViewById(R.id.imgLogo);
        imgSettings = (ImageView) result.findViewById(R.id.imgSettings);
        btnExpand = (ImageView) result.findViewById(R.id.btnExpand);
        // initPagerMenu above must run first because it assigns pager. Since getItemPosition
        // returns POSITION_NONE, this notify makes the pager rebuild its pages.
        pager.getAdapter().notifyDataSetChanged();
        
        // The flag lives on the activity, so the hint appears once per activity instance rather
        // than each time this view is recreated.
        if(!((LoggedActivity)this.getActivity()).hasHintShownForMainFragment) {
        	Toast.makeText(this.getActivity().getApplicationContext(), "Промена на опциите за прикажаните огласи може да направете со клик на иконата Корисник во горниот десен агол .", Toast.LENGTH_LONG).show();
        	((LoggedActivity)this.getActivity()).hasHintShownForMainFragment = true;
        }
        
        
        // The token check is started only when UserUtils.checkConnectivity returns true; offline,
        // the stored token is left unchecked.
        if (UserUtils.checkConnectivity(this.getActivity()))
        	checkTokenValidation();
        
        // The logo and the expand arrow both toggle the same sliding layer.
        btnLogo.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			expandMenuButtonClicked();
    		}
    	});
        
        btnExpand.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			expandMenuButtonClicked();
    		}
    	});
        
        imgSettings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((LoggedActivity)getActivity()).setFragment(C.SETTINGS_FRAGMENT);
			}
		});
        
        // The map opens once the per-city counts are stored (see the SERVICE_GET_ALL_CITIES_ADVERTS_NUM handler).
        result.findViewById(R.id.imgMap).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((LoggedActivity)getActivity()).instantiateNewMapInitializerTask();
				((LoggedActivity)getActivity()).taskMapInitializer.setServiceURL(C.SERVICE_GET_ALL_CITIES_ADVERTS_NUM);
				((LoggedActivity)getActivity()).taskMapInitializer.execute("");
			}
		});
		
        // Installed last because its handlers close mSlidingLayer, which must already be assigned
        // above.
        initClickActionOnSlidingMenu(result);
		return result;
	}
	
	/**
	 * Finds the seven sliding menu rows, highlights the one matching activeFilter, and gives each
	 * row a click handler that updates activeFilter, the highlight and, for advert rows, the lists
	 * shown in the newest and most viewed pages.
	 */
	private void initClickActionOnSlidingMenu(final View result) {
		
		final LinearLayout layNovosti = (LinearLayout) result.findViewById(R.id.layNovosti);
		final LinearLayout layPraksa = (LinearLayout) result.findViewById(R.id.layPraksa);
		final LinearLayout layRabota = (LinearLayout) result.findViewById(R.id.layRabota);
		final LinearLayout layObuka = (LinearLayout) result.findViewById(R.id.layObuka);
		final LinearLayout layVolontiranje = (LinearLayout) result.findViewById(R.id.layVolontiranje);
		final LinearLayout laySamovrabotuvanje = (LinearLayout) result.findViewById(R.id.laySamovrabotuvanje);
		final LinearLayout laySite = (LinearLayout) result.findViewById(R.id.laySite);
		
		// Maps activeFilter to a row: 0 all, 1 to 5 the advert categories, 6 news. Any other value
		// leaves every row unhighlighted.
		switch(((LoggedActivity)getActivity()).activeFilter) {
	        case 0:
	        	laySite.setBackgroundColor(Color.parseColor("#aaacab"));
	            break;
	        case 1:
	        	layPraksa.setBackgroundColor(Color.parseColor("#aaacab"));
	            break;
	        case 2:
	        	layRabota.setBackgroundColor(Color.parseColor("#aaacab"));
	            break;
	        case 3:
	            layVolontiranje.setBackgroundColor(Color.parseColor("#aaacab"));
	            break;
	        case 4:
	            layObuka.setBackgroundColor(Color.parseColor("#aaacab"));
	        	break;
	        case 5:
	            laySamovrabotuvanje.setBackgroundColor(Color.parseColor("#aaacab"));
	            break;
	        case 6:
	            layNovosti.setBackgroundColor(Color.parseColor("#aaacab"));
	            break;
	        default:
	        	break;
        }
		
		// The news row only moves the pager to page 0 and sets filter 6; it leaves the advert
		// lists as they are. Because getItem treats only 1 to 5 as a category, pages built later
		// under filter 6 get the full lists.
		layNovosti.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearSelectionOnSlidingMenu(result);
				layNovosti.setBackgroundColor(Color.parseColor("#aaacab"));
				MainFragment.this.pager.setCurrentItem(0);
				((LoggedActivity)getActivity()).activeFilter = 6;
				if (mSlidingLayer.isOpened())
                	mSlidingLayer.closeLayer(true);
			}
		});
		
		// Always shows every advert: newest gets getAdverts() and most viewed gets
		// getSortedByMostViews(), whatever filter was active.
		laySite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearSelectionOnSlidingMenu(result);
				List<AdvertReducedDto> adverts =  dataProvider.getAdverts();
				List<AdvertReducedDto> mostViewedAdvertsByType = dataProvider.getSortedByMostViews();
				((LoggedActivity)getActivity()).activeFilter = 0;
				laySite.setBackgroundColor(Color.parseColor("#aaacab"));
				if (MainFragment.this.newestAdverts != null)
	 				MainFragment.this.newestAdverts.adapter.swapItems(adverts);
				if (MainFragment.this.mostViewedAdverts != null)
					MainFragment.this.mostViewedAdverts.adapter.swapItems(mostViewedAdvertsByType);
				if (mSlidingLayer.isOpened())
                	mSlidingLayer.closeLayer(true);
			}
		});
		
		// Acts as a toggle. With filter 0, a click stores this category and fills both pages with
		// getbyCategory of it; a second click while it is active returns to filter 0, the full
		// lists and the highlight on the all row.
		layPraksa.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearSelectionOnSlidingMenu(result);
				List<AdvertReducedDto> adverts;
				List<AdvertReducedDto> mostViewedAdvertsByType;
				if (((LoggedActivity)getActivity()).activeFilter == Integer.parseInt(C.ADVERT_TYPE_PRAKSA)) {
					adverts =  dataProvider.getAdverts();
					mostViewedAdvertsByType = dataProvider.getSortedByMostViews();
					((LoggedActivity)getActivity()).activeFilter = 0;
					laySite.setBackgroundColor(Color.parseColor("#aaacab"));
				} else {
					adverts =  dataProvider.getbyCategory(Integer.parseInt(C.ADVERT_TYPE_PRAKSA));
					// Here the one returned list is handed to both pages, while the other category
					// rows call getbyCategory separately for each page.
					mostViewedAdvertsByType = adverts;
					((LoggedActivity)getActivity()).activeFilter = Integer.parseInt(C.ADVERT_TYPE_PRAKSA);
					layPraksa.setBackgroundColor(Color.parseColor("#aaacab"));
				}
				
				// The advert pages exist only after the pager has asked for them, so a page not
				// yet built is skipped and later gets its list from getItem using the stored
				// activeFilter.
				if (MainFragment.this.newestAdverts != null)
	 				MainFragment.this.newestAdverts.adapter.swapItems(adverts);
				if (MainFragment.this.mostViewedAdverts != null)
					MainFragment.this.mostViewedAdverts.adapter.swapItems(mostViewedAdvertsByType);
				if (mSlidingLayer.isOpened())
                	mSlidingLayer.closeLayer(true);
			}
		});
		
		// Same toggle as the previous row, keyed on the work category constant.
		layRabota.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearSelectionOnSlidingMenu(result);
				List<AdvertReducedDto> adverts;
				List<AdvertReducedDto> mostViewedAdvertsByType;
				if (((LoggedActivity)getActivity()).activeFilter == Integer.parseInt(C.ADVERT_TYPE_RABOTA)) {
					adverts =  dataProvider.getAdverts();
					mostViewedAdvertsByType = dataProvider.getSortedByMostViews();
					((LoggedActivity)getActivity()).activeFilter = 0;
					laySite.setBackgroundColor(Color.parseColor("#aaacab"));
				} else {
					adverts =  dataProvider.getbyCategory(Integer.parseInt(C.ADVERT_TYPE_RABOTA));
					mostViewedAdvertsByType = dataProvider.getbyCategory(Integer.parseInt(C.ADVERT_TYPE_RABOTA));
					((LoggedActivity)getActivity()).activeFilter = Integer.parseInt(C.ADVERT_TYPE_RABOTA);
					layRabota.setBackgroundColor(Color.parseColor("#aaacab"));
				}
				if (MainFragment.this.newestAdverts != null)
	 				MainFragment.this.newestAdverts.adapter.swapItems(adverts);
				if (MainFragment.this.mostViewedAdverts != null)
					MainFragment.this.mostViewedAdverts.adapter.swapItems(mostViewedAdvertsByType);
				if (mSlidingLayer.isOpened())
                	mSlidingLayer.closeLayer(true);
			}
		});
		
		// Same toggle as the previous rows, keyed on the volunteering category constant.
		layVolontiranje.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearSelectionOnSlidingMenu(result);
				List<AdvertReducedDto> adverts;
				List<AdvertReducedDto> mostViewedAdvertsByType;
				if (((LoggedActivity)getActivity()).activeFilter == Integer.parseInt(C.ADVERT_TYPE_VOLONTIRANJE)) {
					adverts =  dataProvider.getAdverts();
					mostViewedAdvertsByType = dataProvider.getSortedByMostViews();
					((LoggedActivity)getActivity()).activeFilter = 0;
					laySite.setBackgroundColor(Color.parseColor("#aaacab"));
				} else {
					adverts =  dataProvider.getbyCategory(Integer.parseInt(C.ADVERT_TYPE_VOLONTIRANJE));
					mostViewedAdvertsByType = dataProvider.getbyCategory(Integer.parseInt(C.ADVERT_TYPE_VOLONTIRANJE));
					((LoggedActivity)getActivity()).activeFilter = Integer.parseInt(C.ADVERT_TYPE_VOLONTIRANJE);
					layVolontiranje.setBackgroundColor(Color.parseColor("#aaacab"));
				}
				if (MainFragment.this.newestAdverts != null)
	 				MainFragment.this.newestAdverts.adapter.swapItems(adverts);
				if (MainFragment.this.mostViewedAdverts != null)
					MainFragment.this.mostViewedAdverts.adapter.swapItems(mostViewedAdvertsByType);
				if (mSlidingLayer.isOpened())
                	mSlidingLayer.closeLayer(true);
			}
		});
		
		// Same toggle as the previous rows, keyed on the training category constant.
		layObuka.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearSelectionOnSlidingMenu(result);
				List<AdvertReducedDto> adverts;
				List<AdvertReducedDto> mostViewedAdvertsByType;
				if (((LoggedActivity)getActivity()).activeFilter == Integer.parseInt(C.ADVERT_TYPE_OBUKA)) {
					adverts =  dataProvider.getAdverts();
					mostViewedAdvertsByType = dataProvider.getSortedByMostViews();
					((LoggedActivity)getActivity()).activeFilter = 0;
					laySite.setBackgroundColor(Color.parseColor("#aaacab"));
				} else {
					adverts = dataProvider.getbyCategory(Integer.parseInt(C.ADVERT_TYPE_OBUKA));
					mostViewedAdvertsByType = dataProvider.getbyCategory(Integer.parseInt(C.ADVERT_TYPE_OBUKA));
					((LoggedActivity)getActivity()).activeFilter = Integer.parseInt(C.ADVERT_TYPE_OBUKA);
					layObuka.setBackgroundColor(Color.parseColor("#aaacab"));
				}
				if (MainFragment.this.newestAdverts != null)
	 				MainFragment.this.newestAdverts.adapter.swapItems(adverts);
				if (MainFragment.this.mostViewedAdverts != null)
					MainFragment.this.mostViewedAdverts.adapter.swapItems(mostViewedAdvertsByType);
				if (mSlidingLayer.isOpened())
                	mSlidingLayer.closeLayer(true);
			}
		});
		
		// Same toggle as the previous rows, keyed on the self-employment category constant.
		laySamovrabotuvanje.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearSelectionOnSlidingMenu(result);
				List<AdvertReducedDto> adverts;
				List<AdvertReducedDto> mostViewedAdvertsByType;
				if (((LoggedActivity)getActivity()).activeFilter == Integer.parseInt(C.ADVERT_TYPE_SAMOVRABOTUVANJE)) {
					adverts =  dataProvider.getAdverts();
					mostViewedAdvertsByType = dataProvider.getSortedByMostViews();
					((LoggedActivity)getActivity()).activeFilter = 0;
					laySite.setBackgroundColor(Color.parseColor("#aaacab"));
				} else {
					adverts = dataProvider.getbyCategory(Integer.parseInt(C.ADVERT_TYPE_SAMOVRABOTUVANJE));
					mostViewedAdvertsByType = dataProvider.getbyCategory(Integer.parseInt(C.ADVERT_TYPE_SAMOVRABOTUVANJE));
					((LoggedActivity)getActivity()).activeFilter = Integer.parseInt(C.ADVERT_TYPE_SAMOVRABOTUVANJE);
					laySamovrabotuvanje.setBackgroundColor(Color.parseColor("#aaacab"));
				}
				if (MainFragment.this.newestAdverts != null)
	 				MainFragment.this.newestAdverts.adapter.swapItems(adverts);
				if (MainFragment.this.mostViewedAdverts != null)
					MainFragment.this.mostViewedAdverts.adapter.swapItems(mostViewedAdvertsByType);
				if (mSlidingLayer.isOpened())
                	mSlidingLayer.closeLayer(true);
			}
		});
	}
	
	/**
	 * Sets all seven rows to a fully transparent background. Every handler calls this before
	 * highlighting its own row, so at most one row stays highlighted.
	 */
	public void clearSelectionOnSlidingMenu(View result) {
		final LinearLayout layNovosti = (LinearLayout) result.findViewById(R.id.layNovosti);
		layNovosti.setBackgroundColor(Color.argb(0, 0, 0, 0));
		final LinearLayout layPraksa = (LinearLayout) result.findViewById(R.id.layPraksa);
		layPraksa.setBackgroundColor(Color.argb(0, 0, 0, 0));
		final LinearLayout layRabota = (LinearLayout) result.findViewById(R.id.layRabota);
		layRabota.setBackgroundColor(Color.argb(0, 0, 0, 0));
		final LinearLayout layObuka = (LinearLayout) result.findViewById(R.id.layObuka);
		layObuka.setBackgroundColor(Color.argb(0, 0, 0, 0));
		final LinearLayout layVolontiranje = (LinearLayout) result.findViewById(R.id.layVolontiranje);
		layVolontiranje.setBackgroundColor(Color.argb(0, 0, 0, 0));
		final LinearLayout laySamovrabotuvanje = (LinearLayout) result.findViewById(R.id.laySamovrabotuvanje);
		laySamovrabotuvanje.setBackgroundColor(Color.argb(0, 0, 0, 0));
		final LinearLayout laySite = (LinearLayout) result.findViewById(R.id.laySite);
		laySite.setBackgroundColor(Color.argb(0, 0, 0, 0));
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i("LIFECYCLE", "onSaveInstanceState");
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Puts each list back where onPause left it, using both position and pixel offset so a row
		// that was half scrolled stays half scrolled.
		if (newestAdverts != null)
			newestAdverts.advertViewList.setSelectionFromTop(posNewestAdverts, topNewestAdverts);
		
		if (mostViewedAdverts != null)
            mostViewedAdverts.advertViewList.setSelectionFromTop(posMostViewedAdverts, topMostViewedAdverts);
		
		if (favouritesAdverts != null) {
			// Favourites get a new adapter on every resume, filled from a fresh getFavourites()
			// call, so favourites changed on another screen show up. The adapter is set before the
			// position is restored.
			favouritesAdapter = new AdvertReducedAdapter(context, R.layout.list_item_obuka, this.dataProvider.getFavourites()); 
            favouritesAdverts.advertViewList.setAdapter(favouritesAdapter);
            favouritesAdapter.notifyDataSetChanged();
            favouritesAdverts.advertViewList.setSelectionFromTop(posFavouritesAdverts, topFavouritesAdverts);
		}
	}
	
	@Override
    public void onPause() {
        super.onPause();
        
        // Example: if row 12 is first on screen with its top 30 px above the list edge, pos
        // becomes 12 and top becomes -30, and onResume restores exactly that.
        if (newestAdverts != null) {
        	posNewestAdverts = newestAdverts.advertViewList.getFirstVisiblePosition();
        	View v = newestAdverts.advertViewList.getChildAt(0);
        	// An empty list has no child at index 0, so the offset falls back to 0.
        	topNewestAdverts = (v == null) ? 0 : v.getTop();
        }
        
        if (mostViewedAdverts != null) {
        	posMostViewedAdverts = mostViewedAdverts.advertViewList.getFirstVisiblePosition();
        	View v = mostViewedAdverts.advertViewList.getChildAt(0);
        	topMostViewedAdverts = (v == null) ? 0 : v.getTop();
        }
        
        if (favouritesAdverts != null) {
        	posFavouritesAdverts = favouritesAdverts.advertViewList.getFirstVisiblePosition();
        	View v = favouritesAdverts.advertViewList.getChildAt(0);
        	topFavouritesAdverts = (v == null) ? 0 : v.getTop();
        }
    }
	
	/**
	 * All three are assigned in initPagerMenu during onCreateView.
	 */
	private MyPagerAdapter adapter;
	
	private ViewPager pager;

    private PagerSlidingTabStrip tabs;
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing first keeps items from stacking up when the menu is rebuilt. With no stored
		// token the plain menu is inflated; with one, the verified menu with its sign-out item.
		menu.clear();
		if (PrvmkShared.getToken(getActivity()) == null)
			inflater.inflate(R.menu.menu_main, menu);
		else 
			inflater.inflate(R.menu.menu_main_verified, menu);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_login:
				((LoggedActivity)getActivity()).setFragment(C.LOGIN_FRAGMENT);
				break;
			// The token and regId go into the request params before signoutUser runs, so the
			// unregister request carries the values held at click time even though the task runs
			// asynchronously.
			case R.id.action_signout:
				((LoggedActivity)getActivity()).instantiateNewUnregisterGCMTask();
				((LoggedActivity)getActivity()).taskUnregisterFromGCM.setServiceURL(C.SERVICE_UNREGISTER_GCM);
				((LoggedActivity)getActivity()).taskUnregisterFromGCM.setContentType("urlencoded");
				((LoggedActivity)getActivity()).taskUnregisterFromGCM.setRequestType("POST");
	            List<NameValuePair> params = new ArrayList<NameValuePair>();
	            params.add(new BasicNameValuePair("token", PrvmkShared.getToken(getActivity())));
	            params.add(new BasicNameValuePair("regId", PrvmkShared.getRegId(getActivity())));
				((LoggedActivity)getActivity()).taskUnregisterFromGCM.inputParams = params;
	            ((LoggedActivity)getActivity()).taskUnregisterFromGCM.execute("");
				PrvmkShared.signoutUser(getActivity());
				((LoggedActivity)getActivity()).setFragment(C.LOGIN_FRAGMENT);
				break;
			default: break;
		}
		// Returns true for every item, the unhandled ones included.
		return true;
	}
	
	/**
	 * Supplies the pager's pages and tab titles. Pages 0 to 2 are cached in the outer fragment's
	 * fields and reused; the favourites page is rebuilt on each request.
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private String TITLES[] = new String[] { "НОВОСТИ", "НАЈНОВИ", "НАЈГЛЕДАНИ", "ОМИЛЕНИ" };

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            // Without a stored token only three titles remain, so getCount is 3 and the favourites
            // position is never requested.
            if (PrvmkShared.getToken(getActivity()) == null) {
            	TITLES = new String[3];
            	TITLES[0] = "НОВОСТИ";
            	TITLES[1] = "НАЈНОВИ";
            	TITLES[2] = "НАЈГЛЕДАНИ";
            }
        }
        
        @Override
        public Object instantiateItem(View container, int position) {
        	return super.instantiateItem(container, position);
        }
        
        @Override
        public CharSequence getPageTitle(int position) { return TITLES[position]; }

        @Override
        public int getCount() { return TITLES.length; }
        
        @Override
        public int getItemPosition(Object object) {
        	// POSITION_NONE tells the pager that every current page is stale, so
        	// notifyDataSetChanged destroys and re-instantiates them through getItem.
        	return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
        	// The filter is read when the page is built, so a page first shown after a category
        	// was chosen starts with that category's list.
        	int activeFilter = ((LoggedActivity)getActivity()).activeFilter;
        	// A new advert page follows the category chosen in the menu, as the menu's own entries do.
        	boolean byCategory = activeFilter >= 1 && activeFilter <= 5;
			Fragment result = null;
        	if (position == 0) {
        		// A cached page is returned as is; its content changes later only through
        		// swapItems from the menu or swap from onResult, not through this method.
        		if (newsAdverts == null)
        			newsAdverts = NewsListFragment.newInstance(lstNews);
        		result = newsAdverts;
        	}
        	
        	if (position == 1) {
        		
        		if (newestAdverts == null) {
					newestAdverts = AdvertListFragment.newInstance(byCategory ? dataProvider.getbyCategory(activeFilter) : dataProvider.getAdverts());
        		}
				
				result = newestAdverts;
			}
        	
        	if (position == 2) {
        		
        		if (mostViewedAdverts == null) {
        			 mostViewedAdverts = AdvertListFragment.newInstance(byCategory ? dataProvider.getbyCategory(activeFilter) : dataProvider.getSortedByMostViews());
        		}
        		result = mostViewedAdverts;
			}
        	
        	if (position == 3) {
        		// Unlike the other pages, favourites are rebuilt from getFavourites() every time
        		// the pager asks for this position.
        		favouritesAdverts = AdvertListFragment.newInstance(dataProvider.getFavourites());
        		result = favouritesAdverts;
			}
			
            return result;
        }
    }
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i("LIFECYCLE", "onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("LIFECYCLE", "onDestroy");
	}
	
	/**
	 * Shows/Hides the sliding menu
	 */
	public void expandMenuButtonClicked() {
		// Passing true animates the slide in both directions.
		if (mSlidingLayer.isOpened())
        	mSlidingLayer.closeLayer(true);
        else
        	mSlidingLayer.openLayer(true);
	}
	
	/**
	 * Checks the stored token with the server. loginTask is made once per activity and an AsyncTask
	 * runs only once, so the main screens the content chain builds do not start the check again.
	 */
	public void checkTokenValidation() {
		LoggedActivity activity = (LoggedActivity) getActivity();
		// Running or finished tasks are skipped; calling execute a second time on an AsyncTask
		// throws IllegalStateException.
		if (activity.loginTask.getStatus() == AsyncTask.Status.PENDING) {
			activity.loginTask.setServiceURL(C.SERVICE_AUTH);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("token", PrvmkShared.getToken(activity)));
			activity.loginTask.inputParams = params;
			activity.loginTask.execute("");
		}
	}
	
	public void initPagerMenu(View result) {
		tabs = (PagerSlidingTabStrip) result.findViewById(R.id.tabs);
        pager = (ViewPager) result.findViewById(R.id.pager);
        // The child fragment manager makes the page fragments children of this fragment rather
        // than of the activity.
        adapter = new MyPagerAdapter(getChildFragmentManager());
        
        pager.refreshDrawableState();
        pager.setAdapter(adapter);
        // Converts 4 dp to pixels for the current screen; at a density of 2.0 this gives 8 px
        // between pages.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        tabs.setViewPager(pager);
	}
	
	/**
	 * Reads the comma-separated "cities" value from shared preferences and adds one inflated row
	 * per entry to layPreferredCities, showing that entry's text.
	 */
	public void initPreferredCities(View result) {
		LinearLayout initPreferredCities = (LinearLayout) result.findViewById(R.id.layPreferredCities);
		String[] splittedCities = PrvmkShared.getItemFromShared("cities", this.getActivity()).split(",");
		LayoutInflater inflater = getLayoutInflater(null);
		for (String city : splittedCities) {
			// Each row is inflated without a parent and then attached by addView below.
			LinearLayout layEachCity = (LinearLayout)inflater.inflate(R.layout.preferred_city_item, null);
			TextView txtEachCity = (TextView)layEachCity.findViewById(R.id.txtCityName);
			txtEachCity.setText(city);
			initPreferredCities.addView(layEachCity);
		}
	}
	
	/**
	 * Called from the services layer when data are retrived
	 * ({@link NewsDownloaderTask})
	 */
	@Override
	public void onResult(List<NewsModel> news) {
		// A null result is ignored. The news is kept in lstNews, from which a news page not yet
		// created is built.
		if (news != null) {
			lstNews = news;
			// If the news page already exists, its adapter receives the new list directly.
			if (newsAdverts != null)
				newsAdverts.newsAdapter.swap(news);
		}
	}

	/**
	 * An inner class, so it reaches the enclosing fragment's dataProvider; it relies on onAttach
	 * having set that field.
	 */
	public class AdvertRefreshBroadcastReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts on every broadcast it receives, whatever the intent's action or extras.
			dataProvider.refetchAdverts();
		}
		
	}

}
