/*
 * On creation, passes the saved state to the base class, then fills the window with a single
 * layout resource.
 */
package com.telvilia.srpprojects.corrosionMilitancyh7;

import android.app.Activity;
import android.os.Bundle;

import com.telvilia.srpprojects.R;

public class IndignationTrime4Activity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i4);
	}
}
