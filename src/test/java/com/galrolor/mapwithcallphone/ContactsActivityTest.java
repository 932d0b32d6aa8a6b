/*
 * Runs the contacts screen's search from the home screen. The full list shows both device
 * contacts, and a query matches names regardless of case and numbers by their digits. A tap on a
 * search result or on a full-list row opens that contact's details, clearing the query hides the
 * results list, and the back button finishes the screen.
 */
package com.galrolor.mapwithcallphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.galrolor.mapwithcallphone.activity.ContactsActivity;
import com.galrolor.mapwithcallphone.activity.DetailsContactActivity;

import org.junit.Test;

import java.util.Arrays;

public class ContactsActivityTest extends AppTest {
    @Test
    public void searchFiltersByNameOrNumberAndATapOpensTheDetails() {
        ContactsActivity contacts = openFromHome(R.id.bt_contacts, ContactsActivity.class);
        RecyclerView all = contacts.findViewById(R.id.lv_contacts);
        RecyclerView search = contacts.findViewById(R.id.lv_search);
        EditText searchEdit = contacts.findViewById(R.id.edt_search);
        assertEquals(Arrays.asList("Anna Smith", "Binh Nguyen"), rows(all));

        // Upper-case "ANNA" still finds the first contact, so names are matched ignoring case.
        searchEdit.setText("ANNA");
        assertEquals(Arrays.asList("Anna Smith"), rows(search));
        // "8424" appears in "+84 24 3825 1234" only once the plus sign and spaces are skipped, so
        // numbers are matched on their digits.
        searchEdit.setText("8424");
        assertEquals(Arrays.asList("Binh Nguyen"), rows(search));
        search.getChildAt(0).performClick();
        assertEquals("Binh Nguyen", text(next(contacts, DetailsContactActivity.class).findViewById(R.id.tv_name)));
        searchEdit.setText("");
        // An empty query hides the results list entirely, rather than leaving it visible but
        // empty.
        assertEquals(View.GONE, search.getVisibility());

        all.getChildAt(0).performClick();
        assertEquals("Anna Smith", text(next(contacts, DetailsContactActivity.class).findViewById(R.id.tv_name)));
        contacts.findViewById(R.id.btnBack).performClick();
        assertTrue(contacts.isFinishing());
    }
}
