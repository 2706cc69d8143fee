/*
 * An activity that only calls the base onCreate and then sets one layout as its content view.
 */
package com.telvilia.srpprojects.detentionIncurd3;

import android.app.Activity;
import android.os.Bundle;

import com.telvilia.srpprojects.R;

public class GreedySubscriberg6Activity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im);
	}
}
