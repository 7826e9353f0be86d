package cn.brinelin.msm.javascript;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brinelin.msm.Device;
import cn.brinelin.msm.Pages;
import cn.brinelin.msm.android.PageView;

@RunWith(RobolectricTestRunner.class)
public class PhoneApiTest {
    static final String PAGE = "<imag><page><contents><content><label id=\"l\">x</label></content></contents></page></imag>";

    @Test
    public void info() {
        Device.connectWifi();
        PageView view = Pages.open(PAGE);
        assertEquals("android", String.valueOf(Pages.eval(view, "$phone.info().platform")));
        assertEquals(true, Pages.eval(view, "$phone.checkNetwork()"));
    }
}
