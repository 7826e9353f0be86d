package validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.diagnostic.XmlTextParser;
import cn.brinelin.msm.Pages;
import cn.brinelin.msm.android.PageView;
import xml.XmlElement;

/** The validation rules a form's fields rest on, and their loading onto the fields of a page. */
@RunWith(RobolectricTestRunner.class)
public class ValidationTest {

    @Test
    public void lengthRuleChecksExactMinAndMaxWithDefaultMessages() throws Exception {
        FormValidator v = validator("<v><length min='3' max='5'/></v>");
        assertTrue(v.validate(""));
        assertFalse(v.validate("ab"));
        assertEquals("长度不能少于3个字符", ShadowToast.getTextOfLatestToast());
        assertTrue(v.validate("abcde"));
        assertFalse(v.validate("abcdef"));
        assertEquals("长度不能超过5个字符", ShadowToast.getTextOfLatestToast());
        FormValidator exact = validator("<v><length is='2' isErrorMessage='two' min='x'/></v>");
        assertFalse(exact.validate("abc"));
        assertEquals("two", ShadowToast.getTextOfLatestToast());
        assertTrue(exact.validate("ab"));
    }

    @Test
    public void numericRuleChecksFormIntegerAndBounds() throws Exception {
        FormValidator v = validator("<v><number min='1' max='10.5' highErrorMessage='too big'/></v>");
        assertTrue(v.validate("5."));
        assertTrue(v.validate("+10.50"));
        assertFalse(v.validate("1e3"));
        assertEquals("请输入数字", ShadowToast.getTextOfLatestToast());
        assertFalse(v.validate("|5"));
        assertEquals("请输入数字", ShadowToast.getTextOfLatestToast());
        assertFalse(v.validate("0.99"));
        assertEquals("数值不能小于1", ShadowToast.getTextOfLatestToast());
        assertFalse(v.validate("10.6"));
        assertEquals("too big", ShadowToast.getTextOfLatestToast());
        FormValidator integer = validator("<v><number onlyInt='TRUE' is='3'/></v>");
        assertFalse(integer.validate("3.0"));
        assertEquals("请输入整数", ShadowToast.getTextOfLatestToast());
        assertFalse(integer.validate("4"));
        assertEquals("数值必须等于3", ShadowToast.getTextOfLatestToast());
        assertTrue(integer.validate("3"));
    }

    @Test
    public void inclusionAndExclusionMatchTrimmedListsWithCaseOption() throws Exception {
        FormValidator in = validator("<v><inclusion within='red, Green' caseSensitive='false'/></v>");
        assertTrue(in.validate("green"));
        assertTrue(in.validate(""));
        assertFalse(in.validate("blue"));
        assertEquals("输入的值不在允许的范围内", ShadowToast.getTextOfLatestToast());
        FormValidator out = validator("<v><exclusion within='admin, root' errorMessage='taken'/></v>");
        assertTrue(out.validate("Admin"));
        assertFalse(out.validate("root"));
        assertEquals("taken", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void presenceFormatEmailAndAcceptanceRunInOrder() throws Exception {
        FormValidator v = validator("<v><presence/><format pattern='[a-z@.]+' errorMessage='lower'/><email/></v>");
        assertFalse(v.validate("  "));
        assertEquals("该项不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(v.validate("上传附件..."));
        assertFalse(v.validate("Abc"));
        assertEquals("lower", ShadowToast.getTextOfLatestToast());
        assertFalse(v.validate("abc"));
        assertEquals("邮箱地址格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(v.validate("ab@c.cn"));
        FormValidator accept = validator("<v><acceptance/></v>");
        assertFalse(accept.validate("false"));
        assertEquals("请先勾选同意", ShadowToast.getTextOfLatestToast());
        assertTrue(accept.validate("true"));
    }

    @Test
    public void rulesLoadOntoEveryFieldKindOfTheForm() {
        PageView view = Pages.open("<imag><page><contents><content><form id='f'>"
                + "<input name='p' type='password' value='secret'/><input name='p2' type='password' value='secreT'/>"
                + "<select name='s'><option value='1'>One</option></select>"
                + "<checkbox id='c' name='agree' value='y'/>"
                + "<validation inputName='p2'><confirmation match='p' errorMessage='differ'/></validation>"
                + "<validation inputName='s'><presence errorMessage='pick one'/></validation>"
                + "<validation inputName='agree'><acceptance errorMessage='agree first'/></validation>"
                + "</form></content></contents></page></imag>");
        assertEquals(false, Pages.eval(view, "$('f').validate()"));
        assertEquals("differ", ShadowToast.getTextOfLatestToast());
        Pages.eval(view, "$('f').elements[1].value = 'secret'");
        assertEquals(false, Pages.eval(view, "$('f').validate()"));
        assertEquals("pick one", ShadowToast.getTextOfLatestToast());
        Pages.eval(view, "$('f').elements[2].selectedIndex = 0");
        assertEquals(false, Pages.eval(view, "$('f').validate()"));
        assertEquals("agree first", ShadowToast.getTextOfLatestToast());
        Pages.eval(view, "$('c').checked = true");
        assertEquals(true, Pages.eval(view, "$('f').validate()"));
    }

    private static FormValidator validator(String rules) throws Exception {
        XmlElement root = XmlTextParser.parse(rules).getRootElement();
        FormValidator validator = new FormValidator(RuntimeEnvironment.getApplication());
        for (XmlElement rule : root.getChildren()) {
            String tag = rule.getTagName();
            if ("presence".equals(tag)) {
                validator.setPresence(rule.getAttribute("errorMessage"));
            } else if ("format".equals(tag)) {
                validator.setFormat(rule.getAttribute("pattern"), rule.getAttribute("errorMessage"));
            } else if ("email".equals(tag)) {
                validator.setEmail(rule.getAttribute("errorMessage"));
            } else if ("acceptance".equals(tag)) {
                validator.setAcceptance(rule.getAttribute("errorMessage"));
            } else if ("length".equals(tag)) {
                validator.setLength(rule);
            } else if ("number".equals(tag)) {
                validator.setNumeric(rule);
            } else if ("inclusion".equals(tag)) {
                validator.setInclusion(rule);
            } else {
                validator.setExclusion(rule);
            }
        }
        return validator;
    }
}
