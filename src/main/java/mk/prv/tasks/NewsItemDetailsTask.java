/*
 * Loads the full details of one news item on a background thread and passes a freshly built
 * NewsModel to the delegate on the UI thread. Only the id of the model given to the constructor is
 * used, to build the request URL.
 */
package mk.prv.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;

import mk.prv.application.C;
import mk.prv.delegates.NewsItemDetailsResponse;
import mk.prv.json.JSonP;
import mk.prv.models.NewsModel;

import org.json.JSONObject;

public class NewsItemDetailsTask extends AsyncTask<String, Void, NewsModel> {
	private static final Boolean IS_DEVELOPMENT = true;
	private Context context;
	private NewsModel newsModel;
	private NewsItemDetailsResponse response;
	
	public NewsItemDetailsTask(Context context, NewsItemDetailsResponse response, NewsModel newsModel) {
		this.context = context;
		this.newsModel = newsModel;
		this.response = response;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected NewsModel doInBackground(String... params) {
		JSonP jsonP = new JSonP();
		
		// Request the details of the news item by its id
		JSONObject res = jsonP.getJSONFromGetUrl(C.SERVICE_NEWS_FETCH_DETAILS
				.concat("?id=" + newsModel.getId()));
		NewsModel result = new NewsModel();
		result.setId(res.optLong("id"));
		try {
			// Text arrives as ISO-8859-1 and is re-decoded as UTF-8
			result.setTitle(new String(res.optString("title").getBytes("ISO-8859-1"), "UTF-8"));
			result.setFullText(new String(res.optString("fullText").getBytes("ISO-8859-1"), "UTF-8"));
			result.setImageUrl(new String(res.optString("imageUrl").getBytes("ISO-8859-1"), "UTF-8"));
			result.setType(res.optLong("type"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(NewsModel result) {
		super.onPostExecute(result);
		response.onResult(result);
	}

}
