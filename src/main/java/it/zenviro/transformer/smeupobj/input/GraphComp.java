package it.zenviro.transformer.smeupobj.input;

/**
 * The graphical component of a field. Its code ({@link #getXmlAttributeValue()}, e.g. "Cmb") names it in the
 * setup (FLD Type, Fld Cmp) and prefixes its Ext attributes (e.g. "CmbSep").
 */
public enum GraphComp {

	/** autocomplete */
	ACP,
	/** multiple autocomplete */
	AML,
	/** sort input */
	ASD,
	/** barcode */
	BCD,
	/** boolean button */
	BLB,
	/** select-many buttons */
	BTM,
	/** select-one buttons */
	BTO,
	/** date */
	CAL,
	/** configurator of many values */
	CFM,
	/** chips */
	CHI,
	/** checkbox */
	CHK,
	/** checkbox list */
	CHL,
	/** color picker */
	CLP,
	/** combo */
	CMB,
	/** editor */
	EDT,
	/** file reader */
	FRE,
	/** file upload */
	FUP,
	/** graph */
	GRA,
	/** image */
	IMG,
	/** number */
	INR,
	/** text */
	ITX,
	/** keyboard */
	KEY,
	/** select-many menu */
	LST,
	/** memo */
	MEM,
	/** multiple values */
	MLV,
	/** picklist */
	PCK,
	/** progress bar */
	PGB,
	/** password */
	PWD,
	/** radio buttons */
	RAD,
	/** range */
	RNG,
	/** rating */
	RTG,
	/** signature */
	SIG,
	/** slider */
	SLD,
	/** spinner */
	SPN,
	/** switch */
	SWT,
	/** time */
	TIM,
	/** time picker */
	TPK;

	/**
	 * @return the code, e.g. "Cmb"
	 */
	public String getXmlAttributeValue() {
		return name().charAt(0) + name().substring(1).toLowerCase();
	}

	/**
	 * @return the component of a code in any case ("CMB", "Cmb", " cmb"), null when there is none
	 */
	public static GraphComp fromString(String code) {
		if (code == null) {
			return null;
		}
		for (GraphComp g : values()) {
			if (g.name().equalsIgnoreCase(code.trim())) {
				return g;
			}
		}
		return null;
	}
}
