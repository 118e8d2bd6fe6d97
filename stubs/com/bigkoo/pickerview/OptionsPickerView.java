// Stand-in for Android-PickerView 2.x's OptionsPickerView (com.bigkoo.pickerview): up to three
// wheels of options in a dialog; with linkage the second wheel shows the list for the first wheel's
// option and the third the list for the first two. OK reports the three indexes.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final WheelDialog wheels;
    private final boolean[] cyclic = new boolean[3];
    private ArrayList<String> items1;
    private ArrayList<ArrayList<String>> items2;
    private ArrayList<ArrayList<ArrayList<String>>> items3;
    private boolean linkage;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        wheels = new WheelDialog(context, 3, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onOptionsSelect(wheel(0).getValue(), wheel(1).getValue(), wheel(2).getValue());
                }
            }
        });
        wheel(0).setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecond(0);
            }
        });
        wheel(1).setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillThird(0);
            }
        });
    }

    private NumberPicker wheel(int i) {
        return wheels.wheels[i];
    }

    public void setPicker(ArrayList<String> options1Items) {
        setPicker(options1Items, null, null, false);
    }

    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items,
                          ArrayList<ArrayList<ArrayList<String>>> options3Items, boolean linkage) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        this.linkage = linkage;
        WheelDialog.fill(wheel(0), items1, 0, cyclic[0]);
        fillSecond(0);
    }

    private int parent(int wheel) {
        return linkage ? wheel(wheel).getValue() : 0;
    }

    private void fillSecond(int value) {
        int p = parent(0);
        WheelDialog.fill(wheel(1), items2 == null || p >= items2.size() ? null : items2.get(p), value, cyclic[1]);
        fillThird(0);
    }

    private void fillThird(int value) {
        int p = parent(0);
        int q = parent(1);
        WheelDialog.fill(wheel(2), items3 == null || p >= items3.size() || q >= items3.get(p).size()
                ? null : items3.get(p).get(q), value, cyclic[2]);
    }

    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        cyclic[0] = cyclic1;
        cyclic[1] = cyclic2;
        cyclic[2] = cyclic3;
        for (int i = 0; i < 3; i++) {
            wheel(i).setWrapSelectorWheel(cyclic[i]);
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Opens an AlertDialog here, unlike the library, which shows its wheels in a panel added to
     * the bottom of the activity's window.
     */
    public void show() {
        wheels.dialog.show();
    }
}
