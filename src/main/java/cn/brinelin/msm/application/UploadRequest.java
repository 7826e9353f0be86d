package cn.brinelin.msm.application;

import cn.brinelin.msm.application.util.PathValidator;
import cn.brinelin.msm.ui.ModelData;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects an upload's name, items and two optional ModelData values.
 */
public class UploadRequest {

  private List<UploadItem> items  = new ArrayList<UploadItem>();
  private String           name;
  private ModelData        firstValue;
  private ModelData        secondValue;

  public void setName(final String name) {
    this.name = name;
  }

  public void addItem(UploadItem item) {
    items.add(item);
  }

  /**
   * Blank values are ignored. The ModelData is created lazily, so repeated calls parse into the
   * same instance.
   */
  public void addFirstValue(String value) {
    if (PathValidator.isNotBlank(value)) {
      if (firstValue == null) {
        firstValue = new ModelData();
      }
      firstValue.parse(value);
    }
  }

  public void addSecondValue(String value) {
    if (PathValidator.isNotBlank(value)) {
      if (secondValue == null) {
        secondValue = new ModelData();
      }
      secondValue.parse(value);
    }
  }

  public static class UploadItem {

    private String    name;
    private ModelData value;

    /**
     * value stays null when path is blank; otherwise the path is parsed into a new ModelData.
     */
    public UploadItem(final String name, final String path) {
      this.name = name;
      if (PathValidator.isNotBlank(path)) {
        if (value == null) {
          value = new ModelData();
        }
        value.parse(path);
      }
    }
  }
}
