/*
 * Replaces SdkSandboxActivityAuthority's intent check under Robolectric so that
 * LocalActivityManager can start Msg's tab activities without throwing. Every intent is reported
 * as not being an SDK sandbox activity.
 */
package com.android.msg;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in, not app code: Robolectric's ActivityThread has no system context and its package
 * manager does not answer getSdkSandboxPackageName, so LocalActivityManager.startActivity (Msg's
 * tabs) throws in SdkSandboxActivityAuthority.isSdkSandboxActivityIntent. On a device that check
 * answers false for an ordinary app's activity, and so does this shadow.
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	/**
	 * The method keeps the real static signature so that Robolectric routes calls here;
	 * isInAndroidSdk false allows shadowing a class outside the public SDK.
	 */
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
