// Stand-in for the Baidu Map SDK's search result item (com.baidu.mapapi.search.core.PoiInfo, not
// served by any registry): a plain holder of the place fields the app reads.
package com.baidu.mapapi.search.core;

public class PoiInfo {
    public String name;
    public String address;
}
