/*
 * Callback for a finished task that receives either a string list or a JSON object.
 */
package com.ixsavel.iapa;

import java.util.ArrayList;

import org.json.JSONObject;

public interface onAsyncTaskCompleteListener {
    void onAsyncTaskComplete(ArrayList<String> result);
    void onAsyncTaskComplete(JSONObject jsonObject);
}
