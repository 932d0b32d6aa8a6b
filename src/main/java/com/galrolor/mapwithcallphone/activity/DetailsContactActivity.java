/*
 * Shows one contact's name, place labels and a map, and offers SMS, call, edit and block actions.
 * Its data comes from either a serialized Contacts extra or plain "name" and "phone" extras, and
 * each action checks mContacts first and falls back to the phone field. onCreate binds views,
 * fills the labels and resolves the system contact id by phone lookup into contactId, which the
 * edit action needs. onMapReady geocodes the contact's place on a worker thread and moves the
 * camera on the main thread. The block dialog appends to the list that BlockActivity stores.
 */
package com.galrolor.mapwithcallphone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolor.mapwithcallphone.R;
import com.galrolor.mapwithcallphone.model.Contacts;
import com.galrolor.mapwithcallphone.object.BlockObject;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
public class DetailsContactActivity extends AppCompatActivity implements View.OnClickListener,
        OnMapReadyCallback {


    private LinearLayout mLayoutSms;
    private LinearLayout mLayoutCall;
    private LinearLayout mLayoutEdit;
    private LinearLayout mLayoutBlock;

    /**
     * Set when launched with a "contacts" extra; null when only name and phone were passed.
     */
    private Contacts mContacts;
    private String name = "";
    private String phone = "";
    private TextView mTvName;
    private TextView mTvCountry;
    private TextView mTvCity;
    private GoogleMap mMap;
    private AppCompatImageView mBack;
    /**
     * Stays 0 when no phone lookup matches; the edit action treats any value above 0 as a found
     * contact.
     */
    long contactId = 0L;

    /**
     * Asks the contacts provider's phone lookup for contacts whose number matches this phone,
     * reads the _ID column of the first row only and parses it from its string form. The cursor is
     * closed in finally whether or not a row was found.
     */
    private void getIdContact() {
        Uri lookupUri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(mContacts.getPhone()));
        Cursor mcursor = getContentResolver().query(lookupUri,
                new String[]{ContactsContract.Data.DISPLAY_NAME,
                        ContactsContract.Contacts._ID},
                null, null, null);
        try {
            if (mcursor != null && mcursor.moveToFirst()) {
                contactId = Long.valueOf(mcursor.getString(mcursor
                        .getColumnIndex(ContactsContract.Contacts._ID)));
            }
        } finally {
            if (mcursor != null) {
                mcursor.close();
            }
        }

    }

    /**
     * Same lookup as getIdContact but keyed on the phone extra; when both sources are present it
     * runs second, so its result overwrites contactId.
     */
    private void getIdContactCallLog() {
        Uri lookupUri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phone));
        Cursor mcursor = getContentResolver().query(lookupUri,
                new String[]{ContactsContract.Data.DISPLAY_NAME,
                        ContactsContract.Contacts._ID},
                null, null, null);
        try {
            if (mcursor != null && mcursor.moveToFirst()) {
                contactId = Long.valueOf(mcursor.getString(mcursor
                        .getColumnIndex(ContactsContract.Contacts._ID)));
            }
        } finally {
            if (mcursor != null) {
                mcursor.close();
            }
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_contact);
        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        // The map is delivered to onMapReady; nothing below in onCreate waits for it.
        mapFragment.getMapAsync(this);
        // initView must run before the labels are set below, since it assigns the TextView fields.
        initView();
        mContacts = (Contacts) getIntent().getSerializableExtra("contacts");
        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");

        if (mContacts != null) {
            mTvName.setText(mContacts.getName());
            // A place field counts as missing when it is null or the text "null" in any case. The
            // first label tries country, state, city; the second tries city, state, country. With
            // only a city set, both show the city; with nothing set, both show "Unknown".
            if (mContacts.getCountry() != null && !mContacts.getCountry().equalsIgnoreCase("null")) {
                mTvCountry.setText(mContacts.getCountry());
            } else if (mContacts.getState() != null && !mContacts.getState().equalsIgnoreCase("null")) {
                mTvCountry.setText(mContacts.getState());
            } else if (mContacts.getCity() != null && !mContacts.getCity().equalsIgnoreCase("null")) {
                mTvCountry.setText(mContacts.getCity());
            } else {
                mTvCountry.setText("Unknown");
            }
            if (mContacts.getCity() != null && !mContacts.getCity().equalsIgnoreCase("null")) {
                mTvCity.setText(mContacts.getCity());
            } else if (mContacts.getState() != null && !mContacts.getState().equalsIgnoreCase("null")) {
                mTvCity.setText(mContacts.getState());
            } else if (mContacts.getCountry() != null && !mContacts.getCountry().equalsIgnoreCase("null")) {
                mTvCity.setText(mContacts.getCountry());
            } else {
                mTvCity.setText("Unknown");
            }

            getIdContact();

        }

        // This can run after the block above, and then mTvName shows the name extra instead, even
        // when that extra is null.
        if (name != null || phone != null) {
            mTvName.setText(name);
            getIdContactCallLog();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (mContacts != null) {
            // The lookup may wait on the network, so it runs on a worker thread, and the map is
            // moved on the main thread once it answers.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Address> addressList = null;
                    Geocoder geocoder = new Geocoder(DetailsContactActivity.this);
                    try {
                        // Geocoding tries state, then city, then country, an order that differs
                        // from both labels. As in the labels, the string "null" counts as missing.
                        // It asks for at most one result.
                        if (mContacts.getState() != null && !mContacts.getState().equalsIgnoreCase("null")) {
                            addressList = geocoder.getFromLocationName(mContacts.getState(), 1);

                        } else if (mContacts.getCity() != null && !mContacts.getCity().equalsIgnoreCase("null")) {
                            addressList = geocoder.getFromLocationName(mContacts.getCity(), 1);
                        } else if (mContacts.getCountry() != null && !mContacts.getCountry().equalsIgnoreCase("null")) {
                            addressList = geocoder.getFromLocationName(mContacts.getCountry(), 1);
                        }
                        // Only the first address is used; a null or empty result, or a failed
                        // lookup, leaves the camera where it was.
                        if (addressList != null && !addressList.isEmpty()) {
                            Address address = addressList.get(0);
                            final double latitude = address.getLatitude();
                            final double longitude = address.getLongitude();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Zoom 7.0 frames a region around the geocoded point, and a
                                    // marker is placed at the same spot.
                                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 7.0f));
                                    mMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)));
                                }
                            });
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        } else {
            // Without a Contacts object there is nothing to geocode, so the camera goes to a fixed
            // point at zoom 1.0, a far-out view.
            LatLng latLng = new LatLng(16.066568, 108.103556);
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 1.0f));
        }

    }

    /**
     * Binds the views and routes the four action layouts and the back button to this activity's
     * onClick, which dispatches on view id.
     */
    private void initView() {
        mBack = (AppCompatImageView) findViewById(R.id.btnBack);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvCountry = (TextView) findViewById(R.id.tv_country);
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mLayoutCall = (LinearLayout) findViewById(R.id.layout_call);
        mLayoutEdit = (LinearLayout) findViewById(R.id.layout_edit);
        mLayoutBlock = (LinearLayout) findViewById(R.id.layout_block);
        mLayoutSms = (LinearLayout) findViewById(R.id.layout_sms);
        mLayoutSms.setOnClickListener(this);
        mLayoutCall.setOnClickListener(this);
        mLayoutEdit.setOnClickListener(this);
        mLayoutBlock.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onClick(View v) {
        // Each action handles either source. When mContacts and the phone extra are both present,
        // the SMS, call and edit actions use mContacts, as the block dialog does.
        switch (v.getId()) {
            case R.id.layout_sms:
                if (mContacts != null) {
                    // When mContacts has a null phone nothing happens and no message is shown; a
                    // blank phone shows the toast instead.
                    if (mContacts.getPhone() != null) {
                        // This local shadows the phone field, which the second block reads.
                        String phone = mContacts.getPhone();
                        if (phone != null && phone.trim().length() > 0) {
                            try {
                                // smsto: with ACTION_VIEW opens a messaging app addressed to the
                                // number; any exception from startActivity, such as no app to
                                // handle it, is shown as a toast.
                                Uri smsUri = Uri.parse("smsto:" + phone);
                                Intent smsIntent = new Intent(Intent.ACTION_VIEW, smsUri);
                                startActivity(smsIntent);
                            } catch (Exception e) {
                                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "Haven't phone number", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (this.phone != null) {
                    // Reached only with no Contacts object and a non-null phone extra; a phone of
                    // only spaces counts as empty.
                    if (phone.trim().length() > 0) {
                        try {
                            Uri smsUri = Uri.parse("smsto:" + phone);
                            Intent smsIntent = new Intent(Intent.ACTION_VIEW, smsUri);
                            startActivity(smsIntent);
                        } catch (Exception e) {
                            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "Haven't phone number", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.layout_block:
                dialog();
                break;
            case R.id.layout_call:
                // ACTION_CALL places the call directly, with no dialer step, and needs the call
                // permission at run time; the annotation above only silences the lint check. When
                // neither source has a phone, the intent is built and dropped.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                if (mContacts != null) {
                    callIntent.setData(Uri.parse("tel:" + mContacts.getPhone()));
                    startActivity(callIntent);
                } else if (phone != null) {
                    callIntent.setData(Uri.parse("tel:" + phone));
                    startActivity(callIntent);

                }
                break;
            case R.id.layout_edit:
                if (mContacts != null) {
                    // A contactId above 0 means the lookup in onCreate found a match, and the edit
                    // intent opens the system editor for that contact's content URI. Otherwise a
                    // snackbar appears on the root layout, with a different message per source.
                    if (contactId > 0) {
                        Intent intent = new Intent(Intent.ACTION_EDIT);
                        intent.setData(ContentUris.withAppendedId(
                                ContactsContract.Contacts.CONTENT_URI, contactId));
                        startActivity(intent);
                    } else {
                        showSnackbar(findViewById(R.id.layout_main), "Phone number is empty", Snackbar.LENGTH_SHORT);

                    }
                } else if (phone != null && phone.length() > 0) {
                    // Reached without a Contacts object; a null or empty phone extra skips the
                    // edit with no message.
                    if (contactId > 0) {
                        Intent intent = new Intent(Intent.ACTION_EDIT);
                        intent.setData(ContentUris.withAppendedId(
                                ContactsContract.Contacts.CONTENT_URI, contactId));
                        startActivity(intent);
                    } else {
                        showSnackbar(findViewById(R.id.layout_main), "Phone number does not exist", Snackbar.LENGTH_SHORT);

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Snackbar uses the given view to find a parent layout to attach to.
     */
    public void showSnackbar(View view, String title, int length) {
        Snackbar.make(view, title, length).show();
    }

    /**
     * Opens a dialog asking for a name or note to store with this number in the block list.
     */
    private void dialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.input_dialog_box, null);
        AlertDialog alertDialog = new AlertDialog.Builder(this).
                setPositiveButton("ADD", null).setNegativeButton("CANCEL", null).setView(dialogView).show();
        EditText edtInputName = (EditText) dialogView.findViewById(R.id.edt_name_notes);
        TextView tvNumberPhone = (TextView) dialogView.findViewById(R.id.tv_phone_number);
        if (mContacts != null) {
            tvNumberPhone.setText("Number: " + mContacts.getPhone());
        } else if (phone != null) {
            tvNumberPhone.setText("Number: " + phone);
        }

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check uses the EditText's text length. The listener is set after show(), so
                // empty input keeps the dialog open and shows a toast.
                if (edtInputName.length() > 0) {
                    List<BlockObject> blockList = new ArrayList<>();
                    // The stored list is read afresh, copied, appended to and written back whole,
                    // so entries saved elsewhere, for example from BlockActivity, are kept.
                    List<BlockObject> savedList = BlockActivity.getDataFromSharedPreferences(DetailsContactActivity.this);
                    if (savedList != null) {
                        blockList.addAll(savedList);
                    }
                    // The phone comes from mContacts when present, else from the phone extra, as
                    // in the other actions; it can be null when neither source has one.
                    String blockPhone = mContacts != null ? mContacts.getPhone() : phone;
                    blockList.add(new BlockObject(edtInputName.getText().toString(), blockPhone));
                    BlockActivity.setDataFromSharedPreferences(DetailsContactActivity.this, blockList);
                    Toast.makeText(DetailsContactActivity.this, "Success", Toast.LENGTH_SHORT).show();
                    alertDialog.dismiss();
                } else {
                    Toast.makeText(DetailsContactActivity.this, "Please enter name or notes", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
