package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.uzmap.pkg.uzcore.UZActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: does the engine's part and no more. Reads a JSON file of calls
 * {"module": class name, "method": name, "params": {...}} (-Dcalls=FILE, default example/calls.json), opens one
 * window holding a UZWebView, builds each named module once, calls jsmethod_METHOD for each call and prints every
 * callback as one line: module, method, ret, err (and the ModuleResult of a _sync method).
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleHost {

    @Test
    public void run() throws Exception {
        String file = System.getProperty("calls", "example/calls.json");
        JSONArray calls = new JSONArray(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        UZActivity activity = Robolectric.buildActivity(UZActivity.class).setup().get();
        Map<String, UZModule> modules = new HashMap<>();
        for (int i = 0; i < calls.length(); i++) {
            JSONObject call = calls.getJSONObject(i);
            String name = call.getString("module");
            String method = call.getString("method");
            UZModule module = modules.get(name);
            if (module == null) {
                module = (UZModule) Class.forName(name).getConstructor(UZWebView.class).newInstance(activity.getWebView());
                modules.put(name, module);
            }
            UZModuleContext context = new UZModuleContext(module, call.optJSONObject("params"),
                    (ret, err, del) -> System.out.println(name + " " + method + " ret=" + ret + " err=" + err));
            Object result = module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, context);
            if (result != null) {
                System.out.println(name + " " + method + " ret=" + result + " err=null");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
