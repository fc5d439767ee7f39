// Stand-in for the wheel picker library's WheelView, under the name that the layouts and dialogs
// use: the framework's NumberPicker does the work, its value being the adapter's index.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class WheelView extends NumberPicker {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		String[] items = new String[adapter.getItemsCount()];
		for (int index = 0; index < items.length; index++)
			items[index] = adapter.getItemText(index);
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(items.length - 1);
		setDisplayedValues(items);
	}

	public void setCurrentItem(int index) {
		setValue(index);
	}

	public int getCurrentItem() {
		return getValue();
	}
}
