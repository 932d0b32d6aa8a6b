package com.galrolor.mapwithcallphone.object;

/**
 * A blocked name and number, stored by Gson in the block list.
 */
public class BlockObject {
    private String name;
    private String phone;

    public BlockObject(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
