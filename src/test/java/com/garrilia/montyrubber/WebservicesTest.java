/*
 * Calls the Webservices fetch and send methods directly against SupplierStub and checks the parsed
 * rows. Each row is a map from field name to string value, kept in the data file's order.
 * Host.supplier runs before each test so the stub serves its default data file and outbox.
 */
package com.garrilia.montyrubber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garrilia.montyrubber.controller.Webservices;
import com.garrilia.montyrubber.model.GlobalClasses;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class WebservicesTest {

    @Before
    public void supplier() throws Exception {
        Host.supplier();
    }

    @Test
    public void newsRowsHoldTheirFieldsAndImageUrl() throws Exception {
        ArrayList<HashMap<String, String>> news = Webservices.getNews();

        // The default data file has seven news rows, and the first carries Id 1.
        assertEquals(7, news.size());
        assertEquals("1", news.get(0).get("Id"));
        assertEquals("New hose range in stock", news.get(0).get("Title"));
        assertEquals("2026-12-15", news.get(0).get("CreatedDate"));
        // ImageName comes back as a full URL: the supplier.host property followed by the image
        // path.
        assertEquals(System.getProperty("supplier.host") + "/Images/News/n1.png", news.get(0).get("ImageName"));
    }

    @Test
    public void categoriesAreListed() throws Exception {
        ArrayList<HashMap<String, String>> categories = Webservices.getcategorylist();

        assertEquals(4, categories.size());
        // Index 1 is the second category, whose id is 2.
        assertEquals("2", categories.get(1).get("CategoryId"));
        assertEquals("Seals and Gaskets", categories.get(1).get("CategoryName"));
    }

    @Test
    public void productsAreThoseOfTheCategoryAsked() throws Exception {
        ArrayList<HashMap<String, String>> products = Webservices.getProductDetails("2");

        // Only the two products of category 2 come back, in file order; a category with no
        // products yields an empty list rather than null.
        assertEquals(2, products.size());
        assertEquals("O-ring kit", products.get(0).get("ProductName"));
        assertEquals("Flange gasket", products.get(1).get("ProductName"));
        assertEquals("EPDM flange gasket, DN50.", products.get(1).get("Description"));
        assertEquals(0, Webservices.getProductDetails("4").size());
    }

    @Test
    public void enquiryIsAnsweredOneAndSent() throws Exception {
        GlobalClasses form = new GlobalClasses();
        form.setName("Ann Lee");
        form.setCompname("Lee Pumps");
        form.setMobile("9876543210");
        form.setEmail("ann@leepumps.com");
        form.setCity("Pune");
        form.setEnquiry("Price of 40 air hoses");

        // Success is reported as the string 1, and the stub writes the fields it received to the
        // outbox file, which is read back here.
        assertEquals("1", Webservices.sendEnquiry(form));
        String mail = new String(Files.readAllBytes(Host.outbox), "UTF-8");
        // The fields are sent as key=value lines in this order. The form sets no copy flag, yet
        // the block ends with Sendcopytoyourself=Y.
        assertTrue(mail, mail.contains("Name=Ann Lee\nCompanyName=Lee Pumps\nMobileNo=9876543210\n"
                + "Email=ann@leepumps.com\nCity=Pune\nCommennt=Price of 40 air hoses\nSendcopytoyourself=Y\n"));
    }
}
