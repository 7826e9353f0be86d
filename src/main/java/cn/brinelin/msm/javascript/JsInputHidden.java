package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.PlainField;

import org.mozilla.javascript.NativeObject;

import app.diagnostic.WidgetUtil;

/**
 * Script binding for a hidden field, exposed to scripts as "InputHidden"; it has only id, name and
 * value.
 */
public class JsInputHidden extends PlainField {


  @Override
  public String getClassName() {
    return "InputHidden";
  }

  /**
   * @z.param data NativeObject 类型的参数
   *        id String
   *        name String
   *        value String
   * @z.return function InputHidden 构造函数
   * @z.api InputHidden() 构造函数
   * @z.example var data={"id":"inputHidden_01","name":"inputHidden_mylocation","value":"上海"}
   */
  public void jsConstructor(Object data) {// from js
    super.jsConstructor();
    initAttributes(data);
  }

  /**
   * Only a NativeObject argument is read; anything else leaves the base defaults in place.
   */
  private void initAttributes(Object data) {
    if (data instanceof NativeObject) {
      NativeObject d = (NativeObject) data;
      this.jsSet_id(WidgetUtil.getString(d, "id"));
      this.jsSet_name(WidgetUtil.getString(d, "name"));
      this.jsSet_value(WidgetUtil.getString(d, "value"));
    }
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
    // A null id is stored as the text "null" because of String.valueOf.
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
   * @z.api value
   * @z.en the field value
   * @z.zh 控件的value
   * @z.type String
   * @z.attr get/set
   */
  public String jsGet_value() {
    return this.getValueText();
  }

  public void jsSet_value(Object v) {
    // Non-string values, numbers included, are ignored and the current value is kept.
    if ((v instanceof String)) {
      this.setValueText(String.valueOf(v));
    }
  }
}
