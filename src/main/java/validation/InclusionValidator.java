/*
 * Accepts a value only when it equals one entry of the comma-separated "within" list, with the
 * case rule taken from "caseSensitive". Parsing happens once in the constructor. validate returns
 * at the first matching entry and shows a toast only after no entry matches. Empty text always
 * passes.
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
 * 校验是否是已知集合中
 */
public class InclusionValidator {
    
    private List<String> values;
    
    private String errorMessage;
    
    private boolean caseSensitive = true;
    
    public InclusionValidator(XmlElement element){
        String within = element.getAttribute("within");
        // A blank "within" leaves values null, and then every value is accepted.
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
        if("false".equalsIgnoreCase(element.getAttribute("caseSensitive"))){
            caseSensitive = false;
        }
        
        this.errorMessage = element.getAttribute("errorMessage");
    }
    
    public boolean validate(Context context, String text){
        boolean result = true;
        
        if(StringUtils.isEmpty(text)) {
            return true;
        }
        
        if(values != null){
            for(String value : values){
                if(caseSensitive){
                    if(value.equals(text)){
                        // result is still true here, so the first match ends the search with
                        // success.
                        return result;
                    }
                } else {
                    if(value.equalsIgnoreCase(text)){
                        return result;
                    }
                    
                }
            }
            
            // Reaching this line means the loop finished without any entry matching.
            result = false;
            // The resource default replaces a blank message and is kept in the field for later
            // calls.
            errorMessage = StringUtils.isBlank(errorMessage) ? context.getResources().getString(R.string.def_inclusion_error) : errorMessage;
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        }
        return result;
    }
}
