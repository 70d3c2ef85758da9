/* Stand-in for Baidu's search SDK (com.baidu.mapapi.search), which no registry serves: what to geocode (city and address). */
package com.baidu.mapapi.search.geocode;

public final class GeoCodeOption {

    private String city;
    private String address;

    public GeoCodeOption city(String city) { this.city = city; return this; }
    public GeoCodeOption address(String address) { this.address = address; return this; }

    public String getCity() { return city; }
    public String getAddress() { return address; }
}
