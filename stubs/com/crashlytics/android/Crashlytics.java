// Stand-in for Crashlytics (com.crashlytics.android): a Fabric kit with no crash-report backend.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
