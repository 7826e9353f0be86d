/*
 * Text input field with no behaviour beyond its base class.
 */
package cn.brinelin.msm.ui;

public class DefaultField extends TextInputField {
}
