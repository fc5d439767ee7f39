// Stand-in for the wheel picker library's numeric adapter, under the name that the dialogs
// import: items run from min to max, index 0 being min.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter {
	private final int min;
	private final int max;

	public NumericWheelAdapter(Context context, int min, int max) {
		this.min = min;
		this.max = max;
	}

	public int getItemsCount() {
		return max - min + 1;
	}

	/**
	 * An index outside 0 to getItemsCount() - 1 still gives a number here, unlike the library's
	 * adapter, which returns null.
	 */
	public String getItemText(int index) {
		return String.valueOf(min + index);
	}
}
