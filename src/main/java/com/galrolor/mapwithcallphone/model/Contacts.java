package com.galrolor.mapwithcallphone.model;

import java.io.Serializable;

/**
 * One phone number of a device contact, with the place it is from. The screens pass it between
 * them as a serializable extra. A place that is not known stays null.
 */
public class Contacts implements Serializable {
    private String name;
    private String phone;
    private String country;
    private String state;
    private String city;

    public Contacts(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
