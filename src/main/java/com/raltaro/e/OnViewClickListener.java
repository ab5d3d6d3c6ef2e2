/*
 * Callback through which a click hands over the clicked View.
 */
package com.raltaro.e;

import android.view.View;

public interface OnViewClickListener {
	public void onClick(View view);
}
