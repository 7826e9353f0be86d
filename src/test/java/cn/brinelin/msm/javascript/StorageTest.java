package cn.brinelin.msm.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brinelin.msm.Pages;
import cn.brinelin.msm.android.PageView;
import cn.brinelin.msm.ui.AppConfig;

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
    public void globalStoreOutlivesTheAppNameAndReadsOtherPackages() throws Exception {
        PageView view = Pages.open(PhoneApiTest.PAGE);
        PackageInfo other = new PackageInfo();
        other.packageName = "cn.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.dataDir = view.getDir("other", 0).getPath();
        shadowOf(view.getPackageManager()).installPackage(other);
        view.createPackageContext("cn.other", 0).getSharedPreferences("localstorage", 0).edit().putString("k", "theirs").commit();
        Pages.eval(view, "$phone.globalLocalStorage().setItem('k', 42); $phone.localStorage().setItem('k', 7);"
                + "$phone.sessionStorage().setItem('k', 1.5)");
        assertEquals("42 7 1.5", Pages.eval(view, "[$phone.globalLocalStorage().getItem('k'),"
                + " $phone.localStorage().getItem('k'), $phone.sessionStorage().getItem('k')].join(' ')"));
        String name = AppConfig.appName;
        AppConfig.appName = "other-app";
        assertEquals("42 theirs error", Pages.eval(view, "var r = [$phone.globalLocalStorage().getItem('k'),"
                + " $phone.globalLocalStorage('cn.other').getItem('k')];"
                + "try { $phone.globalLocalStorage('no.such.app') } catch (e) { r.push('error') } r.join(' ')"));
        AppConfig.appName = name;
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
