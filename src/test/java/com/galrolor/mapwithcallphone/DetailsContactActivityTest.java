/*
 * Covers the details screen opened in two ways: from the contacts list with a Contacts that
 * carries its place, or from a call-like intent with only "name" and "phone" extras. The first
 * test checks the place texts and that the map is centred and marked at the place found off the
 * main thread. It also checks the SMS, call and edit intents, and blocking the number after an
 * existing entry. The others check the fixed camera point and tel: data for a call, and the
 * snackbar shown when the edit lookup finds no contact.
 */
package com.galrolor.mapwithcallphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.galrolor.mapwithcallphone.activity.BlockActivity;
import com.galrolor.mapwithcallphone.activity.ContactsActivity;
import com.galrolor.mapwithcallphone.activity.DetailsContactActivity;
import com.galrolor.mapwithcallphone.object.BlockObject;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Arrays;

public class DetailsContactActivityTest extends AppTest {
    @Test
    public void showsTheContactOnTheMapAndActsOnItsNumber() {
        ContactsActivity contacts = openFromHome(R.id.bt_contacts, ContactsActivity.class);
        RecyclerView all = contacts.findViewById(R.id.lv_contacts);
        // The list is laid out first so that getChildAt(0) exists before the click.
        rows(all);
        all.getChildAt(0).performClick();
        DetailsContactActivity details = next(contacts, DetailsContactActivity.class);
        assertEquals("United States", text(details.findViewById(R.id.tv_country)));
        assertEquals("Mountain View, CA", text(details.findViewById(R.id.tv_city)));
        // The place lookup runs on another thread. awaitLookup joins that thread and runs what it
        // posted, so "Mountain View, CA" has become 37.39, -122.08 on the map before it is read.
        awaitLookup();
        GoogleMap map = map(details);
        assertEquals(37.39, map.getCameraPosition().target.latitude, 0);
        assertEquals(-122.08, map.getMarkers().get(0).getPosition().longitude, 0);

        details.findViewById(R.id.layout_sms).performClick();
        // The SMS and call addresses use the number exactly as stored, with its plus sign and
        // spaces.
        assertEquals("smsto:+1 650-253-0000", shadowOf(details).getNextStartedActivity().getDataString());
        details.findViewById(R.id.layout_call).performClick();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:+1 650-253-0000", call.getAction() + " " + call.getDataString());
        details.findViewById(R.id.layout_edit).performClick();
        // The edit intent points at contact id 7, which the test provider's PhoneLookup gives for
        // this number.
        assertEquals("content://com.android.contacts/contacts/7", shadowOf(details).getNextStartedActivity().getDataString());

        // A stored entry already exists before blocking, so the result shows the new entry
        // appended after it rather than replacing the list.
        BlockActivity.setDataFromSharedPreferences(details, Arrays.asList(new BlockObject("Spam", "0900")));
        assertEquals(Arrays.asList("Spam 0900", "Work +1 650-253-0000"), block(details, "Work"));

        details.findViewById(R.id.btnBack).performClick();
        assertTrue(details.isFinishing());
    }

    /** Opens the details as a call would, with a name and a phone. */
    private static DetailsContactActivity fromACall() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsContactActivity.class)
                .putExtra("name", "Binh").putExtra("phone", "+84 24 3825 1234");
        return Robolectric.buildActivity(DetailsContactActivity.class, intent).setup().get();
    }

    @Test
    public void fromACallShowsTheNameAtTheFixedPointAndCallsThePhone() {
        DetailsContactActivity details = fromACall();
        assertEquals("Binh", text(details.findViewById(R.id.tv_name)));
        // No place comes with this intent, so the camera sits at a fixed latitude rather than at a
        // geocoded one.
        assertEquals(16.066568, map(details).getCameraPosition().target.latitude, 0);
        details.findViewById(R.id.layout_call).performClick();
        assertEquals("tel:+84 24 3825 1234", shadowOf(details).getNextStartedActivity().getDataString());
    }

    @Test
    public void withNoContactsProviderTheNumberIsNotFoundToEdit() {
        // Resetting the resolver drops the contacts provider registered in setUpDevice, so looking
        // up the number finds no contact.
        ShadowContentResolver.reset();
        DetailsContactActivity details = fromACall();
        details.findViewById(R.id.layout_edit).performClick();
        // Idling the main looper lets the snackbar show before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Phone number does not exist", text(details.findViewById(android.support.design.R.id.snackbar_text)));
    }
}
