/*
 * One category of the business directory grid, read from SelectCategory like Pojo_Category.
 */
package com.norvodex.mquick.Pojo;

public class Pojo_BusinessCat extends Pojo_Category {
}
