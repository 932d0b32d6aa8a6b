/*
 * Shows a map and a phone-number search box over a contact list handed in by the starting intent,
 * and acts on the contact the user picks. onCreate shows a spinner while an interstitial ad loads,
 * reads the list, wires the views in initView and asks for the map. Each edit of the search box
 * refills the filteredContacts list the adapter displays. Tapping a result sets mData, looks up
 * its device contact id into idPhone, fills the labels and geocodes its place on a worker thread
 * to move the map. The call, SMS and block actions read mData, so they rely on a result having
 * been picked first.
 */
package com.galrolor.mapwithcallphone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolor.mapwithcallphone.R;
import com.galrolor.mapwithcallphone.adapter.AdapterContactsLocator;
import com.galrolor.mapwithcallphone.model.Contacts;
import com.galrolor.mapwithcallphone.object.BlockObject;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocatorActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback {
    private InterstitialAd mInterstitialAd;
    ProgressDialog progressDialog;
    private EditText mEdtPhone;
    private AppCompatImageView mBack, mClear;
    private LinearLayout mLayoutCall, mLayoutCall1, mLayoutDetails,mLayoutEdit,mLayoutBlock,mLayoutSms;
    private TextView mTvName, mTvCountry, mTvCity;
    RecyclerView searchResults;
    AdapterContactsLocator contactsAdapter;
    CardView contactCard;
    TextView noDataText;
    /**
     * Contact last picked from the search results; null until the first pick, then replaced on
     * each later pick.
     */
    private Contacts mData;
    private GoogleMap mMap;
    /**
     * Device contact id that getIdContact found for mData's number; 0 means no match, which makes
     * the edit action show a toast instead.
     */
    private long idPhone = 0;
    /**
     * Full list that the search box filters; onCreate replaces this empty list with the one from
     * the intent.
     */
    private List<Contacts> listContacts = new ArrayList<>();
    /**
     * Cleared and refilled in place, never reassigned, so the reference handed to the adapter in
     * initView stays the one being changed.
     */
    List<Contacts> filteredContacts = new ArrayList<>();

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locator);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        progressDialog = new ProgressDialog(LocatorActivity.this);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage("loading ads..");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The spinner stays up until one of the ad listener callbacks below dismisses it.
        progressDialog.show();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Whether the ad loads, fails, opens, leaves the app or closes, the spinner is dismissed;
        // only a successful load shows the ad, and it shows it at once.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                progressDialog.dismiss();
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                progressDialog.dismiss();
            }

            @Override
            public void onAdOpened() {
                progressDialog.dismiss();
            }

            @Override
            public void onAdLeftApplication() {
                progressDialog.dismiss();
            }

            @Override
            public void onAdClosed() {
                progressDialog.dismiss();
            }
        });
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        // Unchecked cast of the list the starting activity put under "datacontact"; the search
        // filter calls size() on it, so the extra must be present.
        listContacts =  (List<Contacts>) getIntent().getSerializableExtra("datacontact");
        initView();
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
            // onMapReady runs later; until then mMap is null, which the geocode result handler
            // checks before touching the map.
            mapFragment.getMapAsync(this);

    }

    /**
     * Animates over 3000 ms from the current camera to a fixed point at zoom 5, keeping the
     * current tilt and bearing, and drops a marker there; a later geocoded pick clears this
     * marker.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        LatLng myPlace = new LatLng(21.021298, 105.829899);
        CameraPosition myPosition = new CameraPosition(myPlace, 5, mMap.getCameraPosition().tilt, mMap.getCameraPosition().bearing);
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(myPosition), 3000, null);
        mMap.addMarker(new MarkerOptions().position(myPlace));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        mEdtPhone = (EditText) findViewById(R.id.edt_phone);
        mBack = (AppCompatImageView) findViewById(R.id.btnBack);
        mClear = (AppCompatImageView) findViewById(R.id.btn_clear);
        mLayoutCall = (LinearLayout) findViewById(R.id.layout_call);
        mLayoutDetails = (LinearLayout) findViewById(R.id.layout_details_contact);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvCountry = (TextView) findViewById(R.id.tv_country);
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mLayoutCall1 = (LinearLayout) findViewById(R.id.layout_call_1);
        mLayoutEdit = (LinearLayout) findViewById(R.id.layout_edit);
        mLayoutBlock = (LinearLayout) findViewById(R.id.layout_block);
        mLayoutSms = (LinearLayout) findViewById(R.id.layout_sms);
        contactCard = (CardView) findViewById(R.id.card_contact);
        noDataText = (TextView) findViewById(R.id.tv_no_data);
        searchResults = (RecyclerView) findViewById(R.id.rc_search);
        searchResults.setLayoutManager(new LinearLayoutManager(this));
        contactsAdapter = new AdapterContactsLocator(filteredContacts,LocatorActivity.this);
        searchResults.setAdapter(contactsAdapter);

        mBack.setOnClickListener(this);
        mLayoutCall.setOnClickListener(this);
        mLayoutCall1.setOnClickListener(this);
        mLayoutEdit.setOnClickListener(this);
        mLayoutSms.setOnClickListener(this);
        mLayoutBlock.setOnClickListener(this);
        // Returning false hides the keyboard on any touch but still lets the list handle the touch
        // for scrolling and item clicks.
        searchResults.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyBoard();
                return false;
            }
        });
        mEdtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows the results card and hides the call button; empty text
                // hides the card and the details panel and brings the call button back.
                if (s.length()>0){
                    mClear.setVisibility(View.VISIBLE);
                    filteredContacts.clear();
                    contactCard.setVisibility(View.VISIBLE);
                    mLayoutCall.setVisibility(View.GONE);
                    // The clear listener is set anew on each change; setting the text to ""
                    // re-enters this watcher through the empty branch, which hides the card.
                    mClear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mEdtPhone.setText("");
                            hideKeyBoard();
                        }
                    });
                    // Match against the phone number with spaces, dashes and parentheses removed
                    for (int i = 0; i <= listContacts.size()-1 ; i++) {
                        // The typed text itself is not stripped. For example "(012) 345-678"
                        // becomes "012345678", so typing "2345" matches while "2 345" does not.
                        if (listContacts.get(i).getPhone().replaceAll("[\\s\\-()]", "").contains(s.toString())){
                            filteredContacts.add(listContacts.get(i));
                        }
                    }
                    // An empty result still shows the card, with the no-data text instead of rows.
                    if (filteredContacts.size() == 0) {
                        noDataText.setVisibility(View.VISIBLE);
                    } else {
                        noDataText.setVisibility(View.GONE);
                    }
                    contactsAdapter.notifyDataSetChanged();
                }else {
                    mClear.setVisibility(View.GONE);
                    contactCard.setVisibility(View.GONE);
                    mLayoutCall.setVisibility(View.VISIBLE);
                    mLayoutDetails.setVisibility(View.GONE);
                }
            }
        });
        contactsAdapter.setItemClickListener(new AdapterContactsLocator.ItemClickListener() {
            @Override
            public void onClick(View view, List<Contacts> originalList, int position) {
                // originalList is the list the adapter passes back with the click, so position
                // indexes that list.
                mData = originalList.get(position);
                hideKeyBoard();
                // Queries the contacts provider on the main thread, so idPhone is set before the
                // edit action can read it.
                getIdContact();
                contactCard.setVisibility(View.GONE);
                mLayoutCall.setVisibility(View.GONE);
                mLayoutDetails.setVisibility(View.VISIBLE);
                mTvName.setText(mData.getName());
               // The country label prefers country, then state, then city, and the city label
               // below uses the reverse order. For example, with only state set, both labels show
               // the state; with none set, both show "Unknown".
               if (mData.getCountry() != null && !mData.getCountry().equalsIgnoreCase("null")){
                   mTvCountry.setText(mData.getCountry() );
               }else if (mData.getState() != null && !mData.getState().equalsIgnoreCase("null")){
                   mTvCountry.setText(mData.getState());
               }else if (mData.getCity() != null && !mData.getCity().equalsIgnoreCase("null")){
                   mTvCountry.setText(mData.getCity());
               }else {
                   mTvCountry.setText("Unknown");
               }
                if (mData.getCity() != null && !mData.getCity().equalsIgnoreCase("null")){
                    mTvCity.setText(mData.getCity());
                }else if (mData.getState() != null && !mData.getState().equalsIgnoreCase("null")){
                    mTvCity.setText(mData.getState());
                }else if (mData.getCountry() != null && !mData.getCountry().equalsIgnoreCase("null")){
                    mTvCity.setText(mData.getCountry());
                }else {
                    mTvCity.setText("Unknown");
                }

                // The lookup may wait on the network, so it runs on a worker thread, and the map is
                // moved on the main thread once it answers.
                final Contacts contact = mData;
                // Each pick starts its own thread and nothing cancels an earlier one, so results
                // can arrive out of order; the reference check in the handler drops any result
                // that is no longer for mData.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Geocoder geocoder = new Geocoder(LocatorActivity.this);
                        // Stays null when state, city and country are all missing, which leads to
                        // the fallback view below.
                        List<Address> addresses = null;
                        try {
                            // Geocoding prefers state, then city, then country. As in the labels, a
                            // Java null and the string "null" both count as missing.
                            if (contact.getState() != null && !contact.getState().equalsIgnoreCase("null")) {
                                // At most one result is requested, and only the first is used.
                                addresses = geocoder.getFromLocationName(contact.getState(), 1);
                            } else if (contact.getCity() != null && !contact.getCity().equalsIgnoreCase("null")) {
                                addresses = geocoder.getFromLocationName(contact.getCity(), 1);
                            } else if (contact.getCountry() != null && !contact.getCountry().equalsIgnoreCase("null")) {
                                addresses = geocoder.getFromLocationName(contact.getCountry(), 1);
                            }
                            final List<Address> found = addresses;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A map that is not ready yet, or a contact no longer selected,
                                    // is left as it is.
                                    if (mMap == null || contact != mData) {
                                        return;
                                    }
                                    // A found place replaces every marker, including the starting
                                    // one, and is shown at zoom 7.
                                    if (found != null && found.size() > 0) {
                                        Address address = found.get(0);
                                        double latitude = address.getLatitude();
                                        double longitude = address.getLongitude();
                                        mMap.clear();
                                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 7));
                                        mMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)));
                                    } else {
                                        // With no result or no usable place name, markers are
                                        // cleared and the camera moves to a fixed point at zoom 2,
                                        // the widest view used here.
                                        mMap.clear();
                                        LatLng fallbackCenter = new LatLng(0.237879, -20.71314);
                                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(fallbackCenter, 2));

                                    }
                                }
                            });
                        } catch (IOException e) {
                            // On an I/O failure nothing is posted to the UI thread, so the map
                            // keeps what it showed before.
                            e.printStackTrace();
                        }
                    }
                }).start();


            }
        });
    }


    @SuppressLint("MissingPermission")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.layout_call_1:
                // Places the call straight away rather than opening the dialer; reads mData, so a
                // result must have been picked.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + mData.getPhone()));
                startActivity(intent);
                break;
            case R.id.layout_call:
                // This button is only visible while the search box is empty, so it only reports
                // that no number is chosen.
                Toast.makeText(LocatorActivity.this, "Find not phone number !", Toast.LENGTH_SHORT).show();
                break;
            case R.id.layout_edit:
                // 0 means the picked number had no match in the device contacts, so no edit screen
                // is opened.
                if (idPhone > 0) {
                    Intent in = new Intent(Intent.ACTION_EDIT);
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, idPhone);
                    in.setData(uri);
                    startActivity(in);
                } else {
                    Toast.makeText(getApplicationContext(), "Contact not in list", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_sms:
                // A null number does nothing; a number that is blank after trimming, such as " ",
                // gets a toast instead.
                if (mData.getPhone() != null) {
                    String phoneNumber = mData.getPhone();
                    if (phoneNumber != null && phoneNumber.trim().length() > 0) {
                        try {
                            Uri uri = Uri.parse("smsto:" + phoneNumber);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        } catch (Exception ex) {
                            Toast.makeText(LocatorActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(LocatorActivity.this, "Haven't phone number", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.layout_block:
                dialog();
                break;
        }
    }

    /**
     * Asks for a name or note and saves it with mData's number into the list that BlockActivity
     * keeps in shared preferences.
     */
    private void dialog() {
        LayoutInflater inflater = LayoutInflater.from(LocatorActivity.this);
        View view = inflater.inflate(R.layout.input_dialog_box, null);

        // Passing null as the positive listener and attaching one after show() keeps the dialog
        // open when ADD is pressed with empty input; getButton returns the button only once the
        // dialog is shown.
        final AlertDialog alertDialog = new AlertDialog.Builder(LocatorActivity.this)
                .setPositiveButton("ADD", null)
                .setNegativeButton("CANCEL", null).setView(view)
                .show();
        final EditText nameEdit = (EditText) view.findViewById(R.id.edt_name_notes);
        TextView textView = (TextView) view.findViewById(R.id.tv_phone_number);
        if(mData.getPhone() != null) {
            textView.setText("Number: " + mData.getPhone());
        }
        Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Empty input leaves the dialog open with a toast; CANCEL dismisses it through the
                // default behaviour.
                if (nameEdit.length() > 0){
                    ArrayList<BlockObject> itemsValue = new ArrayList<>();
                    // The stored list is read in full, the new entry is appended and the whole
                    // list is written back. Duplicate numbers are not checked. Null means nothing
                    // is stored yet, and the new entry then starts an empty list.
                    List<BlockObject> savedList = BlockActivity.getDataFromSharedPreferences(LocatorActivity.this);
                    if (savedList != null) {
                        itemsValue.addAll(savedList);
                    }
                    itemsValue.add(new BlockObject(nameEdit.getText().toString(),mData.getPhone()));
                    BlockActivity.setDataFromSharedPreferences(LocatorActivity.this,itemsValue);
                    alertDialog.dismiss();
            }else {
                    Toast.makeText(LocatorActivity.this,"Please enter name or notes",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Looks up mData's number through the PhoneLookup filter URI and keeps the _ID of the first
     * row, if any, in idPhone.
     */
    private void getIdContact() {
        // Reset first, so a number that is not found leaves no earlier contact's id behind.
        idPhone = 0;
        String[] projection = new String[]{
                ContactsContract.PhoneLookup.DISPLAY_NAME,
                ContactsContract.PhoneLookup._ID};

        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(mData.getPhone()));
        Cursor cursor = getContentResolver().query(contactUri, projection, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // _ID is read as a string and parsed to a long.
                    idPhone = Long.valueOf(cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID)));
                }
            } catch (Throwable e) {
                // On any error the cursor is closed before rethrowing; otherwise it is closed
                // after the try.
                cursor.close();
                throw e;
            }
            cursor.close();
        }
    }

    /**
     * Posts to the UI thread so it can be called from any thread. If no view has focus,
     * getCurrentFocus returns null and the resulting exception is swallowed, leaving the keyboard
     * as it is.
     */
    public void hideKeyBoard() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        InputMethodManager imm = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getApplicationWindowToken(), InputMethodManager
                                .HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception ex) {
        }
    }
}
