/*
 * Exposes a draggable floating control to the UZModule host. jsmethod_openFloat builds one
 * FloatView from the call's options and adds it over the current activity's content. changeState,
 * hide, show and close then act on that single instance. Every tap is reported through the
 * UZModuleContext passed to openFloat as a JSON object carrying clickType, and type 4 closes the
 * view first. mFloatView is null before opening and after closing, and the other calls do nothing
 * while it is null.
 */
package com.dorrobex.floatmodule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import org.json.JSONObject;

public class FloatModule extends UZModule {
    private FloatView mFloatView;

    public FloatModule(UZWebView webView) {
        super(webView);
    }

    /**
     * Rect values are in dip and are converted to pixels; x and y default to 0, w and h to 130 by
     * 50. If a view already exists the call does nothing and its options are ignored. context()
     * must be an Activity for the cast used when adding the view.
     */
    @SuppressLint("NewApi")
    public void jsmethod_openFloat(final UZModuleContext uzModuleContext) {
        int left = 0;
        int top = 0;

        int width = UZUtility.dipToPix(130);
        int height = UZUtility.dipToPix(50);

        JSONObject json = uzModuleContext.optJSONObject("rect");
        if (json != null) {
            left = UZUtility.dipToPix(json.optInt("x"));
            top = UZUtility.dipToPix(json.optInt("y"));
            width = UZUtility.dipToPix(json.optInt("w", 130));
            height = UZUtility.dipToPix(json.optInt("h", 50));
        }
        // bg may be a color or an image path; FloatView decides which.
        String bg = uzModuleContext.optString("bg", "#ffffff");
        String avatar = uzModuleContext.optString("avatar", "");

        // Only the avatar path is resolved here; a bg image path is resolved inside FloatView.
        avatar = makeRealPath(avatar);
        if(mFloatView==null){
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    width, height);
            // These margins place the view at the requested offset inside the activity's content
            // frame.
            params.leftMargin = left;
            params.topMargin = top;

            mFloatView = new FloatView(context(), uzModuleContext,
                    width, height, bg, avatar, new FloatView.OnclickListener() {
                @Override
                public void click(int clickType) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // For the close button the view is removed before the callback, so the
                        // script side receives clickType 4 after the view is gone.
                        if (clickType == 4){
                            jsmethod_close(uzModuleContext);
                        }
                        jsonObject.put("clickType", clickType);
                        // Every later click goes to the context captured from openFloat, not to
                        // the context of any later call.
                        uzModuleContext.success(jsonObject, false);
                    } catch (Exception e) {

                    }
                }
            });
            // Elevation is applied only on API 22 and above, and the value is in pixels.
            if (Build.VERSION.SDK_INT > 21) {
                mFloatView.setElevation(4);
            }
            ((Activity) context()).addContentView(mFloatView, params);
        }
    }

    public void jsmethod_changeState(UZModuleContext uzModuleContext){
        // State 1 shows the play icon; any other value shows the pause icon.
        int state = uzModuleContext.optInt("state");
        if(mFloatView!=null){
            mFloatView.changeState(state);
        }
    }

    /**
     * hide keeps the view attached, so show restores it with its position and state.
     */
    public void jsmethod_hide(UZModuleContext uzModuleContext){
        if(mFloatView!=null){
            mFloatView.setVisibility(View.GONE);
        }
    }

    public void jsmethod_show(UZModuleContext uzModuleContext){
        if(mFloatView!=null){
            mFloatView.setVisibility(View.VISIBLE);
        }
    }

    public void jsmethod_close(UZModuleContext uzModuleContext){
        if(mFloatView!=null){
            mFloatView.setVisibility(View.GONE);
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
            // Cleared so that the next openFloat builds a fresh view.
            mFloatView = null;
        }
    }
}
