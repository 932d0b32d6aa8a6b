/*
 * Lists contacts passed in from the launching screen and filters them live as the user types. The
 * full list arrives as the serializable "datacontact" extra and feeds one recycler, while a second
 * recycler shows filteredContacts, which afterTextChanged rebuilds on each edit and shows or
 * hides. Both adapters open DetailsContactActivity with the tapped Contacts object as the
 * "contacts" extra. A banner ad is requested in onCreate before the UI is built.
 */
package com.galrolor.mapwithcallphone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.galrolor.mapwithcallphone.R;
import com.galrolor.mapwithcallphone.adapter.AdapterContacts;
import com.galrolor.mapwithcallphone.adapter.AdapterContacts2;
import com.galrolor.mapwithcallphone.model.Contacts;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class ContactsActivity extends AppCompatActivity {

    RecyclerView contactsRecycler, searchRecycler;
    EditText searchEdit;
    AppCompatImageView btnBack;
    AdapterContacts contactsAdapter;
    AdapterContacts2 searchAdapter;
    List<Contacts> allContacts = new ArrayList<>();
    /**
     * searchAdapter is given this list object once; the filter clears and refills it in place so
     * the adapter sees the new contents.
     */
    List<Contacts> filteredContacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // This replaces the empty list created at the field, and it must come before initUI, since
        // contactsAdapter is built from allContacts.
        allContacts = (List<Contacts>) getIntent().getSerializableExtra("datacontact");
        initUI();
    }

    private void initUI() {
        searchRecycler = (RecyclerView) findViewById(R.id.lv_search);
        contactsRecycler = (RecyclerView) findViewById(R.id.lv_contacts);
        searchEdit = (EditText) findViewById(R.id.edt_search);
        btnBack = (AppCompatImageView) findViewById(R.id.btnBack);
        searchAdapter = new AdapterContacts2(filteredContacts, this);
        searchRecycler.setLayoutManager(new LinearLayoutManager(this));
        searchRecycler.setAdapter(searchAdapter);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty query hides the results list without clearing it; the old matches stay
                // inside until the next non-empty query clears them.
                if (s.length() > 0) {
                    filteredContacts.clear();
                    searchRecycler.setVisibility(View.VISIBLE);
                    for (int i = 0; i <= allContacts.size() - 1; i++) {
                        // Names match case-insensitively anywhere in the text. Phones are matched
                        // after removing whitespace, hyphens and parentheses, but the query is
                        // used as typed: "(090) 123-4567" becomes "0901234567", so "0901" matches
                        // while "090 1" does not.
                        if (allContacts.get(i).getName().toUpperCase().contains(s.toString().toUpperCase())
                                || allContacts.get(i).getPhone().replaceAll("[\\s\\-()]", "").contains(s.toString())) {
                            filteredContacts.add(allContacts.get(i));
                        }
                    }
                    searchAdapter.notifyDataSetChanged();
                } else {
                    searchRecycler.setVisibility(View.GONE);
                }
            }
        });

        contactsAdapter = new AdapterContacts(allContacts, this);
        contactsRecycler.setLayoutManager(new LinearLayoutManager(this));
        contactsRecycler.setAdapter(contactsAdapter);
        contactsAdapter.setItemClickListener(new AdapterContacts.ItemClickListener() {
            @Override
            public void onClick(View view, List<Contacts> contacts, int position) {
                Intent intent = new Intent(ContactsActivity.this, DetailsContactActivity.class);
                // The listener hands back the adapter's own list, so the position indexes the list
                // that was tapped, full or filtered.
                intent.putExtra("contacts", contacts.get(position));
                startActivity(intent);
            }
        });
        searchAdapter.setItemClickListener(new AdapterContacts2.ItemClickListener() {
            @Override
            public void onClick(View view, List<Contacts> contacts, int position) {
                Intent intent = new Intent(ContactsActivity.this, DetailsContactActivity.class);
                intent.putExtra("contacts", contacts.get(position));
                startActivity(intent);
            }
        });
    }
}
