package cn.aldedor.ui.panel;

/**
 * Value holder. Only the colour string can change after construction.
 */
public class PanelItem {

	private String colour;
	private String unit;
	private String label;
	private float amount;

	public PanelItem(float amount, String label, String unit, String colour) {

		this.amount = amount;
		this.label = label;
		this.unit = unit;
		this.colour = colour;
	}

	public String getColour() {
		return this.colour;
	}

	public String getUnit() {
		return this.unit;
	}

	public String getLabel() {
		return this.label;
	}

	public float getAmount() {
		return this.amount;
	}

	public void setColour(String colour) {
		this.colour = colour;
	}

}
