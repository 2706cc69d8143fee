/*
 * On creation, runs the base onCreate with the saved state, then inflates its single layout as the
 * content.
 */
package com.telvilia.srpprojects.detentionIncurd3;

import android.app.Activity;
import android.os.Bundle;

import com.telvilia.srpprojects.R;

public class CorrelativeBafflec2Activity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ik);
	}
}
