/*
 * Presents a fixed screen by setting one layout resource as content after the base class's
 * creation step.
 */
package com.telvilia.srpprojects.detentionIncurd3;

import android.app.Activity;
import android.os.Bundle;

import com.telvilia.srpprojects.R;

public class DedicationEvacuated3Activity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il);
	}
}
