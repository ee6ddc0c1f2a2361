// Stand-in for the APICloud engine's UZModuleContext: one JavaScript call's parameters and its callback.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {

    /** The JavaScript caller's callback function: (ret, err). */
    public interface Callback {
        void onResult(JSONObject ret, JSONObject err, boolean del);
    }

    private final UZModule mModule;
    private final JSONObject mParams;
    private final Callback mCallback;

    public UZModuleContext(UZModule module, JSONObject params, Callback callback) {
        mModule = module;
        mParams = params == null ? new JSONObject() : params;
        mCallback = callback;
    }

    public JSONObject get() {
        return mParams;
    }

    public boolean isNull(String name) {
        return mParams.isNull(name);
    }

    public String optString(String name) {
        return mParams.optString(name);
    }

    public String optString(String name, String fallback) {
        return mParams.optString(name, fallback);
    }

    public int optInt(String name) {
        return mParams.optInt(name);
    }

    public int optInt(String name, int fallback) {
        return mParams.optInt(name, fallback);
    }

    public boolean optBoolean(String name) {
        return mParams.optBoolean(name);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return mParams.optBoolean(name, fallback);
    }

    public JSONObject optJSONObject(String name) {
        return mParams.optJSONObject(name);
    }

    public JSONArray optJSONArray(String name) {
        return mParams.optJSONArray(name);
    }

    public String makeRealPath(String path) {
        return mModule.makeRealPath(path);
    }

    public void success(JSONObject ret, boolean del) {
        mCallback.onResult(ret, null, del);
    }

    public void error(JSONObject ret, JSONObject err, boolean del) {
        mCallback.onResult(ret, err, del);
    }
}
