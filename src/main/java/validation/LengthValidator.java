/*
 * Checks a value's character count against an exact length, a minimum and a maximum, taken as
 * strings from "is", "min" and "max". The limits are parsed to integers on every validate call.
 * The exact length is checked first, then the minimum, then the maximum; the first failure shows
 * one toast and ends the checks. Empty text always passes.
 */
package validation;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.fingersoft.imag.czyyhbs.R;

import xml.XmlElement;

import util.StringUtils;

/**
 * 长度校验
 */
public class LengthValidator {
    
    /**
     * The limit fields are kept as raw attribute strings. A null or empty limit is skipped, and a
     * non-integer one is logged on each call and ignored.
     */
    private String minLength;
    
    private String maxLength;
    
    private String exactLength;
    
    private String minErrorMessage;
    
    private String maxErrorMessage;
    
    private String exactErrorMessage;
    
    public LengthValidator(XmlElement element){
        this.exactLength = element.getAttribute("is");
        
        this.minLength = element.getAttribute("min");
        this.maxLength = element.getAttribute("max");
        
        this.exactErrorMessage = element.getAttribute("isErrorMessage");
        this.minErrorMessage = element.getAttribute("lowErrorMessage");
        this.maxErrorMessage = element.getAttribute("highErrorMessage");
    }
    
    public boolean validate(Context context, String text){
        boolean result = true;
        
        if(StringUtils.isEmpty(text)) {
            return true;
        }
        
        // This counts UTF-16 code units, so a character outside the Basic Multilingual Plane
        // counts as two.
        int len = text.length();
        
        // The exact length wins over the range. With is="6", "12345" fails here even if min and
        // max would allow it. A value such as "6a" makes Integer.valueOf throw; the error is
        // logged and the exact check is skipped.
        if(StringUtils.isNotEmpty(exactLength)){
            try{
                int exact = Integer.valueOf(this.exactLength);
                if(len != exact){
                    // The limit string is passed as the format argument of the default message,
                    // and the resolved text is stored back into the field.
                    exactErrorMessage = StringUtils.isBlank(exactErrorMessage) ? context.getResources().getString(R.string.def_length_is_error,exactLength) : exactErrorMessage;
                    showError(context,exactErrorMessage);
                    result = false;
                    return result;
                }
            } catch (Exception ex){
                Log.e("LengthValidation", exactLength + " is not a integer");
            }
        }
        
        if(StringUtils.isNotEmpty(this.minLength)){
            try{
                int min = Integer.valueOf(this.minLength);
                // The minimum is inclusive: with min="3", "abc" passes and "ab" fails.
                if(len < min){
                    this.minErrorMessage = StringUtils.isBlank(this.minErrorMessage) ? context.getResources().getString(R.string.def_length_short_error,this.minLength) : this.minErrorMessage;
                    showError(context,this.minErrorMessage);
                    result = false;
                    return result;
                }
            } catch (Exception ex){
                Log.e("LengthValidation", this.minLength + " is not a integer");
            }
        }
        
        if(StringUtils.isNotEmpty(this.maxLength)){
            try{
                int max = Integer.valueOf(this.maxLength);
                // The maximum is inclusive, and this check does not return early because it is the
                // last one.
                if(len > max){
                    this.maxErrorMessage = StringUtils.isBlank(this.maxErrorMessage) ? context.getResources().getString(R.string.def_length_long_error,this.maxLength) : this.maxErrorMessage;
                    showError(context,this.maxErrorMessage);
                    result = false;
                }
            } catch (Exception ex){
                Log.e("LengthValidation", this.maxLength + " is not a integer");
            }
        }
        
        return result;
    }
    
    private void showError(Context context,String text){
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
