/*
 * Login screen that passes the entered credentials to the host activity, which must implement
 * RestServicesProvider and also be a LoggedActivity. onAttach stores the provider, and the
 * listeners set up in onCreateView read the text fields bound there. A login attempt first swaps
 * in the waiting fragment, and setlblInfoVisibility lets the host show the error label again
 * afterwards.
 */
package mk.prv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import mk.prv.LoggedActivity;
import mk.prv.R;
import mk.prv.application.C;
import mk.prv.delegates.RestServicesProvider;
import mk.prv.utils.UserUtils;

public class LoginFragment extends Fragment{
    public EditText txtUsername;
    public TextView lblInfo;
    public EditText txtPassword;
    /**
     * This is the host activity itself, cast in onAttach; a host that does not implement
     * RestServicesProvider throws ClassCastException at that point.
     */
    public RestServicesProvider provider;
    public boolean loggedIn = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        provider = (RestServicesProvider)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.login_fragment, container, false);

        txtUsername = (EditText)view.findViewById(R.id.txtEmail);
        txtPassword = (EditText)view.findViewById(R.id.txtPassword);
        lblInfo = (TextView)view.findViewById(R.id.lblInfo);
        TextView txtLink = (TextView)view.findViewById(R.id.linkRegistration);
        ImageButton btnLogin = (ImageButton)view.findViewById(R.id.btnLogin);
        TextView linkGoUnlogged = (TextView)view.findViewById(R.id.linkGoUnlogged);



        // The registration page opens in a browser through an ACTION_VIEW intent.
        txtLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://jobs.example/registeru";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        linkGoUnlogged.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Browsing without an account needs a connection; when offline, only a long toast
                // is shown and the activity stays put.
                boolean isConnected =  UserUtils.checkConnectivity(getActivity());
                if(!isConnected){
                    Toast.makeText(getActivity().getApplicationContext(), "Мора да имате воспоставено Интернет конекција.", Toast.LENGTH_LONG).show();
                }
                else ((LoggedActivity)getActivity()).startUnloggedActivity();
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username=txtUsername.getText().toString();
                String password=txtPassword.getText().toString();



                // Only checks that both fields are non-empty, so a single space counts as filled
                // in; otherwise the error label is shown.
                if (!username.equals("") && !password.equals("")) // validation
                {
                    lblInfo.setVisibility(View.GONE);
                    InputMethodManager inputManager =
                            (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only when some view has focus, because the window
                    // token comes from that focused view.
                    View focus = getActivity().getCurrentFocus();
                    if(focus != null) {
                        inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    ((LoggedActivity)getActivity()).setFragment(C.WAITING_FRAGMENT);
                    // The screen switches to the waiting screen before the login request is started.
                    provider.login(username, password);
                }
                else{
                   lblInfo.setVisibility(View.VISIBLE);
                    lblInfo.setText("Невалидни информации за најава");
                }

            }
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Clearing first leaves only the items from menu_login in the menu.
        menu.clear();
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_login, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_login is handled, by switching to the main fragment; returning true marks
        // every item as consumed, including ones not matched here.
        switch (item.getItemId()) {
            case  R.id.action_login:
                ((LoggedActivity)getActivity()).setFragment(C.MAIN_FRAGMENT);
                break;

        }


        return true;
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
     * Sets the invalid-login message as well as the visibility, so pass View.VISIBLE or View.GONE;
     * lblInfo must already be bound by onCreateView.
     */
    public void setlblInfoVisibility(int visible) {
        lblInfo.setText("Невалидни информации за најава");
        lblInfo.setVisibility(visible);
    }
}
