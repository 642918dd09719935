/*
 * Supplies the view type for a position, builds new row views, and rebinds recycled ones.
 */
package com.jallara.recovery.android.views.guide;

import android.view.LayoutInflater;
import android.view.View;

public interface UtilListViewCreatorTypeInterface<E> {
    
    public int getItemViewType(int position);

	public View createView(LayoutInflater inflater, int position, E entity);

	public View updateView(View view, int position, E entity);
}
