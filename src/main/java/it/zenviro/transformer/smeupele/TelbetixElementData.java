package it.zenviro.transformer.smeupele;

import java.io.Serializable;

/**
 * The single-element reply of a semaphore or gauge: a value with its range and thresholds,
 * numbers in Italian format.
 */
public class TelbetixElementData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Element element = new Element();

	public Element getElement() {
		return element;
	}

	/**
	 * The element: value, minimum, maximum, the two thresholds and the inversion flag.
	 */
	public static class Element implements Serializable {

		private static final long serialVersionUID = 1L;

		private String value;
		private String min;
		private String max;
		private String threshold1;
		private String threshold2;
		private String inv;

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getMin() {
			return min;
		}

		public void setMin(String min) {
			this.min = min;
		}

		public String getMax() {
			return max;
		}

		public void setMax(String max) {
			this.max = max;
		}

		public String getThreshold1() {
			return threshold1;
		}

		public void setThreshold1(String threshold1) {
			this.threshold1 = threshold1;
		}

		public String getThreshold2() {
			return threshold2;
		}

		public void setThreshold2(String threshold2) {
			this.threshold2 = threshold2;
		}

		public String getInv() {
			return inv;
		}

		public void setInv(String inv) {
			this.inv = inv;
		}

	}

}
