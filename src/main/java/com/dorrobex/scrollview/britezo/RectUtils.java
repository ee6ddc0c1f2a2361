/*
 * Turns the "rect" object of a module call into RelativeLayout parameters, with x and y as offsets
 * added to the margins. Each parsed value is also kept in static fields shared by all callers, so
 * getRlpByCache can rebuild the same parameters later. Those fields reflect only the most recent
 * getRlpByContext call, and before any such call every value is 0.
 */
package com.dorrobex.scrollview.britezo;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import org.json.JSONObject;

public class RectUtils {

	/**
	 * Set from the call options on every getRlpByContext run, with fixed defaulting to true;
	 * nothing in this class reads either of them.
	 */
	public static boolean fixed;
	public static String fixedOn;
	public static int x;
	public static int y;
	public static int w;
	public static int h;
	public static int tm;
	public static int lm;
	public static int rm;
	public static int bm;
	
	
	
	public static RelativeLayout.LayoutParams getRlpByContext(UZModuleContext context){
		
		                fixedOn = context.optString("fixedOn");
				
				fixed = context.optBoolean("fixed",true);
				
				JSONObject rect = context.optJSONObject("rect");		
				
				String sx = null;
				String sy = null;
				String sw = null;
				String sh = null;
				String stm = null;
				String slm = null;
				String srm = null;
				String sbm = null;
				
				
				// Without a rect object, the position and margin strings stay null, and only w and
				// h get the auto default below.
				if(rect != null){					
					sx = rect.optString("x");
					if(TextUtils.isEmpty(sx)){
						sx = "0";
					}
					
					sy = rect.optString("y");
					if(TextUtils.isEmpty(sy)){
						sy = "0";
					}
					
					sw = rect.optString("w");					
					if(TextUtils.isEmpty(sw)){
						sw = "auto";
					}
					
					sh = rect.optString("h");
					if(TextUtils.isEmpty(sh)){
						sh = "auto";
					}
					
					stm = rect.optString("marginTop");
					if(TextUtils.isEmpty(stm)){
						stm = "0";
					}
					
					slm = rect.optString("marginLeft");
					if(TextUtils.isEmpty(slm)){
						slm = "0";
					}
					
					srm = rect.optString("marginRight");
					if(TextUtils.isEmpty(srm)){
						srm = "0";
					}
					
					sbm = rect.optString("marginBottom");
					if(TextUtils.isEmpty(sbm)){
						sbm = "0";
					}
					
				}

				
				if(TextUtils.isEmpty(sw)){
					sw = "auto";
				}
				if(TextUtils.isEmpty(sh)){
					sh = "auto";
				}
				
				// A result of 0 is then retried as a plain number; if auto comes back as 0, that
				// retry throws inside parseStringInt and still yields 0.
				x = UZUtility.parseCssPixel(sx);
				y = UZUtility.parseCssPixel(sy);
				w = UZUtility.parseCssPixel(sw);
				h = UZUtility.parseCssPixel(sh);
				tm = UZUtility.parseCssPixel(stm);
				lm = UZUtility.parseCssPixel(slm);
				rm = UZUtility.parseCssPixel(srm);
				bm = UZUtility.parseCssPixel(sbm);
				// fall back to plain numeric parsing when the CSS pixel parse yields 0
				if(x == 0 && !TextUtils.isEmpty(sx)){
					x = parseStringInt(sx);
				}				
				if(y == 0 && !TextUtils.isEmpty(sy)){
					y = parseStringInt(sy);
				}
				if(w == 0 && !TextUtils.isEmpty(sw)){
					w = parseStringInt(sw);
				}
				if(h == 0 && !TextUtils.isEmpty(sh)){
					h = parseStringInt(sh);
				}
				if(tm == 0 && !TextUtils.isEmpty(stm)){
					tm = parseStringInt(stm);
				}
				if(lm == 0 && !TextUtils.isEmpty(slm)){
					lm = parseStringInt(slm);
				}
				if(rm == 0 && !TextUtils.isEmpty(srm)){
					rm = parseStringInt(srm);
				}
				if(bm == 0 && !TextUtils.isEmpty(sbm)){
					bm = parseStringInt(sbm);
				}
				
								
				RelativeLayout.LayoutParams rlp = null;
				rlp = new RelativeLayout.LayoutParams(w,h);
				
				rlp.rightMargin = 0;
				rlp.rightMargin += rm;
				
				rlp.bottomMargin = 0;
				rlp.bottomMargin += bm;				
						
				// Offsets and margins add up: x "10" with marginLeft "5" gives leftMargin 15,
				// while right and bottom take only their margins.
				rlp.leftMargin = x;
				rlp.topMargin = y;
				
				rlp.leftMargin += lm;	
				rlp.topMargin += tm;
				return rlp;
				
				
	}

	/**
	 * Builds fresh parameters from the stored fields, so each caller gets its own object, but the
	 * values are those of the last getRlpByContext call.
	 */
	public static RelativeLayout.LayoutParams getRlpByCache(){
		RelativeLayout.LayoutParams rlp = null;
		rlp = new RelativeLayout.LayoutParams(w,h);
		
		rlp.rightMargin = 0;
		rlp.rightMargin += rm;
		
		rlp.bottomMargin = 0;
		rlp.bottomMargin += bm;				
				
		rlp.leftMargin = x;
		rlp.topMargin = y;
		
		rlp.leftMargin += lm;	
		rlp.topMargin += tm;
		
		return rlp;
	}
	
	/**
	 * Parses as a float and truncates toward zero: "12.7" gives 12, "-3.9" gives -3, and any
	 * string that fails to parse gives 0.
	 */
	private static int parseStringInt(String in){
		int out = 0;
		try {
			float f = Float.parseFloat(in);
			out = Float.valueOf(f).intValue();			
		} catch (Exception e) {
		}
		
		return out;
	}
}
