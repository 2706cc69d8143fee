/*
 * On creation, hands the saved state to the base activity, then inflates a single layout into the
 * window.
 */
package com.telvilia.srpprojects.destinyIntimidategb32;

import android.app.Activity;
import android.os.Bundle;

import com.telvilia.srpprojects.R;

public class EasterHeraldi8Activity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic);
	}
}
