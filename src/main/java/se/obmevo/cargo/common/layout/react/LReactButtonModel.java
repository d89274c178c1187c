/*
 * Button model with parameters for its kind, label, click action, target page, script, and color
 * and style variants. The getters parse stored strings and fall back to defaults. getType reports
 * the button kind's string value. toJSONImpl always writes the macro-expanded text and then
 * branches on kind: ACTION writes either a script or an action id and target, GOTO_PAGE writes the
 * page, and SUBMIT adds nothing more.
 */
package se.obmevo.cargo.common.layout.react;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import se.obmevo.cargo.AdvancedMacroParser;
import se.obmevo.cargo.common.layout.ALayoutInputModel;
import se.obmevo.cargo.common.layout.ALayoutModel;
import se.obmevo.cargo.common.layout.ALayoutResourceModel;
import se.obmevo.cargo.common.layout.LayoutUtil2;
import se.obmevo.cargo.common.layout.MUIColorVariant;
import se.obmevo.cargo.common.layout.MUIStyleVariant;

public class LReactButtonModel extends ALayoutResourceModel {
	
	private static final long serialVersionUID = 1L;
	
	public static final String 
		PROP_ACTION_ID = "actionID",
		PROP_ACTION_TARGET_TYPE = "actionTargetType",
		PROP_ACTION_TARGET_ID = "actionTargetID",
		PROP_COLOR_VARIANT = "colorVariant",
		PROP_JAVASCRIPT = "javascript",
		PROP_GOTO_PAGE = "gotoPage",
		PROP_TEXT = "text",
		PROP_TYPE = "type",
		PROP_VARIANT = "variant";
	
	@Override
	protected ALayoutModel createCopyInstance() {
		// Returns a blank instance of this class; this method copies no parameters itself.
		return new LReactButtonModel();
	}

	public int getActionID() {
		// An unset value yields -1, but a stored non-numeric string makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(LayoutUtil2.getModelParameter(this, PROP_ACTION_ID, "-1"));
	}
	
	public String getActionTargetID() {
		// Read without a default, unlike most getters in this class.
		return this.getParameter(PROP_ACTION_TARGET_ID);
	}
	
	public ActionTarget getActionTargetType() {
		// Any unmatched stored string falls back to COMPONENT.
		return ActionTarget.parse(this.getParameter(PROP_ACTION_TARGET_TYPE));
	}
	
	public ButtonType getButtonType() {
		// Falls back to ACTION for an unset or unrecognized value.
		return ButtonType.parse(LayoutUtil2.getModelParameter(this, PROP_TYPE, ButtonType.ACTION.getValue()));
	}
	
	@Override
	public MUIColorVariant getColorVariant() {
		MUIColorVariant clr = MUIColorVariant.parse(LayoutUtil2.getModelParameter(this, PROP_COLOR_VARIANT, MUIColorVariant.INHERIT.getValue()));
		// DEFAULT is folded into INHERIT, so this getter never returns DEFAULT; a stored DEFAULT
		// value comes back as INHERIT.
		if (clr == MUIColorVariant.DEFAULT) {
			clr = MUIColorVariant.INHERIT;
		}
		return clr;
	}
	
	public String getGotoPage() {
		return LayoutUtil2.getModelParameter(this, PROP_GOTO_PAGE, "");
	}
	
	public String getJavascript() {
		return LayoutUtil2.getModelParameter(this, PROP_JAVASCRIPT, "");
	}
	
	public static List<String> getPropertyKeys() {
		List<String> lst = new ArrayList<String>(Arrays.asList(new String[]{
			PROP_ACTION_ID,
			PROP_ACTION_TARGET_ID,
			PROP_ACTION_TARGET_TYPE,
			PROP_COLOR_VARIANT,
			PROP_GOTO_PAGE,
			PROP_JAVASCRIPT,
			PROP_TEXT,
			PROP_TYPE,
			PROP_VARIANT
		}));
		// Appends the input model's keys to this class's nine keys, even though the class extends
		// the resource model.
		lst.addAll(ALayoutInputModel.getPropertyKeys());
		return lst;
	}
	
	@Override
	public MUIStyleVariant getStyleVariant() {
		// Lookup order is "styleVariant" first, then the older "variant" key, then CONTAINED when
		// neither is set.
		return MUIStyleVariant.parse(LayoutUtil2.getModelParameter(this, "styleVariant", LayoutUtil2.getModelParameter(this, PROP_VARIANT, MUIStyleVariant.CONTAINED.getValue())));
	}
	
	public String getText() {
		return LayoutUtil2.getModelParameter(this, PROP_TEXT, "");
	}
	
	@Override
	public String getType() {
		return this.getButtonType().getValue();
	}
	
	public void setActionID(int i) {
		// Stored as decimal text, for example 5 becomes "5", which getActionID parses back.
		this.setParameter(PROP_ACTION_ID, i+"");
	}
	
	public void setActionTargetID(String str) {
		this.setParameter(PROP_ACTION_TARGET_ID, str);
	}

	public void setActionTargetType(ActionTarget data) {
		this.setParameter(PROP_ACTION_TARGET_TYPE, data.getValue());
	}
	
	public void setGotoPage(String str) {
		this.setParameter(PROP_GOTO_PAGE, str);
	}

	public void setJavascript(String str) {
		this.setParameter(PROP_JAVASCRIPT, str);
	}
	
	public void setText(String str) {
		this.setParameter(PROP_TEXT, str);
	}
	
	public void setType(ButtonType type) {
		this.setParameter(PROP_TYPE, type.getValue());
	}
	
	@Override
	public void toJSONImpl(JSONObject json, AdvancedMacroParser macroparser) {
		super.toJSONImpl(json, macroparser);
		try {
			// On an IOException from macro expansion, "text" is left out and serialization
			// continues.
			json.put("text", macroparser.parseMacroText(getText()));
		} catch (IOException e) {
		}
		switch (getButtonType()) {
			case ACTION:
				// A non-empty script replaces the action fields entirely, so actionID,
				// actionTargetType and actionTargetID are written only when there is no script.
				if (getJavascript() == null || getJavascript().isEmpty()) {
					json.put("actionID", getActionID());
					json.put("actionTargetType", getActionTargetType().getValue());
					json.put("actionTargetID", getActionTargetID());
				} else {
					try {
						json.put("javascript", macroparser.parseMacroText(getJavascript()));
					} catch (IOException e) {}
				}
				break;
			case GOTO_PAGE:
				// Written as stored, without the macro expansion applied to text and javascript.
				json.put("gotoPage", getGotoPage());
				break;
			// SUBMIT ends up here and gets nothing beyond the text.
			default:
				break;
		}
	}
	
	public enum ActionTarget {
		COMPONENT("component"), DIALOG("dialog"), WINDOW("window");
		
		private ActionTarget(String str) {
			this.mstrValue = str;
		}
		
		private String mstrValue;
		
		public String getValue() {
			return this.mstrValue;
		}
		
		public static ActionTarget parse(String str) {
			for (ActionTarget type : ActionTarget.values()) {
				if (type.getValue().equals(str)) {
					return type;
				}
			}
			// Any string matching no constant, including null, maps to COMPONENT.
			return COMPONENT;
		}
	}
	
	public enum ButtonType {
		/**
		 * Stored strings differ from constant names: ACTION is saved as "button" and SUBMIT as
		 * "sendButton".
		 */
		ACTION("button"), GOTO_PAGE("gotoPageButton"), SUBMIT("sendButton");
		
		private ButtonType(String str) {
			this.mstrValue = str;
		}
		
		private String mstrValue;
		
		public String getValue() {
			return this.mstrValue;
		}
		
		public static ButtonType parse(String str) {
			for (ButtonType type : ButtonType.values()) {
				if (type.getValue().equals(str)) {
					return type;
				}
			}
			// An unmatched or null string defaults to ACTION.
			return ACTION;
		}
	}
}
