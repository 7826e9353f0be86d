/*
 * Shows a swipeable guide built from an XML string passed in the launching intent, then hands off
 * to the main screen. onCreate first marks the guide as shown in the private "config" preferences.
 * It then parses the guide XML into parallel image and button-icon lists, and only after that
 * builds the pages, the indicator dots and the adapter, since each step reads what the one before
 * filled in. Page changes move currentIndex and the dot images. A leftward swipe on the last page
 * calls enterApp, which closes, opens a screen chosen from the xml extra, or loads index.xml.
 */
package cn.brinelin.msm.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.diagnostic.AppHelper;
import app.diagnostic.DisplayUtils;
import app.diagnostic.FileLogger;
import app.diagnostic.GuidePagerAdapter;
import app.diagnostic.GuideViews;
import app.diagnostic.XmlTextParser;
import files.FileUtils;
import io.XmlReader;
import cn.brinelin.msm.ui.AppConfig;
import cn.brinelin.msm.ui.AppUi;
import cn.fingersoft.imag.czyyhbs.R;
import xml.XmlDocument;
import xml.XmlElement;
import util.StringUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnTouchListener {

    /** 返回主界面的url */
    private String pageUrl;
    /** 显示的xml内容 */
    private String xmlSource;
    /** 启动界面的url */
    private String firstPage;
    /** 从js中调用引导页，不必启动新的页面 */
    private boolean fromJs;
    /** 页面切换的进度器 */
    private ViewPager viewPager;
    /**
     * Pages built by GuideViews from imageSrcs and buttonIcons; their count becomes pageCount and
     * so the number of dots.
     */
    private List<View> pageViews;
    private LinearLayout dotLayout;
    /** 进度点的视图列表 */
    private ImageView[] dotViews;
    /** 进度点的个数 */
    private int pageCount;
    /** 进度点的正常显示状态的图片 */
    private BitmapDrawable dotNormal;
    /** 进度点的当前页选中状态的图片 */
    private BitmapDrawable dotSelected;
    /** 当前的页面的指示位置 */
    private int currentIndex;
    /** 引导页面中的图像和按钮资源定义列表 */
    private ArrayList<String> imageSrcs = new ArrayList<String>();
    private ArrayList<String> buttonIcons = new ArrayList<String>();

    /** 手指按下时的横坐标 */
    private int touchStartX = 0, unusedCounter = 0;
    /** 手指滑动次数 */
    private int swipeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);

        // 记录向导页面已经显示过
        SharedPreferences.Editor editor = getSharedPreferences("config", Activity.MODE_PRIVATE).edit();
        editor.putString("guidefirst", "guidesecond");
        // commit() writes synchronously, so the flag is stored before any of the guide parsing
        // below can fail.
        editor.commit();

        XmlDocument doc = null;
        String guideXml = null;
        // guideXml describes the guide itself; url, xml and firstPage are kept for enterApp, and
        // inJSFunc defaults to false when absent.
        Intent intent = getIntent();
        if (intent != null) {
            guideXml = intent.getStringExtra("guideXml");
            this.pageUrl = intent.getStringExtra("url");
            this.xmlSource = intent.getStringExtra("xml");
            this.firstPage = intent.getStringExtra("firstPage");
            this.fromJs = intent.getBooleanExtra("inJSFunc", false);
        }
        try {
            // A parse failure is only printed: doc stays null, the lists stay empty, and
            // initViews, initDots and setupAdapter still run.
            doc = XmlTextParser.parse(guideXml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (doc != null) {
            XmlElement guideEl = (XmlElement) doc.getChild("guide");
            // Indicator images are loaded here, before initDots, which reads dotNormal and
            // dotSelected.
            loadIndicatorIcons(guideEl.getAttribute("indicatorIcon"));
            // 向导组件的xml内容中，处理图片和按钮的信息。
            List<XmlElement> itemEls = guideEl.selectNodes("item");
            if (itemEls != null) {
                for (int i = 0; i < itemEls.size(); i++) {
                    XmlElement itemEl = itemEls.get(i);
                    String src = itemEl.getAttribute("src");
                    String buttonIcon = itemEl.getAttribute("buttonIcon");
                    // Only the last item falls back to the guide element's buttonIcon when its own
                    // is empty; e.g. with three items and no icons set, only the third gets one.
                    if (i == itemEls.size() - 1 && StringUtils.isEmpty(buttonIcon)) {
                        buttonIcon = guideEl.getAttribute("buttonIcon");
                    }
                    // Both lists are appended together, so index i in imageSrcs always pairs with
                    // index i in buttonIcons.
                    this.imageSrcs.add(src);
                    this.buttonIcons.add(buttonIcon);
                }
            }
        }
        initViews();
        initDots();
        setupAdapter();
    }

    /**
     * 初始化滑动页面的组件
     */
    private void initViews() {
        dotLayout = (LinearLayout) findViewById(R.id.layout_dotView);
        viewPager = (ViewPager) findViewById(R.id.vp_guide);
        // The activity is its own listener: onTouch detects the final swipe and onPageSelected
        // moves the dots.
        viewPager.setOnTouchListener(this);
        viewPager.setOnPageChangeListener(this);

        pageViews = GuideViews.createViews(this, imageSrcs, buttonIcons);
        // pageCount comes from the built views, not from imageSrcs, and sizes the dot array.
        pageCount = pageViews.size();
    }

    private void initDots() {
        currentIndex = 0;
        dotViews = new ImageView[pageCount];
        for (int i = 0; i < pageCount; i++) {
            ImageView dotView = new ImageView(this);
            // Page 0 starts selected, matching currentIndex = 0.
            if (i == 0) {
                dotView.setBackgroundDrawable(dotSelected);
            } else {
                dotView.setBackgroundDrawable(dotNormal);
            }
            dotViews[i] = dotView;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 5 dp on each side, converted to pixels so the dot spacing looks the same on any
            // screen density.
            layoutParams.setMargins(DisplayUtils.dipToPx(this, 5), 0, DisplayUtils.dipToPx(this, 5), 0);
            dotView.setLayoutParams(layoutParams);
            dotLayout.addView(dotView);
        }
    }

    private void setupAdapter() {
        viewPager.setAdapter(new GuidePagerAdapter(pageViews, this));
    }

    @Override
    public void onPageSelected(int position) {
        // Records the page for the last-page check in onTouch and repaints every dot, so only the
        // dot at position shows the selected image.
        currentIndex = position;
        for (int i = 0; i < pageCount; i++) {
            if (i == position) {
                dotViews[i].setBackgroundDrawable(dotSelected);
            } else {
                dotViews[i].setBackgroundDrawable(dotNormal);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * 加载进度点的正常和选中状态图片
     * 
     * @param indicatorIconAttr
     *            以逗号分隔的两个图片名称
     */
    public void loadIndicatorIcons(String indicatorIconAttr) {
        if (StringUtils.isNotEmpty(indicatorIconAttr)) {
            indicatorIconAttr = indicatorIconAttr.trim();
            // The first name is the normal dot and the second the selected one; extra names are
            // ignored, and a single name leaves both drawables unset.
            String[] names = indicatorIconAttr.split(",");
            if (names.length > 1) {
                String normalName = names[0], selectedName = names[1];
                normalName = AppHelper.getResDir(this) + normalName;
                selectedName = AppHelper.getResDir(this) + selectedName;
                // Each name is tried first as a file under the app's resource directory; a decoded
                // bitmap is rescaled only when the name contains no '/'.
                Bitmap bm = BitmapFactory.decodeFile(normalName);
                if (bm != null && !names[0].contains("/")) {
                    bm = DisplayUtils.scaleBitmap(null, bm, normalName);
                }
                // 从本地文件加载失败，从资源文件加载图片
                if (bm == null) {
                    // Fallback: take the file name, cut everything from a dot onward (e.g.
                    // "dot_on.png" becomes "dot_on") and look it up as a packaged drawable; id 0
                    // means none exists and bm stays null.
                    int id = getResources().getIdentifier(FileUtils.getFileName(normalName).replaceAll("\\.\\S+", ""), "drawable",
                            getPackageName());
                    if (id != 0) {
                        bm = BitmapFactory.decodeResource(getResources(), id);
                    }
                }
                // The selected image follows the same file-then-drawable order as the normal one.
                Bitmap bmSelected = BitmapFactory.decodeFile(selectedName);
                if (bmSelected != null && !names[1].contains("/")) {
                    bmSelected = DisplayUtils.scaleBitmap(null, bmSelected, selectedName);
                }
                // 从本地文件加载失败，从资源文件加载图片
                if (bmSelected == null) {
                    int idSelected = getResources().getIdentifier(
                            FileUtils.getFileName(selectedName).replaceAll("\\.\\S+", ""), "drawable", getPackageName());
                    if (idSelected != 0) {
                        bmSelected = BitmapFactory.decodeResource(getResources(), idSelected);
                    }
                }
                // Wrapping with the activity's resources gives the drawables the screen density;
                // both bitmaps are recycled in onDestroy.
                dotNormal = new BitmapDrawable(getResources(), bm);
                dotSelected = new BitmapDrawable(getResources(), bmSelected);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // 当页面的滑动处理到最后一页，
            case MotionEvent.ACTION_MOVE:
            // MOVE and UP share this branch, so the check runs repeatedly during a drag, not only
            // on release.
            case MotionEvent.ACTION_UP:
                Log.i("currentIndex-srcList", currentIndex + "-" + imageSrcs.size());
                // A drag of more than 100 px to the left counts as a swipe, e.g. down at x=600 and
                // now at x=480 gives 120; it only counts on the last index of imageSrcs.
                if (touchStartX - event.getX() > 100) {
                    if (currentIndex == imageSrcs.size() - 1) {
                        swipeCount++;
                        if (swipeCount == 1) {
                            enterApp();
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_DOWN:
                touchStartX = (int) event.getX();
                break;
        }
        // 返回false，否则无法触发到响应事件
        return false;
    }

    /**
     * 进入主界面
     */
    public void enterApp() {
        // Three exits: opened from JavaScript, the guide just closes back to its caller; without
        // auto-login, the next screen is chosen from xmlSource and gets the stored url and xml;
        // with auto-login, index.xml is loaded and shown.
        if (fromJs) {
            finish();
        } else if (!AppConfig.autoLogin) {
            Intent intent = new Intent();
            if (AppUi.isTabsUrl(xmlSource)) {
                intent.setClass(this, TabView.class);
            } else if (AppUi.isImageUrl(xmlSource)) {
                intent.setClass(this, PageView.class);
            } else if (AppUi.isHtmlUrl(xmlSource)) {
                intent.setClass(this, HtmlView.class);
            }
            intent.putExtra("url", pageUrl);
            intent.putExtra("xml", xmlSource);
            intent.putExtra("firstPage", "firstPage");
            startActivity(intent);
            finish();
        } else {
            try {
                loadIndexXml("index.xml");
                // finish() runs only if loadIndexXml did not throw; after an IOException the guide
                // stays open.
                finish();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取本地或assets目录中的xml文件并进入主界面
     * 
     * @param url
     *            xml文件名
     * @throws IOException
     */
    private void loadIndexXml(String url) throws IOException {
        if (StringUtils.isNotEmpty(url)) {
            try {
                // 本地存在的文件目录
                String loadPath = AppHelper.getResDir(this) + url;
                // The copy in the resource directory is tried first; any exception, a missing file
                // included, falls back to assets/xml/<url>, and an IOException from that fallback
                // goes up to enterApp.
                String xml = XmlReader.read(new FileInputStream(loadPath));
                startPage(url, xml, "file");
            } catch (Exception e) {
                e.printStackTrace();
                // 如果读取index.xml文件时，发生异常,采取读取assets目录中的index.xml文件
                InputStream indexXmlStream = getAssets().open("xml/" + url);
                String indexXmlContent = XmlReader.read(indexXmlStream);
                startPage(url, indexXmlContent, "assets");
            }
        }
    }

    /**
     * 进入主界，显示加载的xml内容
     * 
     * @param xmlSource
     *            xml内容
     */
    public void startPage(final String path, final String xmlSource, final String url) {
        Intent intent = new Intent();
        // The xml content decides which screen opens; the third argument is a source tag, "file"
        // or "assets", that picks the url passed on.
        if (AppUi.isTabsUrl(xmlSource)) {
            intent.setClass(GuidePageActivity.this, TabView.class);
        } else if (AppUi.isImageUrl(xmlSource)) {
            intent.setClass(GuidePageActivity.this, PageView.class);
        } else if (AppUi.isHtmlUrl(xmlSource)) {
            intent.setClass(GuidePageActivity.this, HtmlView.class);
        }
        Bundle bundle = new Bundle();
        FileLogger.logForObject(this, xmlSource);
        // For "file" the url is the absolute index.xml path in the resource directory; otherwise
        // it is the assets-relative "xml/index.xml".
        if ("file".equals(url)) {
            bundle.putString("url", AppHelper.getResDir(this) + "index.xml");
        } else {
            bundle.putString("url", "xml/index.xml");
        }
        bundle.putString("xml", xmlSource);
        bundle.putString("format", "");
        intent.putExtras(bundle);
        // Request code 1 is the code HtmlView checks in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onDestroy() {
        // Frees the bitmaps of GuideViews' shared drawables and of both dots; the dots are
        // null-checked because loadIndicatorIcons may never set them.
        for (BitmapDrawable drawable : GuideViews.drawables) {
            recycleBitmap(drawable.getBitmap(), drawable);
        }
        if (dotNormal != null) {
            recycleBitmap(dotNormal.getBitmap(), dotNormal);
        }
        if (dotSelected != null) {
            recycleBitmap(dotSelected.getBitmap(), dotSelected);
        }
        super.onDestroy();
    }

    /**
     * 回收背景图片的Bitmap
     */
    private void recycleBitmap(Bitmap bitmap, BitmapDrawable d) {
        // Skips null or already recycled bitmaps, so a bitmap reached twice is recycled only once.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

}
