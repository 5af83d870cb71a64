/*
 * A name and phone number read from the phone's address book by Activity_ContactsList.
 */
package com.norvodex.mquick.Pojo;

public class Pojo_UserContacts {
    private String Name;

    private String Number;

    public Pojo_UserContacts(String name, String number) {
        Name = name;
        Number = number;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }
}
