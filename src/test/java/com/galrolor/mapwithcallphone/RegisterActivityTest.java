/*
 * Checks the registration screen: a valid form saves name, phone and location to the default
 * shared preferences and opens home, while invalid input shows one toast and starts nothing. Skip
 * opens home and empties all three fields.
 */
package com.galrolor.mapwithcallphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.galrolor.mapwithcallphone.activity.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AppTest {
    private RegisterActivity register;

    @Before
    public void openTheLauncher() {
        // setup() takes the activity through create, start and resume, so its views are ready to
        // click.
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    private void fill(String name, String phone, String location) {
        ((EditText) register.findViewById(R.id.et_username)).setText(name);
        ((EditText) register.findViewById(R.id.et_phone_number)).setText(phone);
        ((EditText) register.findViewById(R.id.et_location)).setText(location);
    }

    @Test
    public void registerKeepsTheInputAndOpensHome() {
        fill("Anna", "0912345678", "Hanoi");
        register.findViewById(R.id.bt_register).performClick();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(register);
        assertEquals("Anna", preferences.getString("name", null));
        assertEquals("0912345678", preferences.getString("phone", null));
        assertEquals("Hanoi", preferences.getString("location", null));
        next(register, HomeActivity.class);
    }

    @Test
    public void invalidInputShowsTheFirstFailureAndOpensNothing() {
        String length = "Phone numbers must be at least 10 digits and must not exceed 20 digits!";
        // Each row is name, phone, location and the toast expected. Checks run name, then phone,
        // then length, then location, so only the first failure is shown: a 9-digit number fails
        // length before the empty location does, and 21 digits fails even with a location given.
        String[][] cases = {
                {"", "", "", "Please enter User name !"},
                {"Anna", "", "", "Please enter Phone number !"},
                {"Anna", "091234567", "", length},
                {"Anna", "091234567890123456789", "Hanoi", length},
                {"Anna", "0912345678", "", "Please enter Location !"}};
        // One activity serves every case; fill sets all three fields each time, so no input
        // carries over.
        for (String[] input : cases) {
            fill(input[0], input[1], input[2]);
            register.findViewById(R.id.bt_register).performClick();
            assertEquals(input[3], ShadowToast.getTextOfLatestToast());
            // Only the toast may happen: no activity may be started.
            assertNull(shadowOf(register).getNextStartedActivity());
        }
    }

    @Test
    public void skipOpensHomeAndClearsTheForm() {
        fill("Anna", "0912345678", "Hanoi");
        register.findViewById(R.id.text_skip).performClick();
        next(register, HomeActivity.class);
        // Joining the three fields and comparing with the empty string shows that all of them were
        // cleared.
        assertEquals("", text(register.findViewById(R.id.et_username)) + text(register.findViewById(R.id.et_phone_number))
                + text(register.findViewById(R.id.et_location)));
    }
}
