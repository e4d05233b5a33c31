/*
 * Stand-in for the Baidu map SDK's PoiDetailResult, not the library's code (never produced by the stand-in).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
