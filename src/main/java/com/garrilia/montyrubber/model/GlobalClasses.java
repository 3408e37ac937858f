/*
 * Holds the enquiry form values (name, company, mobile, email, city and enquiry text) and a
 * selected category id and name on the Application object, so activities can share them.
 * sendEnquiry reads the six form fields from this object and sends them as request parameters.
 * Nothing here checks the values, so unset fields are null.
 */
package com.garrilia.montyrubber.model;

import android.app.Application;

/**
 * @Purpose: This is GlobalClasses for globally setting or getting variable data in this .
 */
public class GlobalClasses extends Application {
    /**
     * These start as null and keep their last set value until they are replaced.
     */
    private String Name, Compname, Mobile, Email, City, enquiry;
    /**
     * Selected category id and name, set and read only through their accessors.
     */
    private String selCatId,selCatName;

    //getter setter for name
    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    }

    //getter setter for compname
    public String getCompname() {
        return Compname;
    }
    public void setCompname(String compname) {
        Compname = compname;
    }

    //getter setter for mobile
    public String getMobile() {
        return Mobile;
    }
    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    //getter setter for email
    public String getEmail() {
        return Email;
    }
    public void setEmail(String email) {
        Email = email;
    }

    //getter setter for city
    public String getCity() {
        return City;
    }
    public void setCity(String city) {
        City = city;
    }

    //getter setter for enquiry
    public String getEnquiry() {
        return enquiry;
    }
    public void setEnquiry(String enquiry) {
        this.enquiry = enquiry;
    }


    // getter setter for id of category
    public String getselCatId() {
        return selCatId;
    }
    public void setselCatId(String selCatId) {
        this.selCatId = selCatId;
    }


    //getter setter for names of category
    public String getSelCatName() {
        return selCatName;
    }
    public void setSelCatName(String selCatName) {
        this.selCatName = selCatName;
    }

}
