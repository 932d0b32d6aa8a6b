/*
 * Drives the phone locator screen through Robolectric, from the home screen's locator button, and
 * checks what the search, the details panel, the map and the call, SMS and edit buttons produce.
 * Setup adds one device contact before the screen opens, so that contact can be found by its
 * number. The select helper is the usual path: type a number, tap the first result, wait for the
 * place lookup. The map checks read the camera and markers that the activity gave the map.
 */
package com.galrolor.mapwithcallphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.galrolor.mapwithcallphone.activity.LocatorActivity;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class LocatorActivityTest extends AppTest {
    private LocatorActivity locator;

    @Before
    public void openTheLocator() {
        // The number 555 is what the fallback test searches, and it ends with Unknown for both
        // country and city.
        deviceContacts.add(new String[]{"Office", "555", "9"});
        locator = openFromHome(R.id.bt_locator, LocatorActivity.class);
    }

    /**
     * Types a number, taps the first contact found, waits for its place to be looked up, and gives
     * the names that were listed.
     */
    private List<String> select(String number) {
        ((EditText) locator.findViewById(R.id.edt_phone)).setText(number);
        // The result names are read before the tap, so the returned list shows what the search for
        // this number listed.
        RecyclerView results = locator.findViewById(R.id.rc_search);
        List<String> found = rows(results);
        results.getChildAt(0).performClick();
        awaitLookup();
        return found;
    }

    @Test
    public void findsANumberAndShowsItsContactOnTheMap() {
        // Once setup is done, the latest dialog the screen opened is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        GoogleMap map = map(locator);
        // A delta of 0 needs these exact doubles, and they differ from the map's starting (0, 0),
        // so the screen placed the camera and a marker before any search.
        assertEquals(21.021298, map.getCameraPosition().target.latitude, 0);
        assertEquals(105.829899, map.getMarkers().get(0).getPosition().longitude, 0);

        assertEquals(Arrays.asList("Anna Smith"), select("650"));
        assertEquals(View.VISIBLE, locator.findViewById(R.id.layout_details_contact).getVisibility());
        assertEquals("Anna Smith", text(locator.findViewById(R.id.tv_name)));
        assertEquals("Mountain View, CA", text(locator.findViewById(R.id.tv_city)));
        // One marker after the search means the start marker was not kept beside the found place.
        assertEquals(37.39, map.getCameraPosition().target.latitude, 0);
        assertEquals(1, map.getMarkers().size());

        locator.findViewById(R.id.layout_call_1).performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only the intent
        // of the click just before it.
        assertEquals("tel:+1 650-253-0000", shadowOf(locator).getNextStartedActivity().getDataString());
        locator.findViewById(R.id.layout_sms).performClick();
        assertEquals("smsto:+1 650-253-0000", shadowOf(locator).getNextStartedActivity().getDataString());
        locator.findViewById(R.id.layout_edit).performClick();
        assertEquals("content://com.android.contacts/contacts/7", shadowOf(locator).getNextStartedActivity().getDataString());
        locator.findViewById(R.id.btnBack).performClick();
        assertTrue(locator.isFinishing());
    }

    @Test
    public void unknownNumbersAndPlacesShowTheirFallbacks() {
        ((EditText) locator.findViewById(R.id.edt_phone)).setText("999");
        assertEquals(View.VISIBLE, locator.findViewById(R.id.tv_no_data).getVisibility());
        select("555");
        assertEquals("Unknown", text(locator.findViewById(R.id.tv_country)));
        assertEquals("Unknown", text(locator.findViewById(R.id.tv_city)));
        GoogleMap map = map(locator);
        // Zoom 2 is the map's starting zoom, and no marker is left for a place that can't be
        // found.
        assertEquals(2, map.getCameraPosition().zoom, 0);
        assertEquals(0, map.getMarkers().size());

        locator.findViewById(R.id.btn_clear).performClick();
        assertEquals("", text(locator.findViewById(R.id.edt_phone)));
        assertEquals(View.GONE, locator.findViewById(R.id.layout_details_contact).getVisibility());
        // After clear there is no number, so the call button shows a toast instead of starting a
        // call.
        locator.findViewById(R.id.layout_call).performClick();
        assertEquals("Find not phone number !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blockingWithNothingStoredStartsTheList() {
        select("650");
        // With no blocked list stored yet, blocking gives a one-entry list of the label, a space
        // and the found number.
        assertEquals(Arrays.asList("Spam +1 650-253-0000"), block(locator, "Spam"));
    }

    @Test
    public void editAfterAFoundThenAMissingContactOpensNoEditor() {
        select("650");
        // Removing this entry leaves 8424 out of the device contacts, so the edit must not open
        // the editor for the contact found before.
        deviceContacts.remove(1);
        select("8424");
        locator.findViewById(R.id.layout_edit).performClick();
        assertEquals("Contact not in list", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(locator).getNextStartedActivity());
    }

    @Test
    public void withNoContactsProviderAContactIsShownButNotEdited() {
        // With no content providers registered, the contact is still shown, but edit refuses it
        // with the same toast.
        ShadowContentResolver.reset();
        select("650");
        assertEquals("Anna Smith", text(locator.findViewById(R.id.tv_name)));
        locator.findViewById(R.id.layout_edit).performClick();
        assertEquals("Contact not in list", ShadowToast.getTextOfLatestToast());
    }
}
