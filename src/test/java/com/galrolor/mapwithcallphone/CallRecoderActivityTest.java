/*
 * Checks where the call recorder screen's download button leads. By default the started intent
 * carries the market: address of the recorder's listing and the back button finishes the screen.
 * When only a browser can handle the https listing, that web address is started instead.
 */
package com.galrolor.mapwithcallphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.galrolor.mapwithcallphone.activity.CallRecoderActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CallRecoderActivityTest extends AppTest {
    @Test
    public void downloadOpensTheStoreListing() {
        CallRecoderActivity recorder = openFromHome(R.id.bt_call_recoder, CallRecoderActivity.class);
        recorder.findViewById(R.id.btnDownload).performClick();
        assertEquals("market://details?id=call.record.automatic.callrecorder",
                shadowOf(recorder).getNextStartedActivity().getDataString());
        recorder.findViewById(R.id.btnBack).performClick();
        assertTrue(recorder.isFinishing());
    }

    @Test
    public void downloadOpensTheWebListingWithoutAStoreApp() {
        String web = "https://play.google.com/store/apps/details?id=call.record.automatic.callrecorder";
        // With checkActivities on, Robolectric fails any started intent that no activity resolves,
        // so the market: intent finds no handler. The test expects the screen to fall back to the
        // web address.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // A ResolveInfo is registered for exactly this VIEW intent on the web address, making it
        // the only intent that resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        CallRecoderActivity recorder = openFromHome(R.id.bt_call_recoder, CallRecoderActivity.class);
        recorder.findViewById(R.id.btnDownload).performClick();
        assertEquals(web, shadowOf(recorder).getNextStartedActivity().getDataString());
    }
}
