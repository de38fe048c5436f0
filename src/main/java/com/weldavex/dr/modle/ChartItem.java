/*
 * Base for chart list rows: a type code used for view recycling plus a view binder.
 */
package com.weldavex.dr.modle;

import android.content.Context;
import android.view.View;

public abstract class ChartItem {

	public abstract int getItemType();

	public abstract View getView(int position, View convertView, Context c);
}
