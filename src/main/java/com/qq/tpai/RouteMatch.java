/*
 * Carries one router result: captured path parameters and the Activity class.
 */
package com.qq.tpai;

import java.util.Map;

class RouteMatch {
	public Map<String,String> params;
	public Class<?> activityClass;
}
