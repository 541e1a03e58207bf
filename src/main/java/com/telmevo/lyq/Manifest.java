package com.telmevo.lyq;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.telmevo.lyq.permission.JPUSH_MESSAGE";
  }
}
