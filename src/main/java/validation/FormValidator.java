/*
 * Holds the checks configured for one form field and runs them on each value in a fixed order. The
 * setters switch a check on and store its message or build its sub-validator. validate then
 * applies presence, format, email, confirmation, numeric, length, inclusion, exclusion and
 * acceptance in that order, and stops at the first failure, so at most one toast appears per call.
 * The Context given to the constructor supplies the default messages and is used for every toast.
 */
package validation;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.brinelin.msm.ui.FormField;
import cn.fingersoft.imag.czyyhbs.R;

import xml.XmlElement;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

import util.StringUtils;

/**
 * 表单校验
 */
public class FormValidator {
    
    private boolean presenceEnabled;
    
    private boolean formatEnabled;
    
    private boolean emailEnabled;
    
    private boolean confirmationEnabled;
    
    private boolean numberEnabled;
    
    private boolean lengthEnabled;

    private boolean inclusionEnabled;
    
    private boolean exclusionEnabled;
    
    private boolean acceptanceEnabled;
    
    private String presenceError;
    
    private String formatError;
    
    private String emailError;
    
    private String matchError;
    
    private String pattern;
    
    private FormField confirmationField;
    
    private NumericValidator numericValidator;
    
    private LengthValidator lengthValidator;
    
    private InclusionValidator inclusionValidator;
    
    private ExclusionValidator exclusionValidator;
    
    private String acceptanceMessage;
    
    /**
     * This fixed text counts as no value in checkPresence, so a field still showing it fails the
     * presence check.
     */
    private String placeholder ="上传附件...";
    
    private Context context;
    
    public FormValidator(Context context){
        this.context = context;
        
        presenceError = context.getResources().getString(R.string.def_presence_error);
        formatError = context.getResources().getString(R.string.def_format_error);
        emailError = context.getResources().getString(R.string.def_email_error);
        matchError = context.getResources().getString(R.string.def_match_error);
    }
    
    /**
     * Leaves context and the default messages unset, so setAcceptance with a blank message and any
     * check that shows a toast need the Context constructor.
     */
    public FormValidator(){
        
    }
    
    /**
     * Each later check runs only while result is still true. For example, a blank value with
     * presence and length enabled fails at presence, and the length check never runs. Disabled
     * checks leave result unchanged.
     */
    public boolean validate(String text){
        boolean result = true; 
        if (presenceEnabled) result = checkPresence(text);
        if (formatEnabled && result) result = checkFormat(text);
        if (emailEnabled && result) result = checkEmail(text);
        if (confirmationEnabled && result) result = checkConfirmation(text);
        if (numberEnabled && result) result = checkNumeric(text);
        if (lengthEnabled && result) result = checkLength(text);
        if (inclusionEnabled && result) result = checkInclusion(text);
        if (exclusionEnabled && result) result = checkExclusion(text);
        if (acceptanceEnabled && result) result = checkAcceptance(text);
        return result;
    }
    
    public void setPresence(String errorMessage){
        presenceEnabled = true;
        
        if(StringUtils.isNotBlank(errorMessage)){
            presenceError = errorMessage;
        }
    }
    
    public void setFormat(String pattern,String errorMessage){
        formatEnabled = true;
        
        // An empty pattern keeps the earlier one, which starts as null, and checkFormat skips the
        // regex test while no pattern is set.
        if (StringUtils.isNotEmpty(pattern)){
            this.pattern = pattern;
        }
        
        if (StringUtils.isNotBlank(errorMessage)){
            formatError = errorMessage;
        }
    }
    
    public void setEmail(String errorMessage){
        emailEnabled = true;
        
        if(StringUtils.isNotBlank(errorMessage)){
            emailError = errorMessage;
        }
    }
    
    public void setConfirmation(String errorMessage,FormField confirmationField){
        confirmationEnabled = true;
        
        if (StringUtils.isNotBlank(errorMessage)){
            matchError = errorMessage;
        }
        
        // Each call replaces the field, so when several fields are passed in turn, the last one is
        // compared against.
        this.confirmationField = confirmationField;
    }
    
    public void setNumeric(XmlElement element){
        numberEnabled = true;
        
        this.numericValidator = new NumericValidator(element);
    }
    
    public void setLength(XmlElement element){
        lengthEnabled = true;
        
        this.lengthValidator = new LengthValidator(element);
    }

    
    public void setInclusion(XmlElement element){
        inclusionEnabled = true;
        
        this.inclusionValidator = new InclusionValidator(element);
    }
    
    public void setExclusion(XmlElement element){
        exclusionEnabled = true;
        
        this.exclusionValidator = new ExclusionValidator(element);
    }
    
    public void setAcceptance(String errorMessage){
        acceptanceEnabled = true;
        
        if (StringUtils.isBlank(errorMessage)){
            // The default text is read from resources here, at setup time, so this needs the
            // context.
            this.acceptanceMessage = context.getResources().getString(R.string.def_acceptance_error);
        } else {
            this.acceptanceMessage = errorMessage;
        }
    }
    
    /**
     *  must not be blank
     */
    private boolean checkPresence(String text) {
        boolean result = true;
        
        boolean hasValue = StringUtils.isNotBlank(text);
        // The placeholder test comes before the blank test, and both failures show the same
        // presence message.
        if (placeholder.equals(text)){
            Toast.makeText(context, presenceError, Toast.LENGTH_SHORT).show();
            result = false;
        } else {
            if(!hasValue) {
                Toast.makeText(context, presenceError, Toast.LENGTH_SHORT).show();
                result = false;
            }
        }
        return result;
    }
    
    /**
     *  regex check
     */
    private boolean checkFormat(String text){
        boolean result = true;
        
        // Empty text or no pattern passes. The pattern is compiled on every call, and matches()
        // must cover the whole text. A regex that fails to compile is only logged and the value
        // passes. DOTALL lets "." match line breaks.
        if (StringUtils.isNotEmpty(text) && StringUtils.isNotEmpty(pattern)){
            try{
                Pattern pattern = Pattern.compile(this.pattern,Pattern.DOTALL);
                Matcher matcher = pattern.matcher(text);
                
                if (!matcher.matches()){
                    Toast.makeText(context, formatError, Toast.LENGTH_SHORT).show();
                    result = false;
                }
            }catch (Exception e) {
                Log.w("Input", "Regex is not correct!");
            }
        }
        
        return result;
    }
    
    /**
     * 邮箱格式校验，空值视为通过
     */
    private boolean checkEmail(String text){
        // Starts false and becomes true for empty text or a matching address, so an empty value
        // passes.
        boolean result = false;
        
        String regex = "^(\\w+((-\\w+)|(\\.\\w+))*)\\w+((-\\w+)|(\\.\\w+))*@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$";
        if (StringUtils.isNotEmpty(text) && !Pattern.compile(regex,Pattern.DOTALL).matcher(text).matches()){
            Toast.makeText(context, this.emailError, Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    } 
    
    /**
     *  两个输入框值相同
     */
    private boolean checkConfirmation(String text){
        boolean result = true;
        
        // With no linked field, or a field that yields no name-value pair, the check passes.
        if(confirmationField != null){
            NameValuePair nvp = confirmationField.getNameValuePair();
            
            if(nvp != null) {
                String confirmationValue = nvp.getValue();
                
                // When both values are empty the check passes with no toast. When only one is
                // empty the equals test fails. For example, text "" with a confirmation of "abc"
                // reaches the else-if branch, where "abc".equals("") is false, so a toast is
                // shown.
                if(!(StringUtils.isEmpty(text) && StringUtils.isEmpty(confirmationValue))){
                    if(StringUtils.isNotEmpty(text)){
                        result = text.equals(confirmationValue);
                    } else if(StringUtils.isNotEmpty(confirmationValue)){
                        result = confirmationValue.equals(text);
                    }
                    
                    if(!result){
                        Toast.makeText(context, matchError, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * The sub-validator checks below pass when no sub-validator exists. Each matching setter
     * always creates one before turning its flag on.
     */
    private boolean checkNumeric(String text){
        if(this.numericValidator!= null) {
            return this.numericValidator.validate(context,text);
        }
        return true;
    }
    
    private boolean checkLength(String text){
        if(this.lengthValidator != null){
            return this.lengthValidator.validate(context,text);
        }
        return true;
    }
    
    private boolean checkInclusion(String text){
        if(this.inclusionValidator != null){
            return this.inclusionValidator.validate(context,text);
        }
        return true;
    }
    
    private boolean checkExclusion(String text){
        if(this.exclusionValidator != null){
            return this.exclusionValidator.validate(context,text);
        }
        return true;
    }
    
    private boolean checkAcceptance(String text){
        // Only the exact lowercase string "false" fails; null, "FALSE" or any other text passes.
        if("false".equals(text)){
            Toast.makeText(context, this.acceptanceMessage, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
