/*
 * Holds one menu entry exposed to scripts under the class name MenuItem: a title, a description,
 * an icon resource and an action script string. configure fills title, icon and action for a fixed
 * set of keys, compared without regard to case. A caller can then override the title, description
 * or action through the setters.
 */
package cn.brinelin.msm.ui;

import cn.fingersoft.imag.czyyhbs.R;

import org.mozilla.javascript.ScriptableObject;

public class MenuItem extends ScriptableObject {
	private String action;
	private String key;
	private String title;
	private String description;
	/**
	 * 0 stands for no icon resource and stays so for keys configure does not know.
	 */
	private int icon = 0;

	protected void onReset() {

	}

	@Override
	public String getClassName() {
		return "MenuItem";
	}

	public void configure(String key) {
		this.key = key;
		// An unknown key only records the key and leaves the other fields as they were. For
		// "logout" only title and icon are set, so action keeps its earlier value.
		if ("home".equalsIgnoreCase(key)) {
			this.title = "主页";
			this.icon = R.drawable.imag_menu_home;
			this.action = "$page.home()";
		}
		else if ("refresh".equalsIgnoreCase(key)) {
			this.title = "刷新";
			this.icon = R.drawable.imag_menu_refresh;
			this.action = "$page.refresh()";
		}
		else if ("attachment".equalsIgnoreCase(key)) {
			this.title = "附件";
			this.icon = R.drawable.imag_menu_attachment;
			this.action = "$page.attachment()";
		}
		else if ("source".equalsIgnoreCase(key)) {
			this.title = "源码";
			this.icon = R.drawable.imag_menu_source;
			this.action = "$page.source()";
		}
		else if ("setting".equalsIgnoreCase(key)) {
			this.title = "设置";
			this.icon = R.drawable.imag_menu_manage;
			this.action = "$page.setting()";
		}
		else if ("exit".equalsIgnoreCase(key)) {
			this.title = "退出";
			this.icon = R.drawable.imag_menu_exit;
			this.action = "$imag.exit()";
		}
		else if ("logout".equalsIgnoreCase(key)) {
			this.title = "登出";
			this.icon = R.drawable.imag_menu_logout;
		}
		else if ("about".equalsIgnoreCase(key)) {
			this.title = "关于";
			this.icon = R.drawable.imag_menu_about;
			this.action = "$page.about()";
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getIcon() {
		return icon;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

}
