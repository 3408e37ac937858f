/*
 * Robolectric tests for the Products screen, which lists product categories, and the
 * Productdetails screen it opens, which shows one category's products in a grid and a product in a
 * dialog. Each test starts with Host.start(). The listed() helper waits for the four category
 * rows, and open(row) taps a row and builds Productdetails from the intent Products started. Lists
 * and images fill in after setup() returns, so checks on a list, grid or image first wait with
 * Host.await on the condition they need. The error cases change Host's connectivity or data first,
 * then read back the toast text with Host.toastOf.
 */
package com.garrilia.montyrubber.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrilia.montyrubber.Host;
import com.garrilia.montyrubber.R;
import com.garrilia.montyrubber.model.GlobalClasses;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    @Before
    public void start() throws Exception {
        Host.start();
    }

    /**
     * Finds the TextView with that id inside a row. A missing id gives a NullPointerException, and
     * a view that is no TextView gives a ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Products, once its four categories are listed */
    private static Products listed() throws Exception {
        // setup() takes the activity through create, start and resume. The categories arrive
        // later, so the wait on exactly four rows both lets the load finish and fixes how many
        // rows the tests below expect.
        Products products = Robolectric.buildActivity(Products.class).setup().get();
        Host.await(() -> products.categoryList.getChildCount() == 4);
        return products;
    }

    /** Products with the category at that row tapped: the screen it opens */
    private static Productdetails open(int row) throws Exception {
        Products products = listed();
        ListView categories = products.categoryList;
        // performItemClick passes the row's view, position and id to the list's
        // OnItemClickListener; here the row number serves as both position and id.
        categories.performItemClick(categories.getChildAt(row), row, row);
        // Gives the intent Products passed to startActivity, or null if it started none. Building
        // Productdetails from it gives the new screen the same extras a real launch would.
        Intent next = shadowOf(products).getNextStartedActivity();
        return Robolectric.buildActivity(Productdetails.class, next).setup().get();
    }

    @Test
    public void categoriesAreListed() throws Exception {
        ListView categories = listed().categoryList;

        // Rows 0 and 3 are the first and last of the four rows listed() waited for.
        assertEquals("Hoses", text(categories.getChildAt(0), R.id.Productname));
        assertEquals("Moulded Parts", text(categories.getChildAt(3), R.id.Productname));
    }

    @Test
    public void aDeviceWithoutAMobileRadioListsCategoriesOverWifi() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo(TYPE_MOBILE) now gives null, yet the listing must still appear over
        // Wi-Fi.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);

        assertEquals("Hoses", text(listed().categoryList.getChildAt(0), R.id.Productname));
    }

    @Test
    public void categoriesOfflineFailingOrNoneSaySo() throws Exception {
        // The three cases run in order within one test: offline, then online with the service
        // failing, then data with a News row and no Category rows.
        Host.online(false);
        assertEquals("Check your Internet connection", Host.toastOf(Products.class));
        Host.online(true);
        Host.failing();
        assertEquals("Some problem occured", Host.toastOf(Products.class));
        Host.data("News\tId=1\tTitle=Only news\n");
        assertEquals("No Categories found", Host.toastOf(Products.class));
    }

    @Test
    public void aCategoryOpensItsProductsWithImages() throws Exception {
        Productdetails details = open(1);
        GlobalClasses gvar = (GlobalClasses) details.getApplicationContext();
        // Tapping row 1 must record category id "2" and its name on the application object, and
        // the details screen shows that name in its header.
        assertEquals("2", gvar.getselCatId());
        assertEquals("Seals and Gaskets", gvar.getSelCatName());
        assertEquals("Seals and Gaskets", text(details.findViewById(android.R.id.content), R.id.header));

        GridView grid = (GridView) details.findViewById(R.id.ProductsList);
        // Category 2 has two products in this data; the wait lets the grid fill before the rows
        // are read.
        Host.await(() -> grid.getChildCount() == 2);
        assertEquals("O-ring kit", text(grid.getChildAt(0), R.id.Productname));
        assertEquals("Flange gasket", text(grid.getChildAt(1), R.id.Productname));
        // Expects the second product's name in a preferences file named "202".
        assertEquals("Flange gasket", details.getSharedPreferences("202", 0).getString("ProductName", null));
        ImageView image = (ImageView) grid.getChildAt(0).findViewById(R.id.ProductImg);
        // Waits until the image is a bitmap 64 pixels wide, because images arrive after the grid
        // rows do.
        Host.await(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void productsAfterOneWithoutAnImageKeepTheirOwnImages() throws Exception {
        // Product 101 has no ImageName and 102 has one. Opening 102 afterwards checks that the row
        // without an image doesn't take away the image of the row after it.
        Host.data("Product\tCategoryId=1\tProductId=101\tProductName=Water hose\n"
                + "Product\tCategoryId=1\tProductId=102\tProductName=Air hose\tImageName=~/Images/Products/p2.png\n");
        ((GlobalClasses) RuntimeEnvironment.getApplication()).setselCatId("1");
        Productdetails details = Robolectric.buildActivity(Productdetails.class).setup().get();
        GridView grid = (GridView) details.findViewById(R.id.ProductsList);
        Host.await(() -> grid.getChildCount() == 2);
        grid.performItemClick(grid.getChildAt(1), 1, 1);

        // The check comes without an await, so the dialog's image must already be set when
        // performItemClick returns.
        ImageView image = (ImageView) details.productView.findViewById(R.id.Image);
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aCategoryWithoutProductsSaysSo() throws Exception {
        // Row 3 is Moulded Parts. It has no products, and the toast checked is the latest one
        // shown in the whole test.
        open(3);
        assertEquals("No Products found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProductOpensItsDialogAndBackFinishes() throws Exception {
        Productdetails details = open(0);
        GridView grid = (GridView) details.findViewById(R.id.ProductsList);
        Host.await(() -> grid.getChildCount() == 2);
        // Position 1 of category 1 (Hoses) is Air hose.
        grid.performItemClick(grid.getChildAt(1), 1, 1);

        assertTrue(details.productdialog.isShowing());
        assertEquals("Air hose", text(details.productView, R.id.ProdName));
        assertEquals("Braided air hose for 10 bar.", text(details.productView, R.id.Description));
        ImageView image = (ImageView) details.productView.findViewById(R.id.Image);
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // Close dismisses only the dialog. The back button then finishes the activity, and
        // isFinishing reports true once finish() has been called.
        details.productView.findViewById(R.id.Close).performClick();
        assertFalse(details.productdialog.isShowing());
        details.findViewById(R.id.btnback).performClick();
        assertTrue(details.isFinishing());
    }
}
