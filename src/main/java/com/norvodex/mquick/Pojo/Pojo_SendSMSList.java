/*
 * Carries the id, name and two mobile numbers of a contact. DBHelper.getSMSList fills it for every
 * row, and getTodaysBirthdaysList fills it for today's birthdays. It has no SerializedName keys.
 */
package com.norvodex.mquick.Pojo;

public class Pojo_SendSMSList
{
    private String Cust_Id;
    private String CustName;
    private String WMobile_No;
    private String Mobile_No;

    public String getCust_Id() {
        return Cust_Id;
    }

    public void setCust_Id(String cust_Id) {
        Cust_Id = cust_Id;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public String getWMobile_No() {
        return WMobile_No;
    }

    public void setWMobile_No(String WMobile_No) {
        this.WMobile_No = WMobile_No;
    }

    public String getMobile_No() {
        return Mobile_No;
    }

    public void setMobile_No(String mobile_No) {
        Mobile_No = mobile_No;
    }
}
