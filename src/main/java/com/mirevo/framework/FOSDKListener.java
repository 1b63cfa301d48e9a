/*
 * Callback that receives a result code and a map of string values.
 */
package com.mirevo.framework;

import java.util.Map;

public interface FOSDKListener {

	void onCallBack(int code, Map<String, String> map);
}
