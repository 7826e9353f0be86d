package cn.brinelin.msm.javascript;

import script.PluginBase;

/**
 * Plugin registered under the script name "JSON"; it adds no members of its own.
 */
public class JsJSON extends PluginBase {

  @Override public String getClassName() {
    return "JSON";
  }
}
