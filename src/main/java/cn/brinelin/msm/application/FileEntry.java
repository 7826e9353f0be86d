/*
 * Holds the display data for one row of a file listing and builds that row's view. Callers fill in
 * the directory flag, name, size and date through the setters, then call createView. That call
 * turns them into an icon beside a two-line text block; hideDetail blanks the second line.
 */
package cn.brinelin.msm.application;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.fingersoft.imag.czyyhbs.R;
import app.diagnostic.ViewStyler;
import util.StringUtils;

class FileEntry {

  private Context context;
  private boolean hideDetail;
  private boolean directory;
  private String  fileName;
  private String  sizeText;
  private Long    lastModified;
  private String  date;

  public
  FileEntry(Context context) {
    this.context = context;
  }

  public
  void setHideDetail(boolean hideDetail) {
    this.hideDetail = hideDetail;
  }

  public boolean isDirectory() {
    return directory;
  }

  public
  void setDirectory(boolean directory) {
    this.directory = directory;
  }

  public
  String getFileName() {
    return fileName;
  }

  public
  void setFileName(String fileName) {
    this.fileName = fileName;
  }

  /**
   * Rounds to whole units with Math.round. Size 0 gives an empty string, sizes above 1048576 bytes
   * show megabytes, and everything else shows kilobytes. For example, 1572864 bytes is 1.5 and
   * shows 2M, exactly 1048576 falls to the K branch as 1024K, and 300 bytes shows 0K.
   */
  public
  void setSizeText(long size) {
    if (size == 0) {
      sizeText = "";
    } else if (size > 1024 * 1024) {
      sizeText = String.valueOf(Math.round(size / (1024.0 * 1024.0))) + "M";
    } else {
      sizeText = String.valueOf(Math.round(size / 1024.0)) + "K";
    }
  }

  public
  View createView() {
    TableLayout table = new TableLayout(context);
    // Column 1 holds the text, so stretching it gives the text the width left over after the icon.
    table.setColumnStretchable(1, true);
    TableRow row = new TableRow(context);

    // 文件或文件夹图标
    ImageView imageView = new ImageView(context);
    if (directory) {
      imageView.setImageResource(R.drawable.imag_foler);
    } else {
      imageView.setImageResource(R.drawable.imag_file);
    }
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    row.addView(imageView);

    LinearLayout textContainer = new LinearLayout(context);
    textContainer.setOrientation(LinearLayout.VERTICAL);
    textContainer.setGravity(Gravity.LEFT);
    ViewStyler.setPadding(textContainer, "10 0 0 0");

    TextView fileNameView = new TextView(context);
    fileNameView.setText(fileName);
    textContainer.addView(fileNameView);

    TextView dateTextView = new TextView(context);
    // With hideDetail set, the second TextView is still added but stays empty.
    if (!hideDetail) {
      dateTextView.setText(sizeText + "  " + date);
    }
    textContainer.addView(dateTextView);
    row.addView(textContainer);
    table.addView(row);
    return table;
  }

  public
  void setDate(String dateStr) {
    // Blank dates are ignored, and the date set earlier is kept.
    if (StringUtils.isNotBlank(dateStr)) {
      this.date = dateStr;
    }
  }

  public
  String getDate() {
    return date;
  }

  public
  void setLastModified(Long lastModified) {
    this.lastModified = lastModified;
  }
}
