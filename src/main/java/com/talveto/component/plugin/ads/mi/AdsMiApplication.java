/*
 * Application subclass whose onCreate only runs the platform's default startup.
 */
package com.talveto.component.plugin.ads.mi;

import android.app.Application;

public class AdsMiApplication extends Application{
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
}
