/*
 * ColorBinder whose apply runs one of five behaviours chosen by kind, with owner and target
 * holding whatever that behaviour needs. Kinds 0, 1 and the default restyle views for a focus
 * flag, kind 2 builds a settings section row for a resource id, and kind 3 checks an entered PIN
 * against the stored hash with a lockout. Kind 3 returns an error message or null, kind 2 returns
 * a MenuItem, and the rest return HttpClient.UNIT.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public final class MultiResultAction implements ColorBinder {

    public final int kind;

    /**
     * Usually the MainActivity; for the default kind it holds the GradientDrawable instead.
     */
    public final Object owner;

    public final Object target;

    public MultiResultAction(MainActivity mainActivity, Loadable loadable) {
        this.kind = 3;
        this.owner = mainActivity;
        this.target = loadable;
    }

    @Override // unnamed.ColorBinder
    public final Object apply(Object obj) {
        String message = null;
        switch (this.kind) {
            case 0: {
                // Each MenuItem holds a PageIndicatorDrawable, its label and whether that entry is
                // selected; all of them are restyled with the one focus flag.
                ArrayList list = (ArrayList) this.target;
                MainActivity activity = (MainActivity) this.owner;
                boolean focused = (Boolean) obj;
                int size = list.size();
                int i = 0;
                while (i < size) {
                    Object item = list.get(i);
                    i++;
                    MenuItem entry = (MenuItem) item;
                    PageIndicatorDrawable drawable = (PageIndicatorDrawable) entry.first;
                    TextView label = (TextView) entry.second;
                    boolean selected = (Boolean) entry.third;
                    // On the focused row, which is highlighted in the accent colour, the pictures
                    // take the focused text colour.
                    drawable.color = focused ? activity.getSelectedFocusedTextColor() : activity.accentColor;
                    drawable.selected = selected;
                    drawable.focused = focused;
                    drawable.invalidateSelf();
                    // Selected labels use the selected colours, split by focus; all other labels
                    // use the plain text colour for the focus state.
                    label.setTextColor(selected ? focused ? activity.getSelectedFocusedTextColor() : activity.getSelectedTextColor()
                            : activity.getTextColor(focused));
                    label.setTypeface(Typeface.create(selected ? "sans-serif-medium" : "sans-serif", Typeface.NORMAL));
                }
                return HttpClient.UNIT;
            }
            case 1:
                ((ImageView) this.target).setColorFilter(((MainActivity) this.owner).getTextColor(((Boolean) obj).booleanValue()));
                return HttpClient.UNIT;
            case 2: {
                Iterable iterable = (List) this.target;
                Context context = (MainActivity) this.owner;
                int sectionId = (Integer) obj;
                for (MenuItem entry : (Iterable<MenuItem>) iterable) {
                    // Returns for the first entry whose resource id matches; with no match the
                    // loop ends and NoSuchElementException is thrown.
                    if (((Number) entry.first).intValue() == sectionId) {
                        int titleRes = ((Number) entry.first).intValue();
                        String key = (String) entry.second;
                        List children = (List) entry.third;
                        Integer id = titleRes;
                        String title = context.getString(titleRes);
                        MenuItem row = MainActivity.buildMenuRow(title, "\u203a", new SubmenuAction(context, children, 6));
                        Integer icon = (Integer) MainActivity.sectionIcons.get(titleRes);
                        Number helpRes = (Integer) MainActivity.sectionHelp.get(titleRes);
                        String help = helpRes != null ? context.getString(helpRes.intValue()) : message;
                        Integer badge = (Integer) MainActivity.sectionBadges.get(titleRes);
                        // Icon, help text and badge come from MainActivity's per-section maps
                        // keyed by the title resource; missing keys leave them null.
                        RowSpec spec = new RowSpec(icon, key, null, null, help, badge, null, false, 4044);
                        return new MenuItem(id, row, spec);
                    }
                }
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            case 3: {
                MainActivity activity = (MainActivity) this.owner;
                Loadable onUnlocked = (Loadable) this.target;
                String pin = (String) obj;
                long now = SystemClock.elapsedRealtime();
                long lockoutUntil = activity.lockoutUntil;
                ArrayList backStack = activity.settingsBackStack;
                // While locked out the PIN is not checked at all; the wait is whole seconds plus
                // one, so 12,500 ms left reports 13 seconds.
                if (now < lockoutUntil) {
                    message = activity.getString(R.string.too_many_tries,
                            Long.valueOf((lockoutUntil - now) / 1000L + 1L));
                } else {
                    String stored = activity.getPrefs().getString("lock_pin", null);
                    // The part of the stored value before ':' is passed to
                    // DeviceUtils.buildHashedKey, and the result must equal the whole stored string.
                    if (!DeviceUtils.buildHashedKey(pin, StringUtils.substringBefore(stored, ':')).equals(stored)) {
                        // Five wrong tries lock PIN entry for 30 seconds.
                        if (++activity.failedPinAttempts < 5) {
                            message = activity.getString(R.string.wrong_pin);
                        } else {
                            activity.failedPinAttempts = 0;
                            activity.lockoutUntil = now + 30000L;
                            message = activity.getString(R.string.too_many_tries, Integer.valueOf(30));
                        }
                    } else {
                        // A correct PIN resets the failure count and keeps the lock open for
                        // 300,000 ms, that is five minutes.
                        activity.failedPinAttempts = 0;
                        activity.unlockedUntil = now + 300000L;
                        // The back stack is copied before hideSettings and, if the settings panel is
                        // visible again after the callback, put back at index 0 ahead of any
                        // entries the callback added.
                        List saved = ListUtils.toList(backStack);
                        ActivityUtils.hideSettings(activity);
                        onUnlocked.execute();
                        if (activity.getSettingsPanel().getVisibility() == View.VISIBLE) {
                            backStack.addAll(0, saved);
                        }
                    }
                }
                return message;
            }
            default: {
                View view = (LinearLayout) this.target;
                GradientDrawable drawable = (GradientDrawable) this.owner;
                // Only a focus loss sets the background; a focus gain leaves it unchanged.
                if (!(Boolean) obj) {
                    view.setBackground(drawable);
                }
                return HttpClient.UNIT;
            }
        }
    }

    /**
     * The first argument becomes target and the second owner, the reverse of the order in the
     * other constructor.
     */
    public MultiResultAction(Object target, Object owner, int kind) {
        this.kind = kind;
        this.target = target;
        this.owner = owner;
    }
}
