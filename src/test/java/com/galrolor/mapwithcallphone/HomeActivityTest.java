/*
 * Checks what the home screen hands on. The locator and contacts screens both receive the two
 * device contacts as "datacontact", with the country and city that libphonenumber gives their
 * numbers, and the block and call recorder entries open their screens. The permission test denies
 * both grants, sees both requested in one call and an empty list sent on. It then grants only
 * READ_CONTACTS and delivers the result by hand, after which the same activity sends both
 * contacts.
 */
package com.galrolor.mapwithcallphone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.galrolor.mapwithcallphone.activity.BlockActivity;
import com.galrolor.mapwithcallphone.activity.CallRecoderActivity;
import com.galrolor.mapwithcallphone.activity.ContactsActivity;
import com.galrolor.mapwithcallphone.activity.LocatorActivity;
import com.galrolor.mapwithcallphone.model.Contacts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class HomeActivityTest extends AppTest {
    @Test
    public void handsTheDeviceContactsWithTheirPlacesToLocatorAndContacts() {
        assertPlaces(openFromHome(R.id.bt_locator, LocatorActivity.class));
        assertPlaces(openFromHome(R.id.bt_contacts, ContactsActivity.class));
    }

    @Test
    public void opensTheBlockListAndTheCallRecorder() {
        openFromHome(R.id.bt_block, BlockActivity.class);
        openFromHome(R.id.bt_call_recoder, CallRecoderActivity.class);
    }

    @Test
    public void asksForThePermissionsAndReadsTheContactsOnceGranted() {
        String[] permissions = {Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permissions);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The requested array must match onCreate's order, READ_CONTACTS first and CALL_PHONE
        // second.
        assertArrayEquals(permissions, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        home.findViewById(R.id.bt_locator).performClick();
        assertEquals(0, contactsOf(next(home, LocatorActivity.class)).size());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Code 1 matches REQUEST_PERMISSIONS. The denied CALL_PHONE shows that only the read grant
        // leads to reading the contacts.
        home.onRequestPermissionsResult(1, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        home.findViewById(R.id.bt_locator).performClick();
        // The count is 2, not 4, because the list was still empty from the denied start and the
        // contacts were read once.
        assertEquals(2, contactsOf(next(home, LocatorActivity.class)).size());
    }

    @SuppressWarnings("unchecked")
    private static List<Contacts> contactsOf(Activity screen) {
        // The extra comes back as a plain Serializable, hence the unchecked cast to the list.
        return (List<Contacts>) screen.getIntent().getSerializableExtra("datacontact");
    }

    private static void assertPlaces(Activity screen) {
        List<Contacts> contacts = contactsOf(screen);
        assertEquals(2, contacts.size());
        assertEquals("Anna Smith", contacts.get(0).getName());
        assertEquals("+1 650-253-0000", contacts.get(0).getPhone());
        // Region US gives "United States". The city is set because "Mountain View, CA" differs
        // from that country name.
        assertEquals("United States", contacts.get(0).getCountry());
        assertEquals("Mountain View, CA", contacts.get(0).getCity());
        // Region VN gives "Vietnam", and "Hanoi City" is kept as the city because it differs from
        // it.
        assertEquals("Vietnam", contacts.get(1).getCountry());
        assertEquals("Hanoi City", contacts.get(1).getCity());
    }
}
