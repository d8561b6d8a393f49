/*
 * Stand-in for Fabric's Crashlytics kit (com.crashlytics.android.Crashlytics), which is not
 * served. Crash reporting is not rebuilt: the app only hands a new kit to Fabric.with at start.
 */
package com.crashlytics.android;

/**
 * Has no members, unlike the real kit, which extends Fabric's Kit and offers static logging
 * methods.
 */
public class Crashlytics {
}
