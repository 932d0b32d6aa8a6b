/*
 * Shows a screen whose download button opens the store listing for one fixed app package, while
 * the back button returns to the previous screen.
 */
package com.galrolor.mapwithcallphone.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.galrolor.mapwithcallphone.R;

public class CallRecoderActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_recoder);
        AppCompatButton btnDownload = findViewById(R.id.btnDownload);
        AppCompatImageView btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market: scheme opens the store app; when no app handles it,
                    // startActivity throws ActivityNotFoundException and the catch opens the same
                    // package's listing through the https web address instead.
                    Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"call.record.automatic.callrecorder"));
                    startActivity(launchIntent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ "call.record.automatic.callrecorder")));
                }
            }
        });
    }
}
