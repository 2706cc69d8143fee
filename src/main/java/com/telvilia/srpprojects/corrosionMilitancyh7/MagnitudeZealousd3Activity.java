/*
 * Presents one layout and nothing else; it adds no fields, listeners or behaviour beyond the base
 * activity's onCreate.
 */
package com.telvilia.srpprojects.corrosionMilitancyh7;

import android.app.Activity;
import android.os.Bundle;

import com.telvilia.srpprojects.R;

public class MagnitudeZealousd3Activity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i5);
	}
}
