package com.umeng.socialize;

/** Stands in for Umeng share's Config: the debug switch. */
public class Config {
    public static boolean DEBUG = false;
}
