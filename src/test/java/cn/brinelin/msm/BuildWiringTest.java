package cn.brinelin.msm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.fingersoft.imag.czyyhbs.R;

/** The aapt step's resource table and R reach the app under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BuildWiringTest {
    @Test
    public void appResourcesLoad() {
        assertEquals("移动应用", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
