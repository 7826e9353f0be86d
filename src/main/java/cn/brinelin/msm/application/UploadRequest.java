/*
 * Collects the parts of an upload request: a name, a list of items, and two optional
 * StyleAttributes values created on first use.
 */
package cn.brinelin.msm.application;

import util.StringUtils;
import cn.brinelin.msm.ui.StyleAttributes;

import java.util.ArrayList;
import java.util.List;

public class UploadRequest {

  private List<UploadItem> items  = new ArrayList<UploadItem>();
  private String           name;
  private StyleAttributes        firstValue;
  private StyleAttributes        secondValue;

  public void setName(final String name) {
    this.name = name;
  }

  public void addItem(UploadItem item) {
    items.add(item);
  }

  public void addFirstValue(String value) {
    // Blank values are skipped. The first non-blank value creates the StyleAttributes, and later
    // values are parsed into the same instance.
    if (StringUtils.isNotBlank(value)) {
      if (firstValue == null) {
        firstValue = new StyleAttributes();
      }
      firstValue.parse(value);
    }
  }

  public void addSecondValue(String value) {
    if (StringUtils.isNotBlank(value)) {
      if (secondValue == null) {
        secondValue = new StyleAttributes();
      }
      secondValue.parse(value);
    }
  }

  /**
   * A single named entry of the request, whose path string is parsed into a StyleAttributes.
   */
  public static class UploadItem {

    private String    name;
    private StyleAttributes value;

    public UploadItem(final String name, final String path) {
      this.name = name;
      // A blank path leaves value null.
      if (StringUtils.isNotBlank(path)) {
        if (value == null) {
          value = new StyleAttributes();
        }
        value.parse(path);
      }
    }
  }
}
