/*
 * Bridges the Rhino script layer and the Android widgets of a page. Scripts reach Java as
 * Scriptables whose outermost scope is the AppUi page. Widgets are created by registering a
 * ScriptableObject class on that scope on first use and then constructing it through the page
 * listener, either by JavaScript constructor name, by tag name (createElement) or from an XML
 * fragment (createListItem). The Map helpers read typed options out of script objects passed as
 * Maps. applyAnimations builds one absolute transform per option object, while animateWithStyle
 * parses relative "+=" and "-=" strings and adds them to a per-element TransformState kept on the
 * page, so each call continues from where the last one ended.
 */
package app.diagnostic;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import io.XmlReader;

import cn.brinelin.msm.javascript.JsBmapItemizedOverlay;
import cn.brinelin.msm.javascript.JsBmapItemizedOverlayItem;
import cn.brinelin.msm.javascript.JsBmapLocationOverlay;
import cn.brinelin.msm.javascript.JsBmapNormalOverlay;
import cn.brinelin.msm.javascript.JsBmapPoiOverlay;
import cn.brinelin.msm.javascript.JsBmapRouteOverlay;
import cn.brinelin.msm.javascript.JsButton;
import cn.brinelin.msm.javascript.JsCheckBox;
import cn.brinelin.msm.javascript.JsGrid;
import cn.brinelin.msm.javascript.JsGridItem;
import cn.brinelin.msm.javascript.JsIcon;
import cn.brinelin.msm.javascript.JsImage;
import cn.brinelin.msm.javascript.JsInputDate;
import cn.brinelin.msm.javascript.JsInputEmail;
import cn.brinelin.msm.javascript.JsInputFile;
import cn.brinelin.msm.javascript.JsInputNumber;
import cn.brinelin.msm.javascript.JsInputPassword;
import cn.brinelin.msm.javascript.JsInputSearch;
import cn.brinelin.msm.javascript.JsInputText;
import cn.brinelin.msm.javascript.JsInputTime;
import cn.brinelin.msm.javascript.JsLabel;
import cn.brinelin.msm.javascript.JsList;
import cn.brinelin.msm.javascript.JsListItem;
import cn.brinelin.msm.javascript.JsListItemColumn;
import cn.brinelin.msm.javascript.JsRadioButton;
import cn.brinelin.msm.javascript.JsRadios;
import cn.brinelin.msm.javascript.JsRow;
import cn.brinelin.msm.javascript.JsSelect;
import cn.brinelin.msm.javascript.JsSelectOption;
import cn.brinelin.msm.javascript.JsSubmit;
import cn.brinelin.msm.javascript.JsTextArea;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.AppUi.TransformState;
import cn.brinelin.msm.ui.Rotate3dAnimation;
import cn.brinelin.msm.ui.ScalePivotAnimation;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.UiListItem;

import xml.XmlDocument;
import xml.XmlElement;
import xml.XmlNode;

import org.mozilla.javascript.serialize.ScriptableInputStream;
import org.mozilla.javascript.serialize.ScriptableOutputStream;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;

import app.ui.tags.GridItemTagBuilder;
import app.ui.tags.ListItemParser;
import app.ui.tags.LegacyPathMenuItemBuilder;
import app.ui.tags.MultipleViewItemBuilder;
import app.ui.tags.NavMenuItemBuilder;
import app.ui.tags.PathMenuItemBuilder;
import app.ui.tags.ScheduleItemBuilder;
import app.ui.tags.SlideImageItemBuilder;
import app.ui.tags.SlidingMenuItemFactory;
import app.ui.tags.TabBarItemFactory;

import util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * All members are static and the class holds no fields; any state lives on the AppUi passed in or
 * reached through a Scriptable.
 */
public class WidgetUtil {

	public static AppUi unwrapWidget(Scriptable args) {
		// Rhino's getTopLevelScope walks parent scopes to the outermost one; the cast throws
		// ClassCastException if that scope is not an AppUi.
		return (AppUi) ScriptableObject.getTopLevelScope(args);
	}
	
	public static Scriptable createWidget(AppUi appui, String name, Class<? extends ScriptableObject> c) {
		// Rhino's Context.emptyArgs is a shared zero-length array, so the constructor runs with no
		// arguments.
		return createWidgetWithArgs(appui, name, org.mozilla.javascript.Context.emptyArgs, c);
	}
	
	public static Scriptable createWidgetWithArgs(AppUi appui, String name, Object[] args, Class<? extends ScriptableObject> c) {
		// hasProperty also searches the page's prototype chain, so defineClass runs only while the
		// name cannot be found; later calls reuse the registered constructor. The third argument
		// to defineClass seals the defined class.
		if (!ScriptableObject.hasProperty(appui, name)) {
			try {
				// Reflection failures are printed and not rethrown, so construction below is still
				// attempted even when registration failed.
				ScriptableObject.defineClass(appui, c, true);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		
		// Construction goes through the object returned by getPageListener, with the page as
		// scope, name as the JavaScript constructor and args as its arguments.
		Scriptable item = appui.getPageListener().newObject(appui, name, args);

		return item;
	}
	
	public static Scriptable attachWidget(ScriptableObject plugin, Class clz, String name, String obj) {
		// The owning page is the plugin itself or, for a component, its page; any other plugin
		// returns null and creates nothing.
		AppUi appui = null;
		if (plugin instanceof AppUi) 
			appui = (AppUi)plugin;
		else if(plugin instanceof UiComponent)
			appui = ((UiComponent)plugin).getPage();
		else
			return null;
		
		Scriptable item = createWidget(appui, name, clz);

		// The new widget becomes a variable named obj on the page scope, replacing any earlier
		// value under that name.
		appui.put(obj, appui, item);
		return  item;
	}
	
	public static String getString(Map args, String key) {
		// Returns null when args is null.
		return getStringOrDefault(args, key, null);
	}
	
	public static String getStringOrDefault(Map args, String key, String def) {
		if (args != null) {
			Object value = args.get(key);
			// Non-string values are converted with String.valueOf, so a Double 3.0 gives "3.0" and
			// a Boolean gives "true" or "false".
			def = value == null ? null : String.valueOf(value);
		} 
		
		return def;
	} 
	
	public static boolean getBoolean(Map args, String key) {
		return getBooleanOrDefault(args, key, false);
	}
	
	public static boolean getBooleanOrDefault(Map args, String key, boolean def) {
		if (args != null) {
			Object value = args.get(key);
			// A Boolean is used as is; anything else goes through its string form, so only text
			// equal to "true", ignoring case, gives true. "TRUE" gives true, while "1" or 1.0
			// gives false.
			if (value instanceof Boolean)
				def = (Boolean) value;
			else
				def = Boolean.parseBoolean(String.valueOf(value));
		}
		return def;
	}
	
	public static int getInt(Map args, String key, Integer def) {
		// def is unboxed here, so it must not be null.
		int result = def;
		if (args != null) {
			Object value = args.get(key);
			// Doubles and Floats are truncated toward zero (2.9 gives 2, -2.9 gives -2) and a
			// Boolean maps to 1 or 0. A Long, any other type or a missing key keeps def.
			if (value instanceof Double)
				result = ((Double)value).intValue();
			else if (value instanceof Float)
				result = ((Float)value).intValue();
			else if (value instanceof Integer)
				result = (Integer) value;
			else if(value instanceof Boolean)
				result = (Boolean)value?1:0;
			else if (value instanceof String) {
				try {
					// An unparsable string such as "12px" or "2.5" prints the stack trace and
					// keeps def.
					result = Integer.parseInt((String)value);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	public static Double getDouble(Map args, String key) {
		// The default 0 is widened to a double and the result is boxed, so callers never get null
		// from here.
		return getDoubleOrDefault(args, key, 0); 
	}
	
	public static Double getDoubleOrDefault(Map args, String key, double def) {
		if (args != null) {
			Object value = args.get(key);
			// Same conversions as getInt but without truncation. A missing key or an unhandled
			// type keeps def, so a missing "x" with def 9999 returns 9999.0.
			if (value instanceof Double)
				def = (Double)value;
			else if (value instanceof Float)
				def = ((Float)value).doubleValue();
			else if (value instanceof Integer)
				def = ((Integer)value).doubleValue();
			else if(value instanceof Boolean)
				def = (Boolean)value?1.0:0.0;
			else if (value instanceof String) {
				try {
					// A string that is not a number prints the stack trace and keeps def.
					def = Double.parseDouble((String)value);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		return def;
	}
	
	public static Function getFunction(Map args, String key) {
		if (args != null) {
			Object value = args.get(key);
			// Any value that is not a Function, including a string of source code, gives null.
			if (value instanceof Function )
				return (Function)value;
		}
		return null;
	}
	
	public static String[] getStringArray(Map args, String key) {
		if (args != null) {
			Object value = args.get(key);
			// A string is split on commas without trimming, so "a, b" gives "a" and " b". A script
			// array is copied into a String array, and any other value gives null.
			if (value instanceof String) 
				return String.valueOf(value).split(",");
			else if(value instanceof NativeArray)
				return (String[])((NativeArray)value).toArray(new String[0]);
		}
		return null;
	}
	
	public static Object getValue(Map args, String key) {
		if (args != null)
			return args.get(key);
		else
			return null;
	}
	
	public static byte[] toBytes(Scriptable source, Scriptable target) {
		// Rhino's ScriptableOutputStream writes standard objects reachable from the target scope
		// as named references rather than copies, so deserialize needs a scope that has them.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ScriptableOutputStream writer = null;
		try {
			writer = new ScriptableOutputStream(out, target);
			writer.writeObject(source);
		} catch (IOException e) {
			// On an IOException the bytes written so far are still returned, which may be an
			// incomplete stream.
			e.printStackTrace();
		} finally {
			XmlReader.closeQuietly(writer);
			XmlReader.closeQuietly(out);
		}
		
		// ByteArrayOutputStream keeps its buffer after close, so reading it after the finally
		// block is valid.
		return out.toByteArray();
	}
	
	public static Object deserialize(byte[] buffer, Scriptable target) {
		Object value = null;
		// buffer must be non-null, because this stream is created before the try.
		ByteArrayInputStream in = new ByteArrayInputStream(buffer);
		ScriptableInputStream reader = null;
		try {
			// target is the scope used to resolve the named references that toBytes wrote.
			reader = new ScriptableInputStream(in, target);
			value = reader.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Both streams are closed even after a read error; a close failure is only printed.
			try{
				if (reader != null)
					reader.close();
				in.close();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		
		return value;
	}
	
	public static void applyAnimations(Scriptable $this, Object[] args) {
		// $this must be a UiComponent whose outermost scope is the page, and args must hold at
		// least one element, because args[0] is read unconditionally.
		AppUi appui = unwrapWidget($this);
		Context ctx = appui.getContext();
		List<Animation> list = new ArrayList<Animation>();
		View view = ((UiComponent)$this).getView();

		// There are two call shapes: a single array of option objects, or option objects passed as
		// separate arguments. In either shape non-object entries are skipped, and each object adds
		// at most one animation.
		if(args[0] instanceof NativeArray) {	
			for(int index = 0, sz = ((NativeArray)args[0]).size();index < sz;index++) {
				if(((NativeArray)args[0]).get(index) instanceof NativeObject) {
					// Every key starts at the 9999 sentinel except opacity and duration, whose
					// sentinel is -1.
					double offsetX = getDoubleOrDefault((Map)(((NativeArray)args[0]).get(index)), "x", 9999);
					// x and y are converted from dip to pixels, and the sentinel goes through the
					// same conversion, so an absent x becomes exactly defaultvalue and
					// addTransformAnimation can still detect it.
					double defaultvalue = DisplayUtils.dipToPx(ctx, 9999);
					// The int cast truncates before conversion, so an x of 10.7 is treated as 10
					// dip.
					offsetX = DisplayUtils.dipToPx(ctx, (int)offsetX);
					double offsetY = getDoubleOrDefault((Map)(((NativeArray)args[0]).get(index)), "y", 9999);
					offsetY = DisplayUtils.dipToPx(ctx, (int)offsetY);
					double rotate = getDoubleOrDefault((Map)(((NativeArray)args[0]).get(index)), "rotate", 9999);
					double perspective = getDoubleOrDefault((Map)(((NativeArray)args[0]).get(index)), "perspective", 9999);
					double rotateX = getDoubleOrDefault((Map)(((NativeArray)args[0]).get(index)), "rotateX", 9999);
					double rotateY = getDoubleOrDefault((Map)(((NativeArray)args[0]).get(index)), "rotateY", 9999);
					double skewX = getDoubleOrDefault((Map)(((NativeArray)args[0]).get(index)), "skewX", 9999);
					double skewY = getDoubleOrDefault((Map)(((NativeArray)args[0]).get(index)), "skewY", 9999);
					double opacity = getDoubleOrDefault((Map)(((NativeArray)args[0]).get(index)), "opacity", -1);
					double duration = getDoubleOrDefault((Map)(((NativeArray)args[0]).get(index)), "duration", -1);
					
					// scale may be one number for both axes or a two-element array [sx, sy]. The
					// array elements are cast to Double, and an array of any other length leaves
					// all three values at the sentinel.
					Object value =((Map)(((NativeArray)args[0]).get(index))).get("scale"); 
					double scale = 9999, scaleX = 9999, scaleY = 9999;
					if (value instanceof Double) {
						scale = (Double)value;
					} else if (value instanceof NativeArray) {
						if (((NativeArray) value).getLength() == 2) {
							scaleX = (Double)((NativeArray) value).get(0);
							scaleY = (Double)((NativeArray) value).get(1);
						}
					}
					// Appends nothing if none of the recognised transforms is set.
					addTransformAnimation(list, view, offsetX, offsetY, 
						defaultvalue, rotate, scale, scaleX, scaleY, perspective, rotateX, rotateY, skewX, skewY, opacity, duration);
				}
			}
		} else if(args[0] instanceof NativeObject) {
			// Every argument is examined, not only the first; this branch is taken only when
			// args[0] itself is an object.
			for (int i = 0, len = args.length; i < len; i++) {
				if(args[i] instanceof NativeObject) {
					double offsetX = getDoubleOrDefault((Map)args[i], "x", 9999);
					double defaultvalue = DisplayUtils.dipToPx(ctx, 9999);
					offsetX = DisplayUtils.dipToPx(ctx, (int)offsetX);
					double offsetY = getDoubleOrDefault((Map)args[i], "y", 9999);
					offsetY = DisplayUtils.dipToPx(ctx, (int)offsetY);
					double rotate = getDoubleOrDefault((Map)(args[i]), "rotate", 9999);
					double perspective = getDoubleOrDefault((Map)(args[i]), "perspective", 9999);
					double rotateX = getDoubleOrDefault((Map)(args[i]), "rotateX", 9999);
					double rotateY = getDoubleOrDefault((Map)(args[i]), "rotateY", 9999);
					double skewX = getDoubleOrDefault((Map)(args[i]), "skewX", 9999);
					double skewY = getDoubleOrDefault((Map)(args[i]), "skewY", 9999);
					double opacity = getDoubleOrDefault((Map)(args[i]), "opacity", -1);
					double duration = getDoubleOrDefault((Map)(args[i]), "duration", -1);
					
					Object value =((Map)(args[i])).get("scale"); 
					double scale = 9999, scaleX = 9999, scaleY = 9999;
					if (value instanceof Double) {
						scale = (Double)value;
					} else if (value instanceof NativeArray) {
						if (((NativeArray) value).getLength() == 2) {
							scaleX = (Double)((NativeArray) value).get(0);
							scaleY = (Double)((NativeArray) value).get(1);
						}
					}
					addTransformAnimation(list, view, offsetX, offsetY, 
						defaultvalue, rotate, scale, scaleX, scaleY, perspective, rotateX, rotateY, skewX, skewY, opacity, duration);
				}
			} 
		}
		// All collected animations are handed over together, in the order the option objects were
		// given.
		DisplayUtils.startAnimations(view, list);
	}
	
	public static Animation createCustomAnimation(int mode, float from, 
			float to, View v, int flag, double perspective, float x, float y) {
		 // The pivot is the view's current centre shifted by x and y; before layout, getWidth and
		 // getHeight return 0.
		 final float centerX = v.getWidth() / 2.0f + x;
         final float centerY = v.getHeight() / 2.0f + y;
         Rotate3dAnimation rotation =
             new Rotate3dAnimation(from, to, centerX, centerY, (float)perspective, false, flag);
	    // The animation runs 700 ms with fill-after, which keeps the final angle; when it is added
	    // to an AnimationSet, the set's duration replaces this one.
	    rotation.setDuration(700);
	    rotation.setFillAfter(true);
	    rotation.setInterpolator(new AccelerateInterpolator());
	    return rotation;
	}
	
	// 9999 marks a value that was not given; only the first given transform is added
	private static void addTransformAnimation(List<Animation> list, View view, double offsetX, double offsetY, 
			double defaultvalue, double rotate, double scale, double scaleX, double scaleY, double perspective, double rotateX, double rotateY,
			double skewX, double skewY, double opacity, double duration) {
		// Translation is checked first, and its three branches cover both axes, x only and y only,
		// each moving from 0 to the offset in pixels. For example, {x:10, rotate:45} adds only the
		// translation and ignores the rotation.
		if(offsetX != defaultvalue && offsetY != defaultvalue) {
			TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0, 
				Animation.ABSOLUTE, (float)offsetX, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, (float)offsetY);
			animation.setDuration(700);
			animation.setFillAfter(true);
			list.add(animation);
		} else if(offsetX != defaultvalue && offsetY == defaultvalue) {
			TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0, 
				Animation.ABSOLUTE, (float)offsetX, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
			animation.setDuration(700);
			animation.setFillAfter(true);
			list.add(animation);
		} else if(offsetX == defaultvalue && offsetY != defaultvalue) {
			TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0, 
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, (float)offsetY);
			animation.setDuration(700);
			animation.setFillAfter(true);
			list.add(animation);
		} else if(rotate != 9999.0) {
			RotateAnimation animation = new RotateAnimation(0, (float)rotate,
				Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(700);
			animation.setFillAfter(true);
			list.add(animation);
		} else if(scale != 9999.0) {
			ScaleAnimation animation = new ScaleAnimation(1,(float) scale,
					1,(float) scale, Animation.RELATIVE_TO_SELF, 0.5f,
	                Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(700);
			animation.setFillAfter(true);
			list.add(animation);
		} else if(scaleX != 9999.0 && scaleY != 9999.0) {
			ScaleAnimation animation = new ScaleAnimation(1, (float) scaleX, 1, (float) scaleY,  
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);  
			animation.setFillAfter(true);
			animation.setDuration(700);
			list.add(animation);
		} else if(scaleX != 9999.0 && scaleY == 9999.0) {
			ScaleAnimation animation = new ScaleAnimation(1,(float) scaleX,
					1,1, Animation.RELATIVE_TO_SELF, 0.5f,
	                Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setFillAfter(true);
			animation.setDuration(700);
			list.add(animation);
		} else if(scaleX == 9999.0 && scaleY != 9999.0) {
			ScaleAnimation animation = new ScaleAnimation(1,1,
					1, (float) scaleY, Animation.RELATIVE_TO_SELF, 0.5f,
	                Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setFillAfter(true);
			animation.setDuration(700);
			list.add(animation);
		} else if(perspective > 0 && rotateX != 9999.0) {
			list.add(createCustomAnimation(1, 0.0f , (float)rotateX, view, 0, perspective, 0.0f, 0.0f));
		}else if(perspective > 0 && rotateY != 9999.0) {
			list.add(createCustomAnimation(1, 0.0f , (float)rotateY, view, 1, perspective, 0.0f, 0.0f));
		}else if(skewX != 9999.0 && skewY != 9999.0) {
			float centerX = view.getWidth() / 2.0f;
			float centerY = view.getHeight() / 2.0f ;
			ScalePivotAnimation animation = new ScalePivotAnimation(centerX, centerY, (float)skewX, (float)skewY);
			animation.setDuration(700);
			animation.setFillAfter(true);
			list.add(animation);
		}else if(skewX != 9999.0 && skewY == 9999.0) {
			float centerX = view.getWidth() / 2.0f ;
			float centerY = view.getHeight() / 2.0f ;
			ScalePivotAnimation animation = new ScalePivotAnimation(centerX, centerY, (float)skewX, 0.0f);
			animation.setDuration(700);
			animation.setFillAfter(true);
			list.add(animation);
		}else if(skewX == 9999.0 && skewY != 9999.0) {
			float centerX = view.getWidth() / 2.0f ;
			float centerY = view.getHeight() / 2.0f;
			ScalePivotAnimation animation = new ScalePivotAnimation(centerX, centerY, 0.0f, (float)skewY);
			animation.setDuration(700);
			animation.setFillAfter(true);
			list.add(animation);
		}else if(opacity >= 0 && duration >= 0) {
			AlphaAnimation animation = new AlphaAnimation(1, (float) opacity);
			animation.setDuration((long) duration);
			animation.setFillAfter(true);
			list.add(animation);
		}
	}
	
	public static void animateWithStyle(Scriptable $this, Object[] args) {
		AppUi appui = unwrapWidget($this);
		// Only a call with exactly two arguments, a style object followed by a duration, does
		// anything; any other shape is ignored.
		if(args.length == 2 && args[0] instanceof NativeObject) {
			NativeObject animationstyle = (NativeObject)(args[0]);
			// Each key is read as a relative string such as "+=n" or "-=n"; a value with no
			// leading sign parses to 9999, which applyTransform treats as not given.
			float offsetX = parseOffset(getString(animationstyle, "translateX"));
			float offsetY = parseOffset(getString(animationstyle, "translateY"));
			float scale = parseOffset(getString(animationstyle, "scale"));
			float scaleX = parseOffset(getString(animationstyle, "scaleX"));
			float scaleY = parseOffset(getString(animationstyle, "scaleY"));
			float rotateY = parseOffset(getString(animationstyle, "rotateY"));
			float rotateX = parseOffset(getString(animationstyle, "rotateX"));
			float rotateZ = parseOffset(getString(animationstyle, "rotateZ"));
			float rotate = parseOffset(getString(animationstyle, "rotate"));
			float skewX = parseOffset(getString(animationstyle, "skewX"));
			float skewY = parseOffset(getString(animationstyle, "skewY"));
			float opacity = parseOffset(getString(animationstyle, "opacity"));
			// The second argument is cast to Double, so it must arrive as a Double; it becomes the
			// duration of the whole set in milliseconds.
			double duration = (Double)args[1];
			applyTransform($this, appui, offsetX, offsetY, scale, 
				scaleX, scaleY, rotateY, rotateX, rotateZ, rotate, skewX, skewY, opacity, duration);
		}
	}
	
	
	private static void applyTransform(Scriptable $this, AppUi appui, float offsetX, float offsetY, float scale, 
			float scaleX, float scaleY, float rotateY, float rotateX, float rotateZ, float rotate,
			float skewX, float skewY, float opacity, double duration) {
		// AnimationSet(true) gives every child the set's interpolator.
		AnimationSet set = new AnimationSet(true);
		View view = ((UiComponent)$this).getView();
		// State is kept on the page between calls, so each call animates from the values stored by
		// the previous call for this element and then stores the new totals.
		List<TransformState> pagestates = appui.getPageStates();
		String id = ((UiComponent)$this).getId();
		TransformState format = null;
		// The last state whose id matches this element wins. No match starts a new state for it.
		for(int index = 0;index < pagestates.size();index++) {
			format = id.equals(pagestates.get(index).getTarget()) ? pagestates.get(index) : format;
		}
		if (format == null) {
			format = appui.new TransformState();
			format.setTarget(id);
			appui.addPageState(format);
		}
		
		// Each given delta animates from the stored value to the stored value plus the delta, then
		// writes the sum back; keys left at 9999 keep their stored value. For example, a stored
		// translateX of 20 with "+=50" animates 20 to 70 and stores 70, and a second "+=50" then
		// animates 70 to 120.
		float current_x = format.getTranslateX(), current_y = format.getTranslateY(), current_o = format.getAlpha();
		float current_r = format.getRotation(), current_rX = format.getRotateX(), current_rY = format.getRotateY(), current_rZ = format.getRotateZ();
		float current_s =format.getScale(), skew_x = format.getSkewX(), skew_y = format.getSkewY();
		float current_sX = format.getScaleX(), current_sY = format.getScaleY();
		
		if(offsetX != 9999.0F) {
			TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, current_x, 
				Animation.ABSOLUTE, current_x+offsetX, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
			animation.setDuration(700);
			animation.setFillAfter(true);
			set.addAnimation(animation);
			format.setTranslateX(current_x +offsetX);
		}
		// The X and Y translations are separate children, each holding the other axis at 0, and
		// both run in the same set.
		if(offsetY != 9999.0F) {
			TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0, 
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, current_y, Animation.ABSOLUTE, current_y + offsetY);
			animation.setDuration(700);
			animation.setFillAfter(true);
			set.addAnimation(animation);
			format.setTranslateY(current_y +offsetY);
		}
		// Scale adds to the stored factor: a stored 1 with "+=0.5" animates 1 to 1.5, and a later
		// "-=0.5" returns it to 1.
		if(scale != 9999.0F) {
			ScaleAnimation animation = new ScaleAnimation(current_s , current_s + (float) scale, 
					current_s, current_s + (float) scale, Animation.RELATIVE_TO_SELF, 0.5f,
	                Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(700);
			animation.setFillAfter(true);
			set.addAnimation(animation);
			format.setScale(current_s + (float) scale);
		}
		// scaleX and scaleY each hold the other axis at 1 and are tracked separately from the
		// uniform scale.
		if(scaleX != 9999.0F) {
			ScaleAnimation animation = new ScaleAnimation(current_sX, current_sX + (float) scaleX, 
					1,1, Animation.RELATIVE_TO_SELF, 0.5f,
	                Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(700);
			animation.setFillAfter(true);
			set.addAnimation(animation);
			format.setScaleX(current_sX + (float) scaleX);
		}
		if(scaleY != 9999.0F) {
			ScaleAnimation animation = new ScaleAnimation(1, 1, 
					current_sY, current_sY + (float) scaleY, Animation.RELATIVE_TO_SELF, 0.5f,
	                Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(700);
			animation.setFillAfter(true);
			set.addAnimation(animation);
			format.setScaleY(current_sY + (float) scaleY);
		}
		// The 3D rotations use a depth of 100 and pivot on the view's centre shifted by the stored
		// translation, so they turn around the place the view was moved to.
		if(rotateY != 9999.0F) {
			Animation animation = createCustomAnimation(1, current_rY
					 , current_rY +rotateY, view, 1, 100, (float)current_x, (float)current_y);
			animation.setDuration(700);
			animation.setFillAfter(true);
			set.addAnimation(animation);
			format.setRotateY(current_rY + rotateY);
		}
		if(rotateX != 9999.0F) {
			Animation animation = createCustomAnimation(1, current_rX
					 , current_rX +rotateX, view, 0, 100, current_x, current_y);
			animation.setDuration(700);
			animation.setFillAfter(true);
			set.addAnimation(animation);
			format.setRotateX(current_rX + rotateX);
		}
		if(rotateZ != 9999.0F) {
			Animation animation = createCustomAnimation(1, current_rZ
					 , current_rZ +rotateZ, view, -1, 100, current_x, current_y);
			animation.setDuration(700);
			animation.setFillAfter(true);
			set.addAnimation(animation);
			format.setRotateZ(current_rZ + rotateZ);
		}
		if(rotate != 9999.0F) {
			RotateAnimation animation = new RotateAnimation(current_r, rotate + current_r,
				Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(700);
			animation.setFillAfter(true);
			set.addAnimation(animation);
			format.setRotation(rotate + current_r);
		}
		// Opacity adds to the stored alpha: a stored 1.0 with "-=0.4" animates 1.0 to 0.6.
		if(opacity != 9999.0F) {
			AlphaAnimation animation = new AlphaAnimation( current_o, current_o+ (float) opacity);
			animation.setDuration((long) duration);
			animation.setFillAfter(true);
			set.addAnimation(animation);
			format.setAlpha(current_o + (float) opacity);
		}
		// The skewX pivot is the centre scaled by the stored uniform scale, while skewY below
		// pivots on the centre shifted by the stored translation. Each adds its delta to the
		// stored skew and holds the other skew axis at 0.
		if(skewX != 9999.0F) {
			float centerX = view.getWidth() * current_s / 2.0f ;
			float centerY = current_s * view.getHeight() / 2.0f ;
			ScalePivotAnimation animation = new ScalePivotAnimation(centerX, centerY, (float)skewX + skew_x, 0.0f);
			animation.setDuration(700);
			animation.setFillAfter(true);
			set.addAnimation(animation);
			format.setSkewX(skewX + skew_x);
		}
		if(skewY != 9999.0F) {
			float centerX = view.getWidth() / 2.0f + current_x;
			float centerY = view.getHeight() / 2.0f + current_y;
			ScalePivotAnimation animation = new ScalePivotAnimation(centerX, centerY, 0.0f, (float)skewY + skew_y);
			animation.setDuration(700);
			animation.setFillAfter(true);
			set.addAnimation(animation);
			format.setSkewY(skewY + skew_y);
		}
		// Records this element's state as the page's most recent one.
		appui.setLastPageState(format);
		// AnimationSet.setDuration applies to every child, so duration replaces the 700 ms given
		// to each child above.
		set.setDuration((long) duration);
		set.setFillAfter(true);
		// Starting the set replaces any animation still attached to the view, and fill-after keeps
		// the final transform visible.
		view.startAnimation(set);
	}
	
	
	public static float parseOffset(String value) {
		// 9999 is returned when nothing is parsed; it is the same sentinel that applyTransform
		// checks.
		double result = 9999.0;
		if(StringUtils.isNotEmpty(value)) {
			// Only the text after the last '=' is parsed, so "+=30" gives 30 and "-=0.5" gives
			// -0.5. Without an '=', the whole string is parsed, so "+30" gives 30.
			String equalsplit = value.subSequence(value.lastIndexOf("=") + 1, value.length()).toString();
			// A value that starts with neither sign, such as "30", keeps the sentinel. Non-numeric
			// text after the '=' throws a NumberFormatException to the caller.
			if(value.startsWith("-")) {
				result = -Double.valueOf(equalsplit);
			} else if(value.startsWith("+")) {
				result = Double.valueOf(equalsplit);
			}
		}
		// The result is narrowed to float, so a parsed 9999 cannot be told apart from the
		// sentinel.
		return (float)result;
	}
	
	public static Object callView(Scriptable $this, Object[] args) {
			// Works as a style getter and setter. Setters return $this so script calls can be
			// chained, the getter returns the style value, and a $this that is not a component is
			// returned unchanged.
			Object result = $this;
			if ($this instanceof UiComponent) {
				UiComponent $el = (UiComponent)$this;
				if (args.length == 1) {
					if (args[0] instanceof String) {
						String value = (String)args[0];
						// A colon marks a declaration to add, such as "color:red"; a string
						// without one is a property name to read, such as "color".
						if (value.contains(":")) 
							$el.addStyle(value);
						else 
							result = $el.getStyle(value);
					}
					else if (args[0] instanceof NativeObject)
						$el.applyStyles((Map)(NativeObject)args[0]);
				} else if (args.length == 2) {
					// Two strings set one property by name and value; any other pair of arguments
					// does nothing.
					if (args[0] instanceof String && args[1] instanceof String)
						$el.setStyle((String)args[0], (String)args[1]);
				}
			}
			
			return result;
	}
	
	/**
	 * Tag names match case-insensitively. An unknown name returns null. Only a String or NativeObject
	 * value is forwarded as the constructor argument; anything else creates the element with no
	 * arguments.
	 */
	public static Object createElement(AppUi appui, String name, Object value) {
		Scriptable result = null;
		Object[] args = null;
		// Strings and option objects are forwarded; numbers, arrays and null are dropped, so the
		// constructor runs with no arguments.
		if (value instanceof String || value instanceof NativeObject)
			args = new Object[]{ value };
		else 
			args = new Object[]{};
		// Each branch names a JavaScript constructor and the class that defines it;
		// createWidgetWithArgs registers that class on the page the first time the name is
		// missing.
		if ("label".equalsIgnoreCase(name)) {
			result = createWidgetWithArgs(appui, "Label", args, JsLabel.class);
		} else if ("button".equalsIgnoreCase(name)) {
			result = createWidgetWithArgs(appui, "Button", args, JsButton.class);
		} else if ("icon".equalsIgnoreCase(name)) {
			result = createWidgetWithArgs(appui, "Icon", args, JsIcon.class);
		} else if ("img".equalsIgnoreCase(name)) {
			result = createWidgetWithArgs(appui, "Image", args, JsImage.class);
		} else if("input-text".equalsIgnoreCase(name)) {
			result = createWidgetWithArgs(appui, "InputText", args, JsInputText.class);
		} else if ("input-password".equalsIgnoreCase(name)) {
			result = createWidgetWithArgs(appui, "InputPassword", args, JsInputPassword.class);
		} else if ("input-number".equalsIgnoreCase(name)) {
			result = createWidgetWithArgs(appui, "InputNumber", args, JsInputNumber.class);
		} else if ("input-email".equalsIgnoreCase(name)) {
			result = createWidgetWithArgs(appui, "InputEmail", args, JsInputEmail.class);
		} else if ("input-date".equalsIgnoreCase(name)) {
			result = createWidgetWithArgs(appui, "InputDate", args, JsInputDate.class);
		} else if ("input-time".equalsIgnoreCase(name)) {
			result = createWidgetWithArgs(appui, "InputTime", args, JsInputTime.class);
		} else if ("input-search".equalsIgnoreCase(name)) {
			result = createWidgetWithArgs(appui, "InputSearch", args, JsInputSearch.class);
		} else if ("input-file".equalsIgnoreCase(name)) {
			result = createWidgetWithArgs(appui, "InputFile", args, JsInputFile.class);
		} else if ("input-submit".equalsIgnoreCase(name)) {
			result = createWidgetWithArgs(appui, "InputSubmit", args, JsSubmit.class);
		} else if ("textarea".equalsIgnoreCase(name)) {
			result = createWidgetWithArgs(appui, "TextArea", args, JsTextArea.class);
		} else if ("select".equalsIgnoreCase(name)) {
			result = createWidgetWithArgs(appui, "Select", args, JsSelect.class);
		} else if("option".equalsIgnoreCase(name)) {
			result = createWidgetWithArgs(appui, "Option", args, JsSelectOption.class);
		} else if("radios".equalsIgnoreCase(name)) {
			result = createWidgetWithArgs(appui, "Radios", args, JsRadios.class);
		} else if("checkbox".equalsIgnoreCase(name)) {
			result = createWidgetWithArgs(appui, "CheckBox", args, JsCheckBox.class);
		} else if ("row".equalsIgnoreCase(name)) {
			// Branches that return early cast to UiComponent, so their widget classes must
			// implement it or a ClassCastException follows.
			UiComponent $el = (UiComponent)createWidgetWithArgs(appui, "Row", args, JsRow.class);
			return $el;
		} else if ("list".equalsIgnoreCase(name)) {
			result = createWidgetWithArgs(appui, "List", args, JsList.class);
		} else if ("list-item".equalsIgnoreCase(name)) {
			result = createWidgetWithArgs(appui, "ListItem", args, JsListItem.class);
		} else if ("grid".equalsIgnoreCase(name)) {
			result = createWidgetWithArgs(appui, "Grid", args, JsGrid.class);
		} else if ("grid-item".equalsIgnoreCase(name)) {
			result = createWidgetWithArgs(appui, "GridItem", args, JsGridItem.class);
		} else if ("radio".equalsIgnoreCase(name)) {
			UiComponent $radio = (UiComponent)createWidgetWithArgs(appui, "Radio", args, JsRadioButton.class);
			return $radio;
		} else if ("overlay-normal".equalsIgnoreCase(name)) {
			UiComponent $el = (UiComponent)createWidgetWithArgs(appui, "NormalOverlay", args, JsBmapNormalOverlay.class);
			return $el;
		} else if ("overlay-location".equalsIgnoreCase(name)) {
			UiComponent $el = (UiComponent)createWidgetWithArgs(appui, "LocationOverlay", args, JsBmapLocationOverlay.class);
			return $el;
		} else if ("overlay-itemized".equalsIgnoreCase(name)) {
			UiComponent $el = (UiComponent)createWidgetWithArgs(appui, "ItemizedOverlay", args, JsBmapItemizedOverlay.class);
			return $el;	
		} else if ("overlay-itemized-item".equalsIgnoreCase(name)) {
			UiComponent $el = (UiComponent)createWidgetWithArgs(appui, "ItemizedOverlayItem", args, JsBmapItemizedOverlayItem.class);
			return $el;
		} else if ("overlay-poi".equalsIgnoreCase(name)) {
			UiComponent $el = (UiComponent)createWidgetWithArgs(appui, "PoiOverlay", args, JsBmapPoiOverlay.class);
			return $el;
		} else if ("overlay-route".equalsIgnoreCase(name)) {
			UiComponent $el = (UiComponent)createWidgetWithArgs(appui, "RouteOverlay", args, JsBmapRouteOverlay.class);
			return $el;
		} else if ("overlay-transit".equalsIgnoreCase(name)) {
			// overlay-transit uses the route overlay constructor, so both tags create the same
			// type.
			UiComponent $el = (UiComponent)createWidgetWithArgs(appui, "RouteOverlay", args, JsBmapRouteOverlay.class);
			return $el;
		} else if ("col".equalsIgnoreCase(name)) {
			UiComponent $el = (UiComponent)createWidgetWithArgs(appui, "ListItemColumn", args, JsListItemColumn.class);
			return $el;
		} else if ("list-item".equalsIgnoreCase(name)) {
			UiComponent $el = (UiComponent)createWidgetWithArgs(appui, "ListItem", args, JsListItem.class);
			return $el;
		} 
		return result;
	}
	
	public static UiComponent createListItem(AppUi appui, String source, Object value) {
		XmlDocument doc = null;
		UiComponent $el = null;
		try {
			// A parse failure is passed, with the source text, to
			// ErrorDialogs.showPageXmlFormatError, and null is returned.
			doc = XmlTextParser.parse(source);
		} catch (Exception e) {
			ErrorDialogs.showPageXmlFormatError(appui, e, source);
			return $el;
		}
		
		// This start time is used only by the log line in the list-item path.
		final long l = System.currentTimeMillis();
		
		// Wrapper tags are tried in a fixed order: list-item, grid-item, tabbar-item,
		// schedule-item, slideimage-item, slidingmenu-item, popmenu-item, navmenu-item,
		// multipleview-item, pathmenu-item. The first item child that builds without an exception
		// is returned; if every item under a wrapper fails, the next wrapper is tried.
		XmlNode elements = doc.getChild("list-item");
		if (elements != null) {
			List<XmlElement> list = elements.selectNodes("item");
			ListItemParser parser = new ListItemParser();
			for (int i = 0; i < list.size(); i++) {
				XmlElement element = list.get(i);
			
				try {
					// The list-item builder's result is cast to UiListItem, and the time spent
					// since parsing began is logged under the tag PARSERnewItem.
					$el = (UiListItem)parser.build(appui, null, element);
					Log.i("PARSERnewItem", "time:"+(System.currentTimeMillis() - l));
					return $el;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		elements = doc.getChild("grid-item");
		if (elements != null) {
			List<XmlElement> list = (List<XmlElement>)elements.selectNodes("item");
			GridItemTagBuilder parser = new GridItemTagBuilder();
			for (int i = 0; i < list.size(); i++) {
				XmlElement element = list.get(i);
				try {
					$el = parser.build(appui, null, element);
					return $el;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		elements = doc.getChild("tabbar-item");
		if (elements != null) {
			List<XmlElement> list = (List<XmlElement>)elements.selectNodes("item");
			TabBarItemFactory parser = new TabBarItemFactory();
			for (int i = 0; i < list.size(); i++) {
				XmlElement element = list.get(i);
				try {
					$el = parser.build(appui, null, element);
					return $el;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		elements = doc.getChild("schedule-item");
		if (elements != null) {
			List<XmlElement> list = (List<XmlElement>)elements.selectNodes("item");
			ScheduleItemBuilder parser = new ScheduleItemBuilder();
			for (int i = 0; i < list.size(); i++) {
				XmlElement element = list.get(i);
				try {
					$el = parser.build(appui,null,element);
					return $el;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		elements = doc.getChild("slideimage-item");
		if (elements != null) {
			List<XmlElement> list = (List<XmlElement>)elements.selectNodes("item");
			SlideImageItemBuilder parser = new SlideImageItemBuilder();
			for (int i = 0; i < list.size(); i++) {
				XmlElement element = list.get(i);
				try {
					$el = parser.build(appui,null,element);
					return $el;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		elements = doc.getChild("slidingmenu-item");
		if (elements != null) {
			List<XmlElement> list = (List<XmlElement>)elements.selectNodes("item");
			SlidingMenuItemFactory parser = new SlidingMenuItemFactory();
			for (int i = 0; i < list.size(); i++) {
				XmlElement element = list.get(i);
				try {
					$el = parser.build(appui, null, element);
					return $el;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		elements = doc.getChild("popmenu-item");
		if (elements != null) {
			List<XmlElement> list = (List<XmlElement>)elements.selectNodes("item");
			LegacyPathMenuItemBuilder parser = new LegacyPathMenuItemBuilder();
			for (int i = 0; i < list.size(); i++) {
				XmlElement element = list.get(i);
				try {
					$el = parser.build(appui,null,element);
					return $el;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		elements = doc.getChild("navmenu-item");
		if (elements != null) {
			List<XmlElement> list = (List<XmlElement>)elements.selectNodes("item");
			NavMenuItemBuilder parser = new NavMenuItemBuilder();
			for (int i = 0; i < list.size(); i++) {
				XmlElement element = list.get(i);
				try {
					$el = parser.build(appui,null,element);
					return $el;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		elements = doc.getChild("multipleview-item");
		if (elements != null) {
			List<XmlElement> list = (List<XmlElement>)elements.selectNodes("item");
			MultipleViewItemBuilder parser = new MultipleViewItemBuilder();
			for (int i = 0; i < list.size(); i++) {
				XmlElement element = list.get(i);
				try {
					$el = parser.build(appui,null,element);
					return $el;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		elements = doc.getChild("pathmenu-item");
		if (elements != null) {
			List<XmlElement> list = (List<XmlElement>)elements.selectNodes("item");
			PathMenuItemBuilder parser = new PathMenuItemBuilder();
			for (int i = 0; i < list.size(); i++) {
				XmlElement element = list.get(i);
				try {
					$el = parser.build(appui,null,element);
					return $el;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		// When no wrapper produced a widget, the root element itself is built by
		// ChildBuilderFactory with a null parent; a document without a root returns null.
		XmlElement element = doc.getRootElement();
		if(element != null) {
			return ChildBuilderFactory.create(appui, null, element);
		} 
		return $el;
	}
	
}
