/*
 * A Rhino scriptable object with no members of its own, whose class name is JSON.
 */
package cn.brinelin.msm.javascript;

import org.mozilla.javascript.ScriptableObject;

public class JsJSON extends ScriptableObject {

  /**
   * Rhino's defineClass uses this name as the script-side constructor name.
   */
  @Override public String getClassName() {
    return "JSON";
  }
}
