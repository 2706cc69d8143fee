/*
 * An activity that only shows one layout, set as its content view right after the base onCreate.
 */
package com.telvilia.srpprojects.destinyIntimidategb32;

import android.app.Activity;
import android.os.Bundle;

import com.telvilia.srpprojects.R;

public class ForfeitTillg6Activity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.id);
	}
}
