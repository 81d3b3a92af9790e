/*
 * Test screen for the ad entry points: one button passes the key typed into the text field to
 * EntryConstant.init, and the other asks EntryConstant.show to display an ad with the argument 15.
 */
package com.lm.redbagkernal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lm.redbagkernal.entry.EntryConstant;
import com.uniplay.adsdk.R;

public class MainActivity extends Activity implements View.OnClickListener {
   private Button  init;
   private Button play;
   private EditText  develop_key;
   private  String  keyString ;
   private   String  urlString ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.xml.uniplay_file_path) ;	
		init = findViewById(com.evteria.virtualmall2.mi.R.id.tm_app_ap4);
		play = findViewById(com.evteria.virtualmall2.mi.R.id.tm_app_ap5);
		develop_key = findViewById(com.evteria.virtualmall2.mi.R.id.tm_app_ap3);
		init.setOnClickListener(this);
		play.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.evteria.virtualmall2.mi.R.id.tm_app_ap4:
			// The key is read and trimmed on every press, so edits made after an earlier init take
			// effect on the next press; an empty field passes an empty string.
			keyString = develop_key.getText().toString().trim();
			EntryConstant.init(this, keyString);
			break;
		case com.evteria.virtualmall2.mi.R.id.tm_app_ap5:
			EntryConstant.show(this, 15);
			break;

		default:
			break;
		}
		
	}
}
