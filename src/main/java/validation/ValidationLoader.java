/*
 * Reads one validation element and attaches a FormValidator to every field that the element's
 * "inputName" names in the widget. For each field it applies the "onlyOnSubmit" flag, creates a
 * fresh validator from the application context and registers it as the field's watcher. It then
 * turns each child element into a validator setting, chosen by tag name without regard to letter
 * case. Tags it does not know are ignored, and the order in which checks run is fixed by
 * FormValidator, not by the order of the child elements.
 */
package validation;

import cn.brinelin.msm.ui.FormField;
import cn.brinelin.msm.ui.FormWidget;

import xml.XmlElement;

import java.util.Collection;
import java.util.List;

import util.StringUtils;

/**
 * 构造表单校验
 */
public class ValidationLoader {
    
    /**
     * Kept on the instance and overwritten by each apply call, so it holds only the last element's
     * name.
     */
    private String inputName;
    
    public void apply(XmlElement element,FormWidget widget) {
        this.inputName = element.getAttribute("inputName");
        
        // A blank "inputName" means no field is touched.
        if (StringUtils.isNotBlank(inputName)){
            Collection<FormField> fields = widget.getFieldsByName(inputName);
            
            for (FormField field : fields) {
                if (field != null){
                    //表单提交时检查
                    String onlyOnSubmit = element.getAttribute("onlyOnSubmit");
                    field.applyEnabledFlag(onlyOnSubmit);
                    
                    // Each field gets its own validator, so fields sharing a name do not share
                    // checks or cached messages.
                    FormValidator formValidator = new FormValidator(widget.getActivity().getApplicationContext());
                    field.setWatcher(formValidator);
                    
                    // The children are selected again for every field. A repeated tag calls its
                    // setter again, and the later element overwrites the earlier one's settings.
                    List<XmlElement> modules = element.selectNodes("*");
                    for(XmlElement x : modules){
                        String tagName = x.getTagName();
                        
                        if("presence".equalsIgnoreCase(tagName)) {
                            addPresence(formValidator,x);
                        } else if ("format".equalsIgnoreCase(tagName)){
                            addFormat(formValidator,x);
                        } else if ("email".equalsIgnoreCase(tagName)){
                            addEmail(formValidator,x);
                        } else if ("confirmation".equalsIgnoreCase(tagName)){
                            addConfirmation(formValidator,x,widget);
                        } else if ("number".equalsIgnoreCase(tagName)){
                            addNumber(formValidator,x);
                        } else if ("length".equalsIgnoreCase(tagName)){
                            addLength(formValidator,x);
                        } else if ("inclusion".equalsIgnoreCase(tagName)){
                            addInclusion(formValidator,x);
                        } else if ("exclusion".equalsIgnoreCase(tagName)){
                            addExclusion(formValidator,x);
                        } else if ("acceptance".equalsIgnoreCase(tagName)){
                            addAcceptance(formValidator,x);
                        }
                    }
                }
            }
        }
    }
    
    private void addPresence(FormValidator formValidator,XmlElement x) {
        formValidator.setPresence(readErrorMessage(x));
    }
    
    private void addFormat(FormValidator formValidator,XmlElement x) {
        formValidator.setFormat(x.getAttribute("pattern"),readErrorMessage(x));
    }
    
    private void addEmail(FormValidator formValidator,XmlElement x) {
        formValidator.setEmail(readErrorMessage(x));
    }
    
    private void addConfirmation(FormValidator formValidator,XmlElement x, FormWidget formWidget) {
        String match = x.getAttribute("match");
        // Every non-null field named by "match" is passed to setConfirmation in turn, so the last
        // one is compared against. If "match" is blank or names no field, confirmation stays off.
        if (StringUtils.isNotBlank(match)){
            Collection<FormField> fields = formWidget.getFieldsByName(match);
            for (FormField idx : fields){
                if(idx != null) {
                    formValidator.setConfirmation(readErrorMessage(x), idx);
                }
            }
        }
    }
    
    private void addNumber(FormValidator formValidator,XmlElement x) {
        formValidator.setNumeric(x);
    }
    
    private void addLength(FormValidator formValidator,XmlElement x) {
        formValidator.setLength(x);
    }

    private void addInclusion(FormValidator formValidator,XmlElement x) {
        formValidator.setInclusion(x);
    }
    
    private void addExclusion(FormValidator formValidator,XmlElement x) {
        formValidator.setExclusion(x);
    }
    
    private void addAcceptance(FormValidator formValidator,XmlElement x) {
        formValidator.setAcceptance(readErrorMessage(x));
    }
    
    /**
     * The raw attribute is returned, possibly blank. The setters keep their default messages when
     * it is blank.
     */
    private String readErrorMessage(XmlElement x) {
        String errorMessage = x.getAttribute("errorMessage");
        return errorMessage;
    }
    
}
