/*
 * Rejects a value that equals any entry of a comma-separated list read from the element's "within"
 * attribute, and shows a short toast when it does. The constructor parses the list and the case
 * rule once. Each validate call then compares the entered text against every entry, and empty text
 * always passes.
 */
package validation;

import android.content.Context;
import android.widget.Toast;

import cn.fingersoft.imag.czyyhbs.R;

import xml.XmlElement;

import java.util.ArrayList;
import java.util.List;

import util.StringUtils;

/**
 * 校验不是已知集合中
 */
public class ExclusionValidator {
    
    /**
     * Trimmed entries in attribute order. This stays null when "within" is blank, and then
     * validate accepts every value.
     */
    private List<String> values;
    
    private String errorMessage;
    
    private boolean caseSensitive = true;
    
    public ExclusionValidator(XmlElement element){
        String within = element.getAttribute("within");
        if(StringUtils.isNotBlank(within)){
            String[] valueArr = within.split(",");
            int valueArrLen = valueArr.length;
            if(valueArrLen > 0) {
                values = new ArrayList<String>();
                for(int i=0;i<valueArrLen;i++){
                    String value = valueArr[i].trim();
                    values.add(value);
                }
            }
        }
        
        // Only the word "false", in any letter case, turns off exact matching; a missing or
        // different value keeps it.
        if("false".equalsIgnoreCase(element.getAttribute("caseSensitive"))){
            caseSensitive = false;
        }
        
        this.errorMessage = element.getAttribute("errorMessage");
    }
    
    public boolean validate(Context context ,String text){
        boolean result = true;
        
        if(StringUtils.isEmpty(text)) {
            return true;
        }
        
        if(values != null){
            for(String value : values){
                if(caseSensitive){
                    if(value.equals(text)){
                        result = false;
                        break;
                    }
                } else {
                    if(value.equalsIgnoreCase(text)){
                        result = false;
                        break;
                    }
                }
            }
            if(!result){
                // A blank configured message is replaced by the resource default and stored back,
                // so later failures reuse it without another lookup.
                errorMessage = StringUtils.isBlank(errorMessage) ? context.getResources().getString(R.string.def_exclusion_error) : errorMessage;
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
        
        return result;
    }
}
