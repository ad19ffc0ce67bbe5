/*
 * Models a list of buttons whose layout and look come from attributes of the inherited component.
 * The getters read attributes such as Columns, Horiz, FillSpace, ShowText, ShowIcon and IconType,
 * and turn absent or empty values into defaults. getFillWidth combines isVertical and isFill with
 * the button count to give each button's percentage width.
 */
package it.zenviro.comp.button;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.ComponentType;
import it.zenviro.setup.SetupKey;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ButtonList extends BasicTelbetixUIComponent {

	private static final long serialVersionUID = 1L;
	
	private static final String ICO = "Ico";
	private static final String IMG = "Img";
	
	/**
	 * Buttons stay in insertion order; setButtons stores the caller's list itself, so later
	 * addButton calls append to that list.
	 */
	private List<Button> buttons = new LinkedList<>();

	public void addButton(Button button){
		this.getButtons().add(button);
	}
	public List<Button> getButtons() {
		return buttons;
	}
	
	public boolean getHasColumns(){
		if (this.existsAndNotEmptyAttribute("Columns")){
			return true;
		}
		return false;
	}
	public int getColumns(){
		if (this.existsAndNotEmptyAttribute("Columns")){
			// A non-numeric Columns value makes Integer.parseInt throw NumberFormatException.
			return Integer.parseInt(this.getResolvedAttributeValue("Columns"));
		}
		return 0;
	}
	
	@Override
	public ComponentType getComponentType() {
		return ComponentType.BTN;
	}

	public void setButtons(List<Button> buttons) {
		this.buttons = buttons;
	}
	
	public int getFillWidth() {
		int ris = 0;
		
		boolean vertical = isVertical();
		
		if (!vertical && isFill()) {
			if (buttons.size() > 0) {
				// Integer division runs before Math.round, so 3 buttons give 100/3 = 33 and 7 give
				// 14. The size check above avoids dividing by zero on an empty list.
				ris = Math.round(100 / buttons.size());
			}
		}

		return ris;
	}
	
	public boolean isFlat() {
		return "Yes".equalsIgnoreCase(getAttributeValue("Flat"));
	}
	
	public boolean isShowText() {
		// An absent or empty ShowText shows the text; otherwise only a value of yes, ignoring
		// case, does.
		return !this.existsAndNotEmptyAttribute("ShowText") || this.getResolvedAttributeValue("ShowText").equalsIgnoreCase("yes");
	}
	
	public boolean isFill(){
		return this.existsAndNotEmptyAttribute("FillSpace") && this.getResolvedAttributeValue("FillSpace").equalsIgnoreCase("yes");
	}
	
	public boolean isImageIcon() {
		return IMG.equalsIgnoreCase(getIconType());
	}
	
	public boolean isVertical() {
		// Vertical is the default: only a Horiz value equal to yes, ignoring case, makes the list
		// horizontal.
		return !existsAndNotEmptyAttribute("Horiz") ||
			(existsAndNotEmptyAttribute("Horiz") && !getResolvedAttributeValue("Horiz").equalsIgnoreCase("yes"));
	}
	
	public boolean isShowIcon() {
		return !this.existsAndNotEmptyAttribute("ShowIcon") || this.getResolvedAttributeValue("ShowIcon").equalsIgnoreCase("yes");
	}
	
	public String getIconType() {
		if (!existsAndNotEmptyAttribute("IconType")) {
			return ICO;
		}
		// Any value other than Img, ignoring case, falls back to Ico.
		return IMG.equalsIgnoreCase(getResolvedAttributeValue("IconType")) ? IMG : ICO;
	}
	
	public Map<String, String> getButtonStyle() {
		return getResolvedAttributes(SetupKey.BTN);
	}
	
}
