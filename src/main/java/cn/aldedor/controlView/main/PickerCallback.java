/*
 * Turns the record popup's choice into a fragment action. Position 0 does nothing, positions 1 and
 * 2 open the record screen for stored items "2" and "7", and any other position is ignored.
 */
package cn.aldedor.controlView.main;

import cn.aldedor.ui.popup.RecordPopup;

class PickerCallback implements RecordPopup.RecordCallback {

    final GrowthFragment fragment;

    PickerCallback(GrowthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(int position) {
        switch (position) {
            case 0:
                break;
            case 1:
                fragment.openDetail("2");
                break;
            case 2:
                fragment.openDetail("7");
                break;
        }
    }

    @Override
    public void onDismissed() {
    }
}
