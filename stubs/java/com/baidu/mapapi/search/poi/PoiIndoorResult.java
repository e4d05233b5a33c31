/*
 * Stand-in for the Baidu map SDK's PoiIndoorResult, not the library's code (never produced by the stand-in).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
