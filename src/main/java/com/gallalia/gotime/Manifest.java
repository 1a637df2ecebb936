/*
 * Holds the app's custom permission name as a string constant.
 */
package com.gallalia.gotime;

public final class Manifest { 
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.gallalia.gotime.permission.JPUSH_MESSAGE";
    }
}
