/*
 * A page title bar built as a vertical LinearLayout holding a top spacer, a RelativeLayout with
 * left, center and right boxes, and a bottom spacer. Components added to a box are styled first as
 * buttons or labels, and a back button gets an SVG arrow icon and a default close handler. getView
 * picks the center box's menu arrow and click listener: outside an activity from the page XML,
 * inside one from the showArrow and showPopupMenu flags. Styles are split between the root, the
 * title layout and the two spacers.
 */
package cn.brinelin.msm.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.brinelin.msm.view.RecycleImageView;
import cn.brinelin.msm.view.TitleRelativeLayout;
import cn.fingersoft.imag.czyyhbs.R;

import com.caverock.androidsvg.RenderOptions;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.util.StringTokenizer;

import app.diagnostic.DisplayUtils;
import app.diagnostic.ViewStyler;
import org.mozilla.javascript.Function;
import util.StringUtils;

public class TitleBar extends UiComponent {

    private RelativeLayout titleLayout;
    private LinearLayout root;
    private LinearLayout leftBox;
    private LinearLayout centerBox;
    private LinearLayout rightBox;
    private boolean showArrow;
    private boolean showPopupMenu;
    private int mode = 0;
    private View topSpacer;
    private View bottomSpacer;

    @Override
    public void jsConstructor() {
        // The layout is built right after the base constructor, so the boxes exist before any add
        // or remove call.
        super.jsConstructor();
        initLayout();
    }

    private void initLayout() {

        // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height taken
        // from the content.
        setRoot(new LinearLayout(this.context));
        getRoot().setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        getRoot().setGravity(Gravity.CENTER);
        getRoot().setOrientation(LinearLayout.VERTICAL);

        topSpacer = new View(this.context);
        // The spacers start at height 0; applyStyles sizes them from the top and bottom spacing
        // styles.
        getRoot().addView(topSpacer, new LinearLayout.LayoutParams(-1, 0));

        titleLayout = new TitleRelativeLayout(this.context);

        this.leftBox = new LinearLayout(this.context);
        // Ids 1 and 3 are the anchors named by the center box's RIGHT_OF and LEFT_OF rules, so
        // they must stay unique within titleLayout.
        this.leftBox.setId(1);
        // 17 is Gravity.CENTER.
        this.leftBox.setGravity(17);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -1);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.leftBox.setLayoutParams(layoutParams);
        this.titleLayout.addView(this.leftBox);

        setCenterBox(new LinearLayout(this.context));
        getCenterBox().setId(2);
        getCenterBox().setGravity(17);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -1);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Constrained between the left box (id 1) and the right box (id 3), so the center content
        // cannot overlap them.
        layoutParams2.addRule(RelativeLayout.RIGHT_OF, 1);
        layoutParams2.addRule(RelativeLayout.LEFT_OF, 3);
        getCenterBox().setLayoutParams(layoutParams2);
        this.titleLayout.addView(getCenterBox());

        this.rightBox = new LinearLayout(this.context);
        this.rightBox.setId(3);
        this.rightBox.setGravity(17);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-2, -1);
        layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.rightBox.setLayoutParams(layoutParams3);
        this.titleLayout.addView(this.rightBox);

        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, -2);
        // Weight 1 lets the title layout take the root's leftover height after the spacers.
        layoutParams4.weight = 1;
        getRoot().addView(this.titleLayout, layoutParams4);

        bottomSpacer = new View(this.context);
        getRoot().addView(bottomSpacer, new LinearLayout.LayoutParams(-1, 0));

        // Touches that land on the bar outside its clickable children are consumed here.
        getRoot().setOnTouchListener(new TitleBarTouchBlocker(this));

        // Applied last, after the title layout and both spacers it styles exist.
        setDefaultStyle();
    }

    public void addLeft(UiComponent comp) {
        // Every add and remove method ignores null components.
        if (comp == null) return;

        // Styling runs before the view is added, so a back button already has its icon and handler
        // when it appears.
        applyButtonStyle(comp);
        this.leftBox.addView(comp.getView());
    }

    public void removeLeft(UiComponent comp) {
        if (comp == null) return;

        this.leftBox.removeView(comp.getView());
    }

    public void addCenter(UiComponent comp) {
        if (comp == null) return;

        // Center components get both stylings: a button is restyled, and an HtmlTextView becomes a
        // one-line white title.
        applyButtonStyle(comp);
        applyTextStyle(comp);

        getCenterBox().addView(comp.getView());
    }

    public void removeCenter(UiComponent comp) {
        if (comp == null) return;

        getCenterBox().removeView(comp.getView());
    }

    public void addRight(UiComponent comp) {
        if (comp == null) return;

        applyButtonStyle(comp);
        this.rightBox.addView(comp.getView());
    }

    public void removeRight(UiComponent comp) {
        if (comp == null) return;

        this.rightBox.removeView(comp.getView());
    }

    /**
     * Only BaseButtons are restyled. Defaults for size, background, padding and a normal/pressed
     * color pair go before the button's own style text. A back button also gets the arrow icon
     * when it has no background of its own, and a $page.close() handler when it has none.
     */
    private void applyButtonStyle(UiComponent comp) {
        if (comp instanceof BaseButton) {
            BaseButton btn = (BaseButton) comp;

            int tintColor = Color.WHITE;
            if (this.style != null && StringUtils.isNotEmpty(style.get("tint-color"))) {
                try {
                    // An unparsable tint-color is logged and white is kept.
                    tintColor = Color.parseColor(this.style.get("tint-color"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            int darkTintColor = ViewStyler.pressedColor(tintColor);

            // %X prints the color as 8 hex digits including alpha, so white becomes #FFFFFFFF. The
            // button's existing style is appended after these defaults.
            String styleDesc = String.format("font-size:16;background:null,null;padding:10 10;color:%s,%s;%s",
                    String.format("#%X", tintColor),
                    String.format("#%X", darkTintColor),
                    btn.getStyle());
            btn.setStyle(styleDesc);

            if ("back".equalsIgnoreCase(btn.getType())) {
                // A back button without its own background gets the arrow icon
                if (StringUtils.isBlank(btn.getStyle("background"))) {
                    View v = btn.getContent();
                    DisplayUtils.clearBackground(v);

                    if (v instanceof Button) {
                        Button btnView = (Button) v;

                        Drawable icon;
                        if (btn.getStyleAttributes() != null) {
                            String defaultStateIconColor = btn.getStyleAttributes().get("color");
                            try {
                                // The color attribute holds the normal and pressed colors joined
                                // by a comma, as in the defaults written above. A missing second
                                // token leaves the pressed and selected states with a null
                                // drawable.
                                StringTokenizer t = new StringTokenizer(defaultStateIconColor, ",");
                                String tintColorExp1 = t.hasMoreTokens() ? t.nextToken() : null;
                                String tintColorExp2 = t.hasMoreTokens() ? t.nextToken() : null;

                                StateListDrawable sd = new StateListDrawable();
                                Drawable defaultIcon = buildBackIcon(ViewStyler.parseColor(tintColorExp1));
                                Drawable selectedIcon = StringUtils.isNotEmpty(tintColorExp2) ? buildBackIcon(ViewStyler.parseColor(tintColorExp2)) : null;
                                sd.addState(new int[]{android.R.attr.state_pressed}, selectedIcon);
                                sd.addState(new int[]{android.R.attr.state_selected}, selectedIcon);
                                sd.addState(new int[]{android.R.attr.state_enabled}, defaultIcon);
                                sd.addState(new int[]{android.R.attr.state_empty}, defaultIcon);
                                sd.setState(new int[]{android.R.attr.state_enabled});

                                icon = sd;
                            } catch (Exception ex) {
                                icon = buildBackIcon(tintColor);
                            }
                        } else {
                            icon = buildBackIcon(tintColor);
                        }

                        // The icon sits left of the button text at its intrinsic size; a null icon
                        // from buildBackIcon leaves that slot empty.
                        btnView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                    }
                }

                Object handler = btn.getHandler();
                // Only a String script or a Function counts as an existing handler; anything else
                // makes the back button run $page.close().
                if (handler instanceof String || handler instanceof Function) {
                    btn.setHandler(handler);
                } else {
                    btn.setHandler("$page.close()");
                }
            }
        }
    }

    /**
     * Renders the back_arrow SVG at 15 by 25 dp twice, once in the given color and once in its
     * pressed color, and returns both as a state list. On an SVG parse error it returns null.
     */
    private Drawable buildBackIcon(int color) {
        StateListDrawable stateList = null;
        try {
            SVG svg = SVG.getFromResource(this.context, R.raw.back_arrow);
            int width = DisplayUtils.dipToPx(this.context, 15);
            int height = DisplayUtils.dipToPx(this.context, 25);
            svg.setDocumentWidth(width);
            svg.setDocumentHeight(height);
            RenderOptions options = new RenderOptions();
            // The fill is written as #RRGGBBAA: the low 24 bits give the RGB and the top byte the
            // alpha, so 0xFF336699 becomes #336699ff.
            options.css(String.format("#backarrow{fill:#%06x%02x}", color & 0xffffff, color >>> 24));
            PictureDrawable dr1 = new PictureDrawable(svg.renderToPicture(options));
            options.css(String.format("#backarrow{fill:#%06x%02x}", ViewStyler.pressedColor(color) & 0xffffff, ViewStyler.pressedColor(color) >>> 24));
            PictureDrawable dr2 = new PictureDrawable(svg.renderToPicture(options));

            stateList = new StateListDrawable();
            stateList.addState(new int[]{android.R.attr.state_pressed}, dr2);
            stateList.addState(new int[]{android.R.attr.state_selected}, dr2);
            stateList.addState(new int[]{android.R.attr.state_enabled}, dr1);
            stateList.addState(new int[]{android.R.attr.state_empty}, dr1);
            stateList.setState(new int[]{android.R.attr.state_enabled});
        } catch (SVGParseException e) {
            e.printStackTrace();
        }

        return stateList;
    }

    private void applyTextStyle(UiComponent comp) {
        if (comp instanceof HtmlTextView) {
            HtmlTextView lbl = (HtmlTextView) comp;
            String styleDesc = String.format("color:white; font-size:20; text-align:center");
            lbl.setStyle(styleDesc);

            lbl.setMaxLines2("1");
        }
    }

    public void onItemAttached(UiComponent child) {

    }

    @Override
    public View getView() {
        if (!this.page.isInActivity()) {
            // The menu type is read from the text after the last </script>
            String script = this.page.getPageXml();
            // split drops trailing empty strings, so for XML ending in </script> the last section
            // is the text before that closing tag. Without any </script> the whole XML is
            // searched.
            String[] sections = script.split("</script>");
            String menuType = sections[sections.length - 1];

            // navmenu is checked first, so text matching both patterns gets the navigation menu.
            if (DisplayUtils.hasPattern(menuType, "navmenu")) {
                RecycleImageView menuIndicator = new RecycleImageView(this.context);
                menuIndicator.setScaleType(ImageView.ScaleType.CENTER);
                menuIndicator.setImageResource(R.drawable.imag_arrow);
                getCenterBox().addView(menuIndicator);

                // The script context may be null; the indicator is still added, and the listener
                // then ignores clicks.
                ScriptContext menu = this.page.getViewBuilder().getPageLoader();
                if (menu != null) {
                    menu.setAnchorView(menuIndicator);
                }
                getCenterBox().setOnClickListener(new NavMenuClickListener(this, menu, menuIndicator));
            } else if (DisplayUtils.hasPattern(menuType, "popmenu")) {
                ImageView menuIndicator = new ImageView(this.context);
                menuIndicator.setScaleType(ImageView.ScaleType.CENTER);
                menuIndicator.setImageResource(R.drawable.imag_arrow);
                getCenterBox().addView(menuIndicator);

                // A null popup still gets a listener, which only logs on click.
                PopupView menu = this.page.getViewBuilder().getPageListener();
                if (menu != null) {
                    menu.setDismissImage(menuIndicator);
                }
                getCenterBox().setOnClickListener(new PopMenuClickListener(this, menu, menuIndicator));
            }
        } else {
            // The indicator is always created and handed to the listener, but it is only added to
            // the center box when showPopupMenu or showArrow is set.
            RecycleImageView menuIndicator = new RecycleImageView(this.context);
            if (isShowPopupMenu()) {
                menuIndicator.setScaleType(ImageView.ScaleType.CENTER);
                menuIndicator.setImageResource(R.drawable.imag_arrow);
                getCenterBox().addView(menuIndicator);
            } else if (isShowArrow()) {
                menuIndicator.setScaleType(ImageView.ScaleType.CENTER);
                menuIndicator.setImageResource(R.drawable.imag_arrow);
                getCenterBox().addView(menuIndicator);
            }
            // In an activity, a click opens every tab handler of the page rather than a single
            // menu.
            getCenterBox().setOnClickListener(new AllMenusClickListener(this, menuIndicator));
        }

        // Returns the same root on each call; the indicator and listener are attached as a side
        // effect.
        return getRoot();
    }

    @Override
    protected void applyStyles(StyleAttributes attributes) {
        // Alignment goes to the root; size, background, padding and margin go to the inner title
        // layout; spacing goes to the spacers. The spacing therefore lies outside the styled
        // background.
        ViewStyler.applyAlignment(getRoot(), attributes);
        ViewStyler.applySize(this.titleLayout, attributes);
        ViewStyler.applyBackground(this.titleLayout, attributes);
        ViewStyler.applyPadding(this.titleLayout, attributes);
        ViewStyler.applyMargin(this.titleLayout, attributes);
        ViewStyler.applyTopSpacing(topSpacer, attributes);
        ViewStyler.applyBottomSpacing(bottomSpacer, attributes);
    }

    private void setDefaultStyle() {
        String styleDesc = "height:45;background:#0099FF";
        setStyle(styleDesc);
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public void setShowPopupMenu(boolean showMenu) {
        this.showPopupMenu = showMenu;
    }

    public boolean isShowPopupMenu() {
        return showPopupMenu;
    }

    public LinearLayout getCenterBox() {
        return centerBox;
    }

    public void setCenterBox(LinearLayout centerBox) {
        this.centerBox = centerBox;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public void setRoot(LinearLayout root) {
        this.root = root;
    }

}
