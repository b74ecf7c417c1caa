/*
 * Publishes the app's custom permission name as a string constant nested under the permission
 * class.
 */
package com.netease.s10;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String ngpush = "com.netease.s10.permission.ngpush";
    }
}
