/*
 * Checks that a value is a plain decimal number and, when configured, an integer, equal to "is",
 * at least "min" and at most "max". The steps run in that order, and the first failure shows one
 * toast and returns false. Values and limits are compared as BigDecimal, so "4.50" and "4.5" are
 * equal. Empty text always passes.
 */
package validation;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.fingersoft.imag.czyyhbs.R;

import xml.XmlElement;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.StringUtils;

/**
 * 提供数字的合法性
 */
public class NumericValidator {
    
    private String exactValue;
    
    private String minValue;
    
    private String maxValue;
    
    /**
     * Set only when "onlyInt" is "true" in any letter case; otherwise decimals are allowed.
     */
    private boolean integerOnly;
    
    private String errorMessage;
    
    private String intErrorMessage;
    
    private String exactErrorMessage;
    
    private String minErrorMessage;
    
    private String maxErrorMessage;
    
    public NumericValidator(XmlElement element){
        this.exactValue = element.getAttribute("is");
        
        this.minValue = element.getAttribute("min");
        this.maxValue = element.getAttribute("max");
        
        if ("true".equalsIgnoreCase(element.getAttribute("onlyInt"))){
            this.integerOnly = true;
        }
        
        this.errorMessage = element.getAttribute("errorMessage");
        
        this.intErrorMessage = element.getAttribute("intErrorMessage");
        
        this.exactErrorMessage = element.getAttribute("isErrorMessage");
        this.minErrorMessage = element.getAttribute("lowErrorMessage");
        this.maxErrorMessage = element.getAttribute("highErrorMessage");
    }
    
    public boolean validate(Context context, String text){
        boolean result = true;
        
        if(StringUtils.isEmpty(text)) {
            return true;
        }
        
        // Accepts an optional sign, digits, an optional dot and trailing digits: "-12", "+3.",
        // "4.50" match; ".5" and "1e3" do not.
        Pattern pattern = Pattern.compile("[\\+-]?\\d+\\.?\\d*",Pattern.DOTALL);
        Matcher matcher = pattern.matcher(text);
        if(!matcher.matches()){
            errorMessage = StringUtils.isBlank(errorMessage) ? context.getResources().getString(R.string.def_numeric_error) : errorMessage;
            showError(context,errorMessage);
            result = false;
        } else {
            if(integerOnly) {
                try{
                    // Integer.valueOf accepts "-12" and "+3". It rejects "12." and "4.0" even
                    // though they passed the pattern. It also rejects integral values beyond int
                    // range, such as "3000000000", so all of these fail the integer check.
                    Integer.valueOf(text);
                }catch(Exception ex){
                    intErrorMessage = StringUtils.isBlank(intErrorMessage) ? context.getResources().getString(R.string.def_numeric_int_error) : intErrorMessage;
                    showError(context,intErrorMessage);
                    return false;
                }
            }
            
            // Text that passed the pattern is valid BigDecimal input, so "+3." becomes 3 here.
            BigDecimal decimal = new BigDecimal(text);
            
            // A limit that does not itself match the number pattern is skipped without any log.
            // The catch only logs if parsing a matching limit still fails.
            if(StringUtils.isNotBlank(this.exactValue) && pattern.matcher(exactValue).matches()){
                try{
                    BigDecimal exactDecimal = new BigDecimal(exactValue);
                    // compareTo ignores scale, so with is="5", the values "5.0" and "5" both pass.
                    if(decimal.compareTo(exactDecimal) != 0){
                        exactErrorMessage = StringUtils.isBlank(exactErrorMessage) ? context.getResources().getString(R.string.def_numeric_is_error,exactValue) : exactErrorMessage;
                        showError(context,exactErrorMessage);
                        return false;
                    }
                } catch(Exception ex){
                    Log.e("NumericValidation", exactValue + " is not a numeric");
                }
            }
            
            if(StringUtils.isNotBlank(this.minValue) && pattern.matcher(minValue).matches()){
                try{
                    BigDecimal minDecimal = new BigDecimal(minValue);
                    // The minimum is inclusive: compareTo gives -1 only when the value is strictly
                    // smaller, so with min="10", "10.00" passes and "9.99" fails.
                    if(decimal.compareTo(minDecimal) == -1){
                        minErrorMessage = StringUtils.isBlank(minErrorMessage) ? context.getResources().getString(R.string.def_numeric_low_error,minValue) : minErrorMessage;
                        showError(context,minErrorMessage);
                        return false;
                    }
                } catch(Exception ex){
                    Log.e("NumericValidation", minValue + " is not a numeric");
                }
            }
            
            if(StringUtils.isNotBlank(this.maxValue) && pattern.matcher(maxValue).matches()){
                try{
                    BigDecimal maxDecimal = new BigDecimal(maxValue);
                    // The maximum is inclusive in the same way. As the last check, it sets result
                    // instead of returning.
                    if(decimal.compareTo(maxDecimal) == 1){
                        maxErrorMessage = StringUtils.isBlank(maxErrorMessage) ? context.getResources().getString(R.string.def_numeric_high_error,maxValue) : maxErrorMessage;
                        showError(context,maxErrorMessage);
                        result = false;
                    }
                } catch(Exception ex){
                    Log.e("NumericValidation", maxValue + " is not a numeric");
                }
            }
        }
        
        return result;
    }
    
    private void showError(Context context,String text){
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
