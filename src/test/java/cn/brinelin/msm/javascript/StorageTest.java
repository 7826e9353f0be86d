package cn.brinelin.msm.javascript;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brinelin.msm.Pages;
import cn.brinelin.msm.android.PageView;

/** $phone.localStorage / sessionStorage / globalLocalStorage as page scripts use them. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    @Test
    public void valuesOutliveThePage() {
        PageView first = Pages.open(PhoneApiTest.PAGE);
        Pages.eval(first, "$phone.localStorage().setItem('user', {name: 'ann', n: 2});"
                + "$phone.sessionStorage().setItem('token', 'abc');"
                + "$phone.globalLocalStorage().setItem('shared', 'yes')");
        first.finish();
        PageView second = Pages.open(PhoneApiTest.PAGE);
        assertEquals("ann 2 abc yes", Pages.eval(second, "var u = $phone.localStorage().getItemObject('user');"
                + "u.name + ' ' + u.n + ' ' + $phone.sessionStorage().getItem('token') + ' '"
                + " + $phone.globalLocalStorage().getItem('shared')"));
    }

    @Test
    public void keysLengthRemoveAndClear() {
        PageView view = Pages.open(PhoneApiTest.PAGE);
        assertEquals("2 a 1 null 0 null", Pages.eval(view, "var s = $phone.localStorage(); s.clear();"
                + "s.setItem('a', '1'); s.setItem('b', '2'); var r = [s.length];"
                + "s.removeItem('b'); r.push(s.key(0), s.length, s.getItem('b')); s.clear();"
                + "r.push(s.length, s.getItemObject('a')); r.map(String).join(' ')"));
    }
}
