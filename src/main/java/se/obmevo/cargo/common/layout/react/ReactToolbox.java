/*
 * Builds a new React layout model from a type name, giving null for names it does not know. The
 * three button names share one class and differ only in the ButtonType they set, and gridCell and
 * gridData give the same model. Each model built gets CSS styling turned on and a layout name
 * defaulted from its type.
 */
package se.obmevo.cargo.common.layout.react;

import se.obmevo.cargo.common.layout.ILayoutModel;

public class ReactToolbox {

    public static ILayoutModel createLayoutModel(final String strType) {
        ILayoutModel mod = null;

        // Switching on a null string throws NullPointerException, so strType must not be null.
        switch(strType) {
        case "button":
            mod = new LReactButtonModel();
            ((LReactButtonModel) mod).setType(LReactButtonModel.ButtonType.ACTION);
            break;
        case "gridCell":
        case "gridData":
            mod = new LReactGridCellModel(-1, -1);
            break;
        case "grid":
            mod = new LReactGridModel(2, 2);
            break;
        case "text":
            mod = new LReactTextFieldModel();
            break;
        case "image":
            mod = new LReactImageModel();
            break;
        case "label":
            mod = new LReactLabelModel();
            break;
        case "textArea":
            mod = new LReactTextAreaModel();
            break;
        case "date":
            mod = new LReactDateFieldModel();
            break;
        case "checkbox":
            mod = new LReactCheckboxModel();
            break;
        case "select":
            mod = new LReactSelectModel();
            break;
        case "sendButton":
            mod = new LReactButtonModel();
            ((LReactButtonModel) mod).setType(LReactButtonModel.ButtonType.SUBMIT);
            break;
        case "gotoPageButton":
            mod = new LReactButtonModel();
            ((LReactButtonModel) mod).setType(LReactButtonModel.ButtonType.GOTO_PAGE);
            break;
        case "radio":
            mod = new LReactRadioModel();
            break;
        case "upload":
            mod = new LReactUploadModel();
            break;
        case "carousel":
            mod = new LReactCarouselModel();
            break;
        case "forEachJob":
            mod = new LReactForEachJobModel();
            break;
        case "forEachJobCell":
            mod = new LReactForEachJobCellModel(-1, -1);
            break;
        }

        // Unknown names leave mod null and skip this setup.
        if(mod != null) {
            mod.setCSSStylingEnabled(true);
            // A fresh model with no layout name takes getType, so upload becomes "upload"; for the
            // other models the name is whatever their getType returns, which need not be the key
            // matched above.
            if(mod.getLayoutName() == null || mod.getLayoutName().length() == 0) {
                mod.setLayoutName(mod.getType());
            }
        }

        return mod;
    }
}
