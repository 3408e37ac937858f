/*
 * Fills and submits the form of a fresh Enquiry screen and checks its validation, its send
 * outcomes and its clear button. submit writes all six fields in screen order, clicks submit, and
 * idles the main looper so the posted result runs before the assertions. Host.start before each
 * test restores the stub's data, the outbox and the network.
 */
package com.garrilia.montyrubber.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.garrilia.montyrubber.Host;
import com.garrilia.montyrubber.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EnquiryTest {

    private Enquiry enquiry;

    @Before
    public void start() throws Exception {
        Host.start();
        enquiry = Robolectric.buildActivity(Enquiry.class).setup().get();
    }

    /** types the form's six fields, in the screen's order, and submits it */
    private void submit(String name, String company, String mobile, String email, String city, String text) {
        // values and ids are parallel arrays: values[i] goes into the field ids[i].
        String[] values = {name, company, mobile, email, city, text};
        int[] ids = {R.id.edtName, R.id.edtCompanyName, R.id.edtMobile, R.id.edtEmail, R.id.edtCity, R.id.edtEnquiry};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) enquiry.findViewById(ids[i])).setText(values[i]);
        }
        enquiry.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText field(int id) {
        return (EditText) enquiry.findViewById(id);
    }

    @Test
    public void theFirstFailingFieldSaysWhyAndTakesFocus() {
        // Validation stops at the first failing field in screen order, so with every field empty
        // only the name is flagged.
        submit("", "", "", "", "", "");
        assertEquals("Enter Name", field(R.id.edtName).getError().toString());
        assertTrue(field(R.id.edtName).hasFocus());

        // Nine digits, such as 987654321, fail the mobile check while the fields before it pass;
        // the next call adds a tenth digit.
        submit("Ann Lee", "Lee Pumps", "987654321", "a@b", "Pune", "Hoses");
        assertEquals("Enter Valid Mobile Number", field(R.id.edtMobile).getError().toString());
        assertTrue(field(R.id.edtMobile).hasFocus());

        submit("Ann Lee", "Lee Pumps", "9876543210", "a@b", "Pune", "Hoses");
        assertEquals("Enter valid Email address", field(R.id.edtEmail).getError().toString());
        assertTrue(field(R.id.edtEmail).hasFocus());
        // Passing the mobile check clears its earlier error, so only the failing email field keeps
        // one.
        assertNull(field(R.id.edtMobile).getError());
    }

    @Test
    public void aValidEnquiryIsSent() throws Exception {
        submit("Ann Lee", "Lee Pumps", "9876543210", "ann@leepumps.com", "Pune", "Price of 40 air hoses");

        assertEquals("Enquiry sent successfully", ShadowToast.getTextOfLatestToast());
        String mail = new String(Files.readAllBytes(Host.supplier().outbox), "UTF-8");
        assertTrue(mail, mail.contains("Name=Ann Lee\nCompanyName=Lee Pumps\nMobileNo=9876543210\n"
                + "Email=ann@leepumps.com\nCity=Pune\nCommennt=Price of 40 air hoses\n"));
    }

    @Test
    public void eachOtherOutcomeSaysSo() throws Exception {
        // Each Host.supplier call first resets data and outbox, so each step changes one thing. A
        // directory as outbox gives Enquiry not sent, a null outbox gives Please try again later,
        // and failing gives Some problem occured. The offline step still has the failing data set,
        // yet the connection message is what is shown.
        Host.supplier().outbox = Files.createTempDirectory("outbox");
        submit("Ann Lee", "Lee Pumps", "9876543210", "ann@leepumps.com", "Pune", "Hoses");
        assertEquals("Enquiry not sent", ShadowToast.getTextOfLatestToast());

        Host.supplier().outbox = null;
        submit("Ann Lee", "Lee Pumps", "9876543210", "ann@leepumps.com", "Pune", "Hoses");
        assertEquals("Please try again later", ShadowToast.getTextOfLatestToast());

        Host.failing();
        submit("Ann Lee", "Lee Pumps", "9876543210", "ann@leepumps.com", "Pune", "Hoses");
        assertEquals("Some problem occured", ShadowToast.getTextOfLatestToast());

        Host.online(false);
        submit("Ann Lee", "Lee Pumps", "9876543210", "ann@leepumps.com", "Pune", "Hoses");
        assertEquals("Check your Internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearEmptiesTheFormAndFocusesTheName() {
        submit("Ann Lee", "Lee Pumps", "9876543210", "ann@leepumps.com", "Pune", "Hoses");
        field(R.id.edtCity).requestFocus();
        // Clear is clicked after a send and with focus on City, so the test sees both the fields
        // emptied and the focus moved back to Name.
        enquiry.findViewById(R.id.btnCancel).performClick();

        for (int id : new int[] {R.id.edtName, R.id.edtCompanyName, R.id.edtMobile, R.id.edtEmail, R.id.edtCity,
                R.id.edtEnquiry}) {
            assertEquals("", field(id).getText().toString());
        }
        assertTrue(field(R.id.edtName).hasFocus());
    }
}
