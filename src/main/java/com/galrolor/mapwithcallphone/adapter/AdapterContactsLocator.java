package com.galrolor.mapwithcallphone.adapter;

import android.content.Context;

import com.galrolor.mapwithcallphone.model.Contacts;

import java.util.List;

/**
 * The search results of the locator screen, in the same rows as AdapterContacts.
 */
public class AdapterContactsLocator extends AdapterContacts {
    public AdapterContactsLocator(List<Contacts> contacts, Context context) {
        super(contacts, context);
    }
}
