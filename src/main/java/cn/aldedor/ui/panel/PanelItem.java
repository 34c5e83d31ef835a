/*
 * Carries one panel entry: a float amount plus color, level name and boundary strings, all set by
 * the constructor and read back through getters.
 */
package cn.aldedor.ui.panel;

/**
 * Value holder. Only the boundary string can change after construction.
 */
public class PanelItem {

	private String boundary;
	private String levelName;
	private String color;
	private float amount;

	/**
	 * Arguments come in reverse of the field order: amount first, boundary last.
	 */
	public PanelItem(float amount, String color, String levelName, String boundary) {

		this.amount = amount;
		this.color = color;
		this.levelName = levelName;
		this.boundary = boundary;
	}

	public String getBoundary() {
		return this.boundary;
	}

	public String getLevelName() {
		return this.levelName;
	}

	public String getColor() {
		return this.color;
	}

	public float getAmount() {
		return this.amount;
	}

	public void setBoundary(String boundary) {
		this.boundary = boundary;
	}

}
