/*
 * Gets a named child object, or null for null input or a non-object child.
 */
package com.veldavex.sdk.network.parser;

import org.json.JSONObject;

public class ResponseExtractor
{
	public JSONObject getChildObject(JSONObject json, String childTag){
		if(json == null){
			return null;	
		}
		
		return json.optJSONObject(childTag);
	}
}
