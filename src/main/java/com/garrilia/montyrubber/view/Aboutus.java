/*
 * Shows a static page whose layout is taken from page, hides the action bar and sets the header's
 * font. A subclass picks another page by setting page in its constructor.
 */
package com.garrilia.montyrubber.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.garrilia.montyrubber.R;

/**
 * @Purpose: This is Aboutus class showing the about us page under its header.
 */
public class Aboutus extends AppCompatActivity {

	// the page's layout; Contactus shows its own
	protected int page = R.layout.activity_aboutus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// page is read here, after all constructors have run, so a subclass's assignment takes
		// effect. Each layout must hold a TextView with the id header.
		setContentView(page);
		getSupportActionBar().hide();

		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/CANDARAB.TTF");
		((TextView) findViewById(R.id.header)).setTypeface(face);
	}
}
