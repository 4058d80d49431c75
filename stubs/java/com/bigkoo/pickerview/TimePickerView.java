// Stand-in for the picker library's TimePickerView. The app only declares a field of this type.
package com.bigkoo.pickerview;

public class TimePickerView {
}
