/*
 * Reads every phone row of the device's contacts into listContacts, giving each one a country and
 * city worked out from its number with libphonenumber. It passes that list as the "datacontact"
 * extra to the locator and contacts screens, and opens the block and call recorder screens without
 * data. onCreate asks in one request for whichever of READ_CONTACTS and CALL_PHONE is not yet
 * granted. listContacts links the reading to the clicks, so a screen opened before the read grant
 * arrives gets an empty list.
 */
package com.galrolor.mapwithcallphone;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.galrolor.mapwithcallphone.activity.BlockActivity;
import com.galrolor.mapwithcallphone.activity.CallRecoderActivity;
import com.galrolor.mapwithcallphone.activity.ContactsActivity;
import com.galrolor.mapwithcallphone.activity.LocatorActivity;
import com.galrolor.mapwithcallphone.model.Contacts;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The hub of the app. It reads the device's contacts, one Contacts per phone number with the place
 * the number is from, and hands them to the locator and contacts screens.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code sent with the permission request. onRequestPermissionsResult does not compare
     * it, and reacts to READ_CONTACTS in any result it is given.
     */
    private static final int REQUEST_PERMISSIONS = 1;
    /**
     * getContacts only appends to this list and never clears it. Being an ArrayList of
     * Serializable Contacts, it can go whole into an intent as a Serializable extra.
     */
    ArrayList<Contacts> listContacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.bt_locator).setOnClickListener(this);
        findViewById(R.id.bt_contacts).setOnClickListener(this);
        findViewById(R.id.bt_block).setOnClickListener(this);
        findViewById(R.id.bt_call_recoder).setOnClickListener(this);

        // Only the permissions not yet granted are asked for. The contacts are read now if
        // READ_CONTACTS is granted, else once the user grants it.
        List<String> missing = new ArrayList<>();
        // The missing list keeps this order, so a device lacking both grants is asked for
        // READ_CONTACTS first and CALL_PHONE second.
        for (String permission : new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE}) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Reading depends only on READ_CONTACTS, so a device missing just CALL_PHONE still reads
        // the contacts here and is still asked for the call grant below.
        if (!missing.contains(Manifest.permission.READ_CONTACTS)) {
            getContacts();
        }
        if (!missing.isEmpty()) {
            // toArray(new String[0]) returns an array sized to the list. For example, both grants
            // missing gives one request with two permissions.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permissions and grantResults are paired by index. For example, {READ_CONTACTS,
        // CALL_PHONE} with {GRANTED, DENIED} reads the contacts once, and the CALL_PHONE denial
        // changes nothing.
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(Manifest.permission.READ_CONTACTS) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                getContacts();
            }
        }
    }

    private void getContacts() {
        // Phone data rows are queried, one per number, so a contact with two numbers becomes two
        // Contacts. The projection makes column 0 the name and column 1 the number. With no
        // selection or sort order, every row comes back in the provider's order.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        // A null cursor adds nothing and leaves listContacts as it was.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Contacts contacts = new Contacts(cursor.getString(0), cursor.getString(1));
                setPlace(contacts);
                listContacts.add(contacts);
            }
            cursor.close();
        }
    }

    /**
     * Sets the country of the number's region and, where the offline geocoder says more than the
     * country, its description as the city. A number that can't be parsed keeps no place.
     */
    private void setPlace(Contacts contacts) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            // A number without a leading + is read as a number of the device's country.
            Phonenumber.PhoneNumber number = phoneUtil.parse(contacts.getPhone(), Locale.getDefault().getCountry());
            // The region is a two-letter code such as "US". It is derived from the number's
            // country calling code and national digits, not from the device.
            String region = phoneUtil.getRegionCodeForNumber(number);
            if (region != null) {
                // A Locale with an empty language and only the region gives the English country
                // name. For example, region "US" gives "United States".
                contacts.setCountry(new Locale("", region).getDisplayCountry(Locale.ENGLISH));
            }
            // The offline geocoder can return a finer place, only the country name, or an empty
            // string. For the number +1 650-253-0000 it gives "Mountain View, CA".
            String description = PhoneNumberOfflineGeocoder.getInstance().getDescriptionForNumber(number, Locale.ENGLISH);
            // The description is stored as the city only when it adds something. If it only
            // repeats the country just set, such as "Vietnam", the city stays null, while "Hanoi
            // City" is kept.
            if (!description.isEmpty() && !description.equals(contacts.getCountry())) {
                contacts.setCity(description);
            }
        } catch (NumberParseException e) {
            // A number that fails to parse leaves country and city null, but the contact is still
            // added by getContacts.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through and does nothing.
        switch (v.getId()) {
            case R.id.bt_locator:
                Intent locatorIntent = new Intent(HomeActivity.this, LocatorActivity.class);
                // Both screens get the same listContacts object at the moment of the click, so a
                // click before the contacts are read sends an empty list.
                locatorIntent.putExtra("datacontact", listContacts);
                startActivity(locatorIntent);
                break;
            case R.id.bt_contacts:
                Intent contactsIntent = new Intent(HomeActivity.this, ContactsActivity.class);
                contactsIntent.putExtra("datacontact", listContacts);
                startActivity(contactsIntent);
                break;
            case R.id.bt_block:
                startActivity(new Intent(HomeActivity.this, BlockActivity.class));
                break;
            case R.id.bt_call_recoder:
                startActivity(new Intent(HomeActivity.this, CallRecoderActivity.class));
                break;
        }
    }
}
