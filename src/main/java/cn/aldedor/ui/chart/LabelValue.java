package cn.aldedor.ui.chart;

/**
 * Label text paired with an integer value. setSecondData takes a list of these.
 */
public class LabelValue {

    public LabelValue(String label, int value) {
        this.label = label;
        this.value = value;

    }

    private String label;
    private int value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
