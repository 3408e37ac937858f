/*
 * Reuses Aboutus's onCreate with the contact layout; this constructor runs after Aboutus's field
 * initializer, so its value is the one onCreate reads.
 */
package com.garrilia.montyrubber.view;

import com.garrilia.montyrubber.R;

/**
 * @Purpose: This is Contactus class showing the contact us page, the way Aboutus shows its own.
 */
public class Contactus extends Aboutus {

	public Contactus() {
		page = R.layout.activity_contactus;
	}
}
