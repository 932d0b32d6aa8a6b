package com.galrolor.mapwithcallphone.adapter;

import android.content.Context;

import com.galrolor.mapwithcallphone.model.Contacts;

import java.util.List;

/**
 * The search results of the contacts screen, in the same rows as AdapterContacts.
 */
public class AdapterContacts2 extends AdapterContacts {
    public AdapterContacts2(List<Contacts> contacts, Context context) {
        super(contacts, context);
    }
}
