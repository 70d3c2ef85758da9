/* Stand-in for Baidu's search SDK (com.baidu.mapapi.search), which no registry serves: the address a place was reverse-geocoded to. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    private String address;

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
}
