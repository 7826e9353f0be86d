package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.PasswordField;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

import util.StringUtils;

import app.diagnostic.WidgetUtil;

/**
 * Script binding for a password field, exposed as "InputPassword", with event handlers and a
 * Double-aware value setter.
 */
public class JsInputPassword extends PasswordField {

	@Override
	public String getClassName() {
		return "InputPassword";
	}

	/**
	 * @z.api InputPassword() 构造函数
	 * @z.en
	 * @z.type function 返回值类型为function
	 * @z.param data NativeObject 类型的参数
	 * @z.example var data ={"id": "inputpassword_01","name": "inputpassword_mylocation","style": "position:absolute;top:2px;left:2px;width:100%;height:20px;caret-color:black;text-align:left;","value": "上海","remember": "false","readonly": "false","disabled": "false","onchange":function(msg){console.info('onchane');},"onclick":function(){console.info('onclick');},"onfocus":function(){console.info('onfocus');},"onblur":function(){console.info('onblur');}}
	 */
	public void jsConstructor(Object data) {// from js
		super.jsConstructor();
		initAttributes(data);
	}

	/**
	 * Only a NativeObject is read; plain attributes are set before the event handlers, and maxlength
	 * is not read from the data.
	 */
	private void initAttributes(Object data) {
		if (data instanceof NativeObject) {
			NativeObject d = (NativeObject) data;
			this.jsSet_id(WidgetUtil.getString(d, "id"));
			this.jsSet_name(WidgetUtil.getString(d, "name"));
			this.jsSet_style(WidgetUtil.getString(d, "style"));
			this.jsSet_value(WidgetUtil.getString(d, "value"));
			this.jsSet_remember(WidgetUtil.getString(d, "remember"));
			this.jsSet_placeholder(WidgetUtil.getString(d, "placeholder"));
			this.jsSet_readonly(WidgetUtil.getString(d, "readonly"));
			this.jsSet_disabled(WidgetUtil.getString(d, "disabled"));
			// event
			this.jsSet_onchange(WidgetUtil.getFunction(d, "onchange"));
			this.jsSet_onclick(WidgetUtil.getFunction(d, "onclick"));
			this.jsSet_onfocus(WidgetUtil.getFunction(d, "onfocus"));
			this.jsSet_onblur(WidgetUtil.getFunction(d, "onblur"));
		}
	}

	/**
	 * @z.api onblur
	 * @z.en InputPassword框对失去焦点添加事件
	 * @z.zh InputPassword框对失去焦点添加事件
	 * @z.type Function|String
	 * @z.attr get/set
	 */
	public void jsSet_onblur(Object handler) {
		if ((handler instanceof Function)) {
			this.setOnBlurHandler((Function) handler);
		}
	}
	
	/**
	 * The getter returns the event name, not the stored handler.
	 */
	public String jsGet_onblur() {
		return "onblur";
	}

	/**
	 * @z.api onfocus
	 * @z.en InputPassword框对获得焦点添加事件
	 * @z.zh InputPassword框对获得焦点添加事件
	 * @z.type Function|String
	 * @z.attr get/set
	 */
	public void jsSet_onfocus(Object handler) {
		if ((handler instanceof Function)) {
			this.setOnFocusHandler((Function) handler);
		}
	}

	public String jsGet_onfocus() {
		return "onfocus";
	}

	/**
	 * @z.api onclick
	 * @z.en InputPassword框对单击添加事件
	 * @z.zh InputPassword框对单击添加事件
	 * @z.type Function|String
	 * @z.attr get/set
	 */
	public void jsSet_onclick(Object handler) {
		if ((handler instanceof Function)) {
			this.setHandler((Function) handler);
		}
	}

	public String jsGet_onclick() {
		return "onclick";
	}

	/**
	 * @z.api onchange
	 * @z.en InputPassword框内容发生变化执行的事件
	 * @z.zh InputPassword框内容发生变化执行的事件
	 * @z.type Function|String
	 * @z.attr get/set
	 */
	public void jsSet_onchange(Object handler) {
		if ((handler instanceof Function)) {
			this.setOnChangeHandler((Function) handler);
		}
	}

	public String jsGet_onchange() {
		return "onchange";
	}

	/**
	 * @z.api id
	 * @z.en id
	 * @z.zh id
	 * @z.type String
	 * @z.attr get/set
	 */
	public String jsGet_id() {
		return this.getId();
	}

	public void jsSet_id(Object id) {
		this.setId(String.valueOf(id));
	}

    /**
   * @z.api name
   * @z.en name
   * @z.zh name
   * @z.type String
   * @z.attr get/set
   */
  public void jsSet_name(Object name) {
    this.setName(String.valueOf(name));
  }

  public String jsGet_name() {
    return this.getName();
  }

  /**
   * @z.api style
   * @z.en style
   * @z.zh style
   * @z.type String
   * @z.attr get/set
   */
  public String jsGet_style() {
    return this.getStyle();
  }

  public void jsSet_style(Object data) {
    if (data instanceof String) {
      this.setStyle(String.valueOf(data));
    }
  }

  /**
   * @z.api value
   * @z.en the field value
   * @z.zh 控件的value
   * @z.type String
   * @z.attr get/set
   */
  public String jsGet_value() {
    return this.getValue2();
  }

  /**
   * Strings are stored as given; Doubles with an all-zero fraction show as integers, e.g. 3.0
   * becomes "3" and 3.25 stays "3.25".
   */
  public void jsSet_value(Object v) {
    if ((v instanceof String)) {
      this.setValueText(String.valueOf(v));
    } else if (v instanceof Double) {
      //设置值为Double类型同时如果小数为0，则显示整数
      String vStr = String.valueOf(v);
      // The split assumes the text holds a '.', which is how Double.toString writes plain
      // decimals.
      if (StringUtils.isNumeric(vStr)) {
        String[] strings = vStr.split("[.]");
        int length = strings[1].length();
        boolean flag = true;
        for (int i = 0; i < length; i++) {
          if ('0' != strings[1].charAt(i)) {
            flag = false;
            break;
          }
        }
        if (flag) {
          // intValue truncates and saturates at the int range, so this is exact only for values
          // inside it.
          setValueText(String.valueOf(Double.valueOf(vStr).intValue()));
        } else {
          setValueText(String.valueOf(vStr));
        }
      }
    }
  }

  /**
   * @z.api remember
   * @z.en
   * @z.zh
   * @z.type Boolean
   * @z.attr get/set
   */
  public boolean jsGet_remember() {
    return this.isActive();
  }

  public void jsSet_remember(Object data) {
    this.restoreValue(String.valueOf(data));
  }

  /**
   * @z.api placeholder
   * @z.en
   * @z.zh
   * @z.type String
   * @z.attr get/set
   */
  public String jsGet_placeholder() {
    return this.getHint2();
  }

  public void jsSet_placeholder(Object data) {
    // A null placeholder becomes the text "null".
    this.setHint2(String.valueOf(data));
  }

  /**
   * @z.api maxlength
   * @z.en
   * @z.zh
   * @z.type Int
   * @z.attr get/set
   */
  public int jsGet_maxlength() {
    return this.getMaxLength();
  }

  public void jsSet_maxlength(Object data) {
    // The maximum length is passed on as text, e.g. 18 becomes "18".
    this.setMaxLength(String.valueOf(data));
  }

  /**
   * @z.api readonly
   * @z.en
   * @z.zh
   * @z.type Boolean
   * @z.attr get/set
   */
  public boolean jsGet_readonly() {
    return this.isReadOnly();
  }

  public void jsSet_readonly(Object data) {
    this.setReadOnly2(String.valueOf(data));
  }
  /**
   * @z.api disabled
   * @z.en
   * @z.zh
   * @z.type Boolean
   * @z.attr get/set
   */
  public boolean jsGet_disabled() {
    return this.bindToForm();
  }

  public void jsSet_disabled(Object data) {
    this.setDisabled(String.valueOf(data));
  }

  /**
   * Static script function; the work is handed to WidgetUtil.callView with the call's scope and
   * arguments.
   */
  public static Object jsFunction_css(Context cx, Scriptable scope, Object[] args,
                                      Function func) {
    return WidgetUtil.callView(scope, args);
  }

  /**
   * @z.api focus
   * @z.en focus() method
   * @z.zh 使控件获得焦点
   * @z.type function
   */
  public void jsFunction_focus() {
    super.giveFocus();
  }

  /**
   * @z.api blur
   * @z.en blur() method
   * @z.zh 使控件失去焦点
   * @z.type function
   */
  public void jsFunction_blur() {
    super.releaseFocus();
  }

  /**
   * @z.api closekeyboard
   * @z.en closekeyboard() method
   * @z.zh 手动关闭键盘
   * @z.type function
   */
  public void jsFunction_closekeyboard() {
    // Exposed to scripts as closekeyboard().
    hideKeyboard();
  }
}
