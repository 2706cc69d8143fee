/*
 * Shows one static layout; creation defers to the base class before the content view is set from
 * it.
 */
package com.telvilia.srpprojects.detentionIncurd3;

import android.app.Activity;
import android.os.Bundle;

import com.telvilia.srpprojects.R;

public class HeaveMasculinityb1Activity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.in);
	}
}
