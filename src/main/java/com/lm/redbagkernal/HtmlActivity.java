/*
 * Shows a full-screen web page: on creation the activity hands itself to HtmlPageContorler, which
 * builds and sets the whole view from the launching intent.
 */
package com.lm.redbagkernal;

import android.app.Activity;
import android.os.Bundle;

import com.lm.redbagkernal.control.HtmlPageContorler;

public class HtmlActivity extends Activity 
{
	private HtmlPageContorler htmlPageControl;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		gotoHtmlPage();
	}
	
	private void gotoHtmlPage()
	{
		htmlPageControl = new HtmlPageContorler(this);
	}
}
