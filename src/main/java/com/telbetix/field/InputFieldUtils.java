/*
 * Decides whether an input field's value needs decoding.
 */
package com.telbetix.field;

import it.zenviro.transformer.smeupobj.input.InputField;

public class InputFieldUtils {

    /**
     * Returns true only when the field matches none of the listed kinds, such as hidden, date,
     * text or checkbox, and a null field throws a NullPointerException.
     */
    public static boolean hasToBeDecoded(InputField field) {
        return !field.isHidden() && !field.isSearch() && !field.isRating() && !field.isNumber() &&
               !field.isProgressBar() && !field.isGraphicImage() && !field.isCheckbox() && !field.isRadio() &&
               !field.isTime() && !field.isSelectBooleanButton() && !field.isRange() && !field.isColor() &&
               !field.isFile() && !field.isFileReader() && !field.isDec() && !field.isPassword() && !field.isOggettoGenerico() &&
               !field.isDate() && !field.isText() && !field.isSpinner() && !field.isDecde() && !field.isMemo();
    }
}
