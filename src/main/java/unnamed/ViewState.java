/*
 * Holds mutable state for one image and label pair, together with its item list, dispatcher and
 * callback. Position starts at 0, loading at false and attempts at 0.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public final class ViewState {
	public final Loadable callback;
	public final List items;
	public final ImageView image;
	public final TextView label;
	public final ActionDispatcher loader;
	public boolean loading;
	public int position;
	public int attempts = 0;

	public ViewState(ImageView imageView, TextView textView, List list, ActionDispatcher actionDispatcher, Loadable loadable) {
		this.image = imageView;
		this.label = textView;
		this.items = list;
		this.loader = actionDispatcher;
		this.callback = loadable;
		this.position = 0;
		this.loading = false;
	}
}
