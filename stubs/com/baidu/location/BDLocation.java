/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which no registry serves here: a
 * location whose place is unknown, so each part of its address is null.
 */
package com.baidu.location;

public class BDLocation {
    public String getAdCode() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }
}
