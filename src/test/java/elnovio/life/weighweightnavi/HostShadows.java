package elnovio.life.weighweightnavi;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host configuration, not app code: Robolectric's own shadows of the tab classes never start the
 * tab activities, so these pass-through shadows let the real TabHost run, as on a device. Its
 * shadow of Activity.showDialog skips onPrepareDialog when a managed dialog is shown again; the
 * activity shadow here runs Android's own showDialog.
 */
public class HostShadows {
	@Implements(Activity.class)
	public static class ActivityShadow extends ShadowActivity {
		@RealObject Activity real;

		@Implementation
		protected boolean showDialog(int id, Bundle args) {
			return reflector(ActivityDirect.class, real).showDialog(id, args);
		}
	}

	@ForType(Activity.class)
	interface ActivityDirect {
		@Direct
		boolean showDialog(int id, Bundle args);
	}

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {}

	@Implements(ActivityGroup.class)
	public static class ActivityGroupShadow extends ActivityShadow {}

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ActivityGroupShadow {}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
			isInAndroidSdk = false)
	public static class SandboxAuthorityShadow {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
