/*
 * Callback the API classes use to return raw replies or Volley errors, tagged by request type.
 */
package com.norralix.cemefi2017.api;

import com.android.volley.VolleyError;

import org.json.JSONException;

public interface IResult {
	 public void notifySuccess(String requestType, String response) throws JSONException;
	 public void notifyError(String requestType, VolleyError error);
}
