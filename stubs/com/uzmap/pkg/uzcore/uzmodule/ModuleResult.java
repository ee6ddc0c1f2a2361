// Stand-in for the APICloud engine's ModuleResult: the value a synchronous jsmethod_*_sync returns to JavaScript.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

public class ModuleResult {

    private final JSONObject mValue;

    public ModuleResult(JSONObject value) {
        mValue = value;
    }

    @Override
    public String toString() {
        return String.valueOf(mValue);
    }
}
