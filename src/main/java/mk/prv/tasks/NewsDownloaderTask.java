/*
 * Fetches a JSON array of news items on a background thread, turns each element into a NewsModel,
 * and hands the list to the response delegate on the UI thread. doInBackground parses the array,
 * fromJson maps one object, and onPostExecute delivers the result.
 */
package mk.prv.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import mk.prv.application.C;
import mk.prv.delegates.NewsDownloaderTaskResponse;
import mk.prv.json.JSonP;
import mk.prv.models.NewsModel;
import mk.prv.utils.StringUtils;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewsDownloaderTask extends AsyncTask<String, Void, List> {

	private NewsDownloaderTaskResponse response;
	private Context context;

	public NewsDownloaderTask(Context context, NewsDownloaderTaskResponse response) {
		super();
		this.context = context;
		this.response = response;
	}

	@Override
	protected List doInBackground(String... params) {
		JSonP jsonP = new JSonP();

		List <NameValuePair> inputParams = new ArrayList<NameValuePair>();

		// Sends a GET with an empty parameter list and the urlencoded content type.
		JSONArray result = jsonP.getJSONArrayFromGet(C.SERVICE_NEWS_FETCH_DETAILS
				, inputParams, "urlencoded");

		List<NewsModel> res = new ArrayList<>();
		// A null array yields an empty list, so onResult gets an empty list rather than null.
		if (result != null) {
			for (int i = 0; i < result.length(); i++) {
				res.add(fromJson(result.optJSONObject(i)));
			}
			return res; 
		}

		return res;
	}

	@Override
	protected void onPostExecute(List result) {
		super.onPostExecute(result);
		response.onResult(result);
	}

	private NewsModel fromJson(JSONObject obj) {
		NewsModel news = new NewsModel();
		// Missing keys fall back to the opt defaults: 0 for id and type, and an empty string for
		// the text fields. Only title and hashtags pass through toUtf8.
		news.setId(obj.optLong("id"));
		news.setTitle(StringUtils.toUtf8(obj.optString("title")));
		news.setDateCreated(obj.optString("dateCreated"));
		news.setHashtags(StringUtils.toUtf8(obj.optString("hashTags")));
		news.setImageUrl(obj.optString("imageUrl"));
		news.setType(obj.optLong("type"));
		return news;
	}

}
