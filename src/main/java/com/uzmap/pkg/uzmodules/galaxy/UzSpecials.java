/*
 * Defines a UZModule subclass built around a UZWebView, with one annotated method that receives a
 * UZModuleContext.
 */
package com.uzmap.pkg.uzmodules.galaxy;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class UzSpecials extends UZModule
{

	public UzSpecials(UZWebView inWeb)
	{
		// Hands the web view to the UZModule constructor; this class keeps no state of its own.
		super(inWeb);	
	}
	
	@UzJavascriptMethod
	public void jsmethod_xxxx(UZModuleContext moduleContext){
		
	}

}
