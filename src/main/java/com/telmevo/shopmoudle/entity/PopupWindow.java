/*
 * Empty entity class with no fields or methods, so instances carry no state.
 */
package com.telmevo.shopmoudle.entity;

public class PopupWindow {}
