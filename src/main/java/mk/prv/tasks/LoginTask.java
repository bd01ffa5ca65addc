/*
 * A background task typed to take strings and return a string, holding a list of name-value
 * request parameters given at construction.
 */
package mk.prv.tasks;

import android.os.AsyncTask;

import java.util.List;

import org.apache.http.NameValuePair;

public class LoginTask extends AsyncTask<String, Void, String> {

	
	private List<NameValuePair> inputParams;
	
	public LoginTask(List<NameValuePair> inputParams){
		this.inputParams = inputParams;
	}
	
	@Override
	protected String doInBackground(String... params) {
		return null;
	}

}
