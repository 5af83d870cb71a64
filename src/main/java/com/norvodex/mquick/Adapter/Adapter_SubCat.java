/*
 * Sub-category picker adapter: Activity_MyProfile only declares it, as its sub-category picker is left empty.
 */
package com.norvodex.mquick.Adapter;

public class Adapter_SubCat {
}
