/*
 * Displays one layout; onCreate defers to the base class and then sets that layout as the content
 * view.
 */
package com.telvilia.srpprojects.destinyIntimidategb32;

import android.app.Activity;
import android.os.Bundle;

import com.telvilia.srpprojects.R;

public class BoutGospeld3Activity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ia);
	}
}
