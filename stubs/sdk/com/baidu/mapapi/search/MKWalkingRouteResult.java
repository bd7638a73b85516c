// Stand-in for the Baidu map SDK (a search service that can't be had here): a result type the app only names as a parameter.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
