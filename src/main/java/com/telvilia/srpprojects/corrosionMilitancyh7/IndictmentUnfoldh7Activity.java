/*
 * Displays a static layout; onCreate runs the base setup first, then sets the content view from
 * one resource.
 */
package com.telvilia.srpprojects.corrosionMilitancyh7;

import android.app.Activity;
import android.os.Bundle;

import com.telvilia.srpprojects.R;

public class IndictmentUnfoldh7Activity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i3);
	}
}
