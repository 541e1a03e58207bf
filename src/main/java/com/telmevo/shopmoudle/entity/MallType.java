/*
 * Empty entity type in the shop module, declaring no fields or methods.
 */
package com.telmevo.shopmoudle.entity;

public class MallType {}
