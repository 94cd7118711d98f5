// Stand-in for the unserved crash-reporting kit: a kit object for Fabric.with; reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
