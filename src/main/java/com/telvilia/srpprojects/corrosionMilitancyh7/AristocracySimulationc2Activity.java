/*
 * Shows a fixed screen: on creation it calls the base onCreate, then inflates one layout resource
 * as its content.
 */
package com.telvilia.srpprojects.corrosionMilitancyh7;

import android.app.Activity;
import android.os.Bundle;

import com.telvilia.srpprojects.R;

public class AristocracySimulationc2Activity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i1);
	}
}
