/*
 * A static screen: the base onCreate runs first, then one layout resource becomes the window's
 * content.
 */
package com.telvilia.srpprojects.destinyIntimidategb32;

import android.app.Activity;
import android.os.Bundle;

import com.telvilia.srpprojects.R;

public class DoleAloftc2Activity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ib);
	}
}
