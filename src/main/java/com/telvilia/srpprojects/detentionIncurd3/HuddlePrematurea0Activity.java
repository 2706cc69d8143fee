/*
 * Fills the window with a single layout resource once the base onCreate has run with the saved
 * state.
 */
package com.telvilia.srpprojects.detentionIncurd3;

import android.app.Activity;
import android.os.Bundle;

import com.telvilia.srpprojects.R;

public class HuddlePrematurea0Activity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.io);
	}
}
