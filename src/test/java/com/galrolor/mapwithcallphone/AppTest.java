package com.galrolor.mapwithcallphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galrolor.mapwithcallphone.activity.BlockActivity;
import com.galrolor.mapwithcallphone.object.BlockObject;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * What the tests share: a device with two contacts and a geocoding service, and ways to go from
 * one screen to the next as the app does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.ShadowPlaceGeocoder.class)
public abstract class AppTest {
    /** The device's contacts: name, number and contact id. */
    static List<String[]> deviceContacts;

    @Before
    public void setUpDevice() {
        deviceContacts = new ArrayList<>(Arrays.asList(
                new String[]{"Anna Smith", "+1 650-253-0000", "7"},
                new String[]{"Binh Nguyen", "+84 24 3825 1234", "8"}));
        ShadowPlaceGeocoder.lookups.clear();
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
    }

    /** Starts Home as the app does and opens the screen behind the given entry. */
    protected <T extends Activity> T openFromHome(int entryId, Class<T> screen) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(entryId).performClick();
        return next(home, screen);
    }

    /** Starts the screen that the given one started last. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The names that a list shows, once it is laid out. */
    protected static List<String> rows(ViewGroup list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i).findViewById(R.id.tv_item_name)));
        }
        return names;
    }

    /** Blocks the shown number through the screen's dialog, and gives the entries then kept. */
    protected static List<String> block(Activity screen, String name) {
        screen.findViewById(R.id.layout_block).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edt_name_notes)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        List<String> kept = new ArrayList<>();
        for (BlockObject blocked : BlockActivity.getDataFromSharedPreferences(screen)) {
            kept.add(blocked.getName() + " " + blocked.getPhone());
        }
        return kept;
    }

    protected static GoogleMap map(Activity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(googleMap -> map[0] = googleMap);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** Waits for the next place lookup's thread to end, then runs what it handed to the main thread. */
    protected static void awaitLookup() {
        try {
            ShadowPlaceGeocoder.lookups.poll(5, TimeUnit.SECONDS).join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's contacts: every phone row, or through PhoneLookup those of one number. */
    public static class DeviceContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            boolean lookup = uri.getPath().startsWith("/phone_lookup/");
            for (String[] contact : deviceContacts) {
                if (!lookup || contact[1].equals(uri.getLastPathSegment())) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        row[i] = projection[i].equals("display_name") ? contact[0]
                                : projection[i].equals("_id") ? contact[2] : contact[1];
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * A geocoding service that knows the places the tests use. As a real one may wait on the
     * network, it refuses the main thread.
     */
    @Implements(Geocoder.class)
    public static class ShadowPlaceGeocoder {
        static final Map<String, double[]> PLACES = Map.of(
                "Mountain View, CA", new double[]{37.39, -122.08},
                "Hanoi City", new double[]{21.03, 105.85});
        /** The threads that made a geocoder off the main thread, in turn. */
        static final BlockingQueue<Thread> lookups = new LinkedBlockingQueue<>();

        @Implementation
        protected void __constructor__(Context context, Locale locale) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                lookups.add(Thread.currentThread());
            }
        }

        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException("Geocoding on the main thread");
            }
            List<Address> addresses = new ArrayList<>();
            if (PLACES.containsKey(locationName)) {
                Address address = new Address(Locale.ENGLISH);
                address.setLatitude(PLACES.get(locationName)[0]);
                address.setLongitude(PLACES.get(locationName)[1]);
                addresses.add(address);
            }
            return addresses;
        }
    }
}
