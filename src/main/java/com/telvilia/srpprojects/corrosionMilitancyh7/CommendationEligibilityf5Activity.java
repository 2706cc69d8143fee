/*
 * An activity with no state of its own that only sets one layout resource as its content view when
 * created.
 */
package com.telvilia.srpprojects.corrosionMilitancyh7;

import android.app.Activity;
import android.os.Bundle;

import com.telvilia.srpprojects.R;

public class CommendationEligibilityf5Activity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i2);
	}
}
