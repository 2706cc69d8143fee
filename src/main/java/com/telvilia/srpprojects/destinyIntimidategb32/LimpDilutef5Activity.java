/*
 * Shows a screen whose layout is given as a literal integer resource ID passed directly to
 * setContentView.
 */
package com.telvilia.srpprojects.destinyIntimidategb32;

import android.app.Activity;
import android.os.Bundle;

public class LimpDilutef5Activity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131493217);
	}
}
