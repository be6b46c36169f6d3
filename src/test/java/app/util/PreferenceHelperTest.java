/*
 * Checks that PreferenceHelper writes strings into the shared preferences file named bmob_sp, so a
 * second helper on the same context and the raw preferences both read them back, that a removed
 * key yields the caller's default, and that md5 returns a lowercase hex digest.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceHelperTest {

	@Test
	public void keepsStringsInBmobPreferencesAndMakesMd5() {
		Context context = RuntimeEnvironment.getApplication();
		PreferenceHelper helper = new PreferenceHelper(context);
		helper.putString("k", "v");
		assertEquals("v", new PreferenceHelper(context).getString("k", null));
		assertEquals("v", context.getSharedPreferences("bmob_sp", Context.MODE_PRIVATE).getString("k", null));
		helper.remove("k");
		assertEquals("gone", helper.getString("k", "gone"));

		assertEquals("900150983cd24fb0d6963f7d28e17f72", PreferenceHelper.md5("abc"));
	}
}
