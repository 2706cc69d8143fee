/*
 * Presents a single fixed layout; it keeps no state and overrides only onCreate to set the content
 * view.
 */
package com.telvilia.srpprojects.destinyIntimidategb32;

import android.app.Activity;
import android.os.Bundle;

import com.telvilia.srpprojects.R;

public class GridDelusionj9Activity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ie);
	}
}
