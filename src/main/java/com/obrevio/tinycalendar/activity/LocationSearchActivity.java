/*
 * Lets the user type a place name and shows autocomplete suggestions from the Google Places API
 * under the text field. It returns the chosen text to the caller as the "Location" extra with
 * RESULT_OK. Every text change calls displayPredictiveResults, whose callback copies the
 * prediction descriptions into a fresh list and posts that list to mHandler. The handler turns the
 * list into resultList and rebuilds the list adapter on the main thread. pendingList marks the
 * newest request, so answers to older requests are dropped, and the API client is connected in
 * onStart and disconnected in onStop.
 */
package com.obrevio.tinycalendar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.adapter.LocationSearchAdapter;
import com.obrevio.tinycalendar.utils.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class LocationSearchActivity extends Activity{

    private Activity mActivity;

    private TextView backHomeBtn;
    private LinearLayout backHomeLayout, okLayout;

    private EditText mEditText;
    private ListView mListView;
    /**
     * resultList holds the suggestions currently on screen and is assigned only in the handler.
     * pendingList is the list of the newest request and is compared by identity, not by content.
     */
    private List<String> resultList;
    private List<String> pendingList;
    private GoogleApiClient mGoogleApiClient;

    private Drawable mClickSelectorDrawable, mClickSelectorDrawable1, mActionbarColor;
    private Drawable homeBackDrawable;
    private RelativeLayout actionBarLayout;
    private View bottomLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.location_search_activity);

        mActivity = this;

        // The action bar is painted plain white whatever the theme.
        mActionbarColor = new ColorDrawable(Color.rgb(0xff,0xff,0xff));
        homeBackDrawable = getResources().getDrawable(R.mipmap.back);
        mClickSelectorDrawable = getResources().getDrawable(R.drawable.click_selector);
        mClickSelectorDrawable1 = getResources().getDrawable(R.drawable.click_selector2);

        actionBarLayout = (RelativeLayout) findViewById(R.id.actionbar_layout);
        Utils.setBackgroundOfVersion(actionBarLayout, mActionbarColor);

        backHomeLayout = (LinearLayout) findViewById(R.id.back_home_layout);
        Utils.setBackgroundOfVersion(backHomeLayout, mClickSelectorDrawable);
        backHomeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mActivity.finish();
            }
        });

        backHomeBtn = (TextView) findViewById(R.id.back_home_btn);
        Utils.setBackgroundOfVersion(backHomeBtn, homeBackDrawable);

        mEditText = (EditText) findViewById(R.id.location_editTxt);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit starts a new prediction request, and the latest request's results
                // replace resultList.
                displayPredictiveResults(mEditText.getText().toString());
            }
        });

        okLayout = (LinearLayout) findViewById(R.id.ok_layout);
        Utils.setBackgroundOfVersion(okLayout, mClickSelectorDrawable1);
        // OK returns the typed text exactly as entered, whether or not it matches a suggestion.
        okLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent it = new Intent();
                it.putExtra("Location", mEditText.getText().toString());
                setResult(Activity.RESULT_OK, it);
                mActivity.finish();
            }
        });

        // The connection callbacks are empty; the client's lifetime is handled only by onStart and
        // onStop.
        mGoogleApiClient = new GoogleApiClient.Builder(LocationSearchActivity.this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks()
                {
                    @Override
                    public void onConnectionSuspended(int i)
                    {

                    }

                    @Override
                    public void onConnected(Bundle bundle)
                    {

                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {

                    }
                })
                .build();

        mListView = (ListView) findViewById(R.id.location_listView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes resultList because the adapter on screen was built from that
                // same list. When the list is empty, the activity finishes without calling
                // setResult, so the caller gets RESULT_CANCELED and no data.
                if (resultList.size() > 0){
                    Intent it = new Intent();
                    it.putExtra("Location", resultList.get(i));
                    setResult(Activity.RESULT_OK, it);
                }
                mActivity.finish();
            }
        });

        bottomLine = findViewById(R.id.bottom_line);
        // Shows the soft keyboard for the text field once, 500 ms after creation. Cancelling the
        // timer inside the task ends its thread after that single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)
                        mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEditText, 0);
                timer.cancel();
            }
        },500);
    }

    private void displayPredictiveResults (String s)
    {
        // Each call creates a new list and makes it pendingList before sending the request. For
        // example, typing "ab" and then "abc" creates lists A and B. When A's answer arrives,
        // pendingList is already B, so A's buffer is released and A is never shown.
        final List<String> requestList = new ArrayList<>();
        pendingList = requestList;
        // Predictions are requested with this fixed rectangle, given as the south-west corner and
        // then the north-east corner.
        LatLngBounds BOUNDS = new LatLngBounds(
                new LatLng(39.906374, -105.122337), new LatLng(39.949552, -105.068779));
        List<Integer> filterTypes = new ArrayList<>();
        // place type 34
        filterTypes.add(34);
        final PendingResult<AutocompletePredictionBuffer> results = Places.GeoDataApi
                .getAutocompletePredictions(mGoogleApiClient, s, BOUNDS,
                        AutocompleteFilter.create(filterTypes));
        // The callback gives up after 60 seconds. Descriptions are copied into this request's
        // own list as strings before the buffer is released.
        results.setResultCallback(new ResultCallback<AutocompletePredictionBuffer>() {
            @Override
            public void onResult(AutocompletePredictionBuffer autocompletePredictions) {
                // A null result sends no message, so the list on screen stays as it was.
                if (autocompletePredictions != null)
                {
                    Log.e("mtag","======>LocationSearchActivity======>   "+autocompletePredictions+"     "+autocompletePredictions.getStatus());
                    if (requestList != pendingList) {
                        autocompletePredictions.release();
                        return;
                    }
                    // A failed status still posts the request's list, now empty, which clears the
                    // suggestions and hides the bottom line.
                    if (autocompletePredictions.getStatus().isSuccess())
                        for (final AutocompletePrediction prediction : autocompletePredictions) {
                            requestList.add(prediction.getDescription());
                        }
                    //To dump the AutocompletePredictionBuffer.
                    autocompletePredictions.release();

                    // what = 1 is the only code the handler acts on. The request's list rides
                    // along in obj and becomes resultList there.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = requestList;
                    mHandler.sendMessage(msg);
                }
            }
        },60, TimeUnit.SECONDS);
    }

    /**
     * The handler is created during field initialisation on the thread that builds the activity,
     * the main thread, so adapter and visibility changes happen there even though the Places
     * callback produced the data.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what){
                case 1:
                    resultList = (List<String>) message.obj;
                    // Both branches install a new adapter over resultList; they differ only in
                    // whether the divider line under the list is shown.
                    if (resultList.size() > 0){
                        bottomLine.setVisibility(View.VISIBLE);
                        LocationSearchAdapter adapter = new LocationSearchAdapter(mActivity,resultList);
                        mListView.setAdapter(adapter);
                    }else {
                        bottomLine.setVisibility(View.GONE);
                        LocationSearchAdapter adapter = new LocationSearchAdapter(mActivity,resultList);
                        mListView.setAdapter(adapter);
                    }
                    break;
            }
            // Returning false hands the message on to Handler.handleMessage, which is not
            // overridden, so nothing more happens.
            return false;
        }
    });

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }
}
