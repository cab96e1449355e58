/*
 * Runs one of ten small UI or background jobs chosen by kind, each taking its inputs from the four
 * untyped slots first through fourth. Most kinds return at once if the activity is destroyed, so
 * late results from background work are dropped. Kind 6 does a blocking key check and then posts a
 * kind 7 task with the result to mainHandler. Kind 3 downloads and installs an update, then posts
 * an UpdateTask. Each constructor fixes which object lands in which slot, so the casts in run must
 * match the constructor used.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class MainTask implements Runnable {
	/**
	 * Selects the branch in run. The dedicated constructors set 1, 4, 6, 9 or 10, and 10 falls
	 * through to the default branch.
	 */
	public final int kind;
	/**
	 * Slots whose meaning depends on kind. For example, kind 3 expects the activity, the target
	 * File, the release tag String and the PackageInstaller.
	 */
	public final Object first, second, third, fourth;

	public final void run() {
		switch (this.kind) {
			case 0: {
				MainActivity mainActivity = (MainActivity) this.first;
				List list = (List) this.second;
				ArrayList arrayList = (ArrayList) this.third;
				Intent intent = (Intent) this.fourth;
				// Results can arrive after the activity is gone, and touching its views then would
				// act on a dead UI.
				if (mainActivity.isDestroyed()) {
					return;
				}
				// One-time migration of pinned inputs and hidden rows.
				if (!list.isEmpty() && !mainActivity.getPrefs().getBoolean("inputs_moved", false)) {
					// The hidden-row set is used twice: first to exclude labels from pinning, then
					// rewritten into row_hidden below.
					Set<String> set = mainActivity.hiddenRows();
					PackageInfo packageInfo;
					try {
						packageInfo = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
					} catch (PackageManager.NameNotFoundException e) {
						// Turns the checked NameNotFoundException into a throw the compiler does
						// not require run to declare.
						throw sneakyThrow(e);
					}
					// Equal install and update times mean the app has never been updated, so the
					// current pinned set is kept unchanged.
					boolean neverUpdated = packageInfo.firstInstallTime == packageInfo.lastUpdateTime;
					Set<String> set2;
					if (neverUpdated) {
						set2 = mainActivity.pinnedInputs();
					} else {
						// For an updated install, every entry becomes a (label, hidden) pair. The
						// 10 is only a fallback capacity.
						ArrayList arrayList2 = new ArrayList(IterableUtils.collectionSizeOrDefault(list, 10));
						for (Iterator it = list.iterator(); it.hasNext(); ) {
							AppEntry appEntry = (AppEntry) it.next();
							arrayList2.add(new KeyValuePair(appEntry.label, appEntry.hidden));
						}
						Set<String> pinned = mainActivity.pinnedInputs();
						ArrayList arrayList3 = new ArrayList();
						for (Object next : arrayList2) {
							KeyValuePair keyValuePair = (KeyValuePair) next;
							String key = (String) keyValuePair.first;
							boolean hidden = (Boolean) keyValuePair.second;
							// A label qualifies unless it is a hidden row, and a hidden entry
							// qualifies only if it is already pinned. Example: A is visible, B is
							// hidden and not pinned, C is in the hidden rows; only A is added.
							if (!set.contains(key) && (!hidden || pinned.contains(key))) {
								arrayList3.add(next);
							}
						}
						ArrayList arrayList4 = new ArrayList(IterableUtils.collectionSizeOrDefault(arrayList3, 10));
						for (Iterator it2 = arrayList3.iterator(); it2.hasNext(); ) {
							arrayList4.add((String) ((KeyValuePair) it2.next()).first);
						}
						// The new pinned set is the union of the existing pins and the qualifying
						// labels.
						set2 = SetUtils.plus(pinned, arrayList4);
					}
					SharedPreferences.Editor edit = mainActivity.getPrefs().edit().putStringSet("inputs_pinned", set2);
					ArrayList arrayList5 = new ArrayList();
					// Hidden-row keys starting with hdmi: are dropped from row_hidden, and all
					// other keys are kept.
					for (Object next2 : set) {
						String str2 = (String) next2;
						if (!str2.startsWith("hdmi:")) {
							arrayList5.add(next2);
						}
					}
					// Writing inputs_moved in the same edit makes the migration run at most once.
					// apply writes asynchronously.
					edit.putStringSet("row_hidden", ListUtils.toSet(arrayList5)).putBoolean("inputs_moved", true).apply();
				}
				// Both the instance fields and their static copies are set, so code reading either
				// sees the same lists and intent.
				mainActivity.apps = arrayList;
				MainActivity.cachedItems = arrayList;
				mainActivity.inputs = list;
				MainActivity.cachedInputs = list;
				mainActivity.inputSettingsIntent = intent;
				MainActivity.cachedInputSettingsIntent = intent;
				// The saved top-bar order is applied only while rearrangedBar is still null.
				if (mainActivity.rearrangedBar == null) {
					mainActivity.applyItemOrder(mainActivity.loadTopBarItems());
				}
				ActivityUtils.refreshHomeRows(mainActivity);
				// 0 is View.VISIBLE, so the panel is refreshed only while it is showing.
				if (mainActivity.getPanelView().getVisibility() == 0) {
					ActivityUtils.updatePanel(2, mainActivity, mainActivity.hasCustomPicture);
				}
				return;
			}
			case 1: {
				MainActivity mainActivity2 = (MainActivity) this.first;
				List list2 = (List) this.second;
				TextView textView = (TextView) this.fourth;
				// Text styling here applies only when a custom picture is in use.
				if (!mainActivity2.hasCustomPicture) {
					return;
				}
				// The colour is picked from the third-slot view plus either itself again or, when
				// list2 is empty, the fourth-slot view. Both views then get that colour.
				int pickContrastColor = mainActivity2.pickContrastColor(CollectionUtilsKt.listOf(new TextView[]{(TextView) this.third, list2.isEmpty() ? textView : (TextView) this.third}));
				for (TextView textView2 : (List<TextView>) CollectionUtilsKt.listOf(new TextView[]{(TextView) this.third, textView})) {
					mainActivity2.applyTextStyle(textView2, pickContrastColor, false);
				}
				return;
			}
			case 2: {
				MainActivity mainActivity3 = (MainActivity) this.first;
				ImageView imageView = (ImageView) this.second;
				TransitionDrawable drawable = (TransitionDrawable) this.third;
				BitmapDrawable bitmapDrawable = (BitmapDrawable) this.fourth;
				// The bitmap replaces the image only if the view still shows this transition. If
				// another image was set in the meantime, this stale task does nothing.
				if (!mainActivity3.isDestroyed() && imageView.getDrawable() == drawable) {
					imageView.setImageDrawable(bitmapDrawable);
					return;
				}
				return;
			}
			case 3: {
				// Downloads the release APK and hands it to the package installer.
				File file = (File) this.second;
				String tag = (String) this.third;
				MainActivity mainActivity4 = (MainActivity) this.first;
				PackageInstaller packageInstaller = (PackageInstaller) this.fourth;
				boolean installed;
				try {
					// Clears any earlier file before the download starts.
					file.delete();
					// The release tag becomes the path segment, so tag 1.2 downloads from
					// releases/download/v1.2.
					URLConnection openConnection = new URL(HttpClient.route("https://github.com/" + "example-dev/Welrirel-Launcher" + "/releases/download/v" + tag + "/Welrirel-Launcher.apk")).openConnection();
					HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
					// There are 5 second connect and read limits. A timeout throws and ends in the
					// outer catch, which reports failure.
					httpURLConnection.setConnectTimeout(5000);
					httpURLConnection.setReadTimeout(5000);
					InputStream inputStream = httpURLConnection.getInputStream();
					try {
						FileOutputStream openWrite2 = new FileOutputStream(file);
						try {
							// Copies in 64 KiB chunks until read returns -1 at the end of the
							// stream.
							byte[] bArr = new byte[64*1024];
							while (true) {
								int read = inputStream.read(bArr);
								if (read < 0) {
									break;
								}
								openWrite2.write(bArr, 0, read);
							}
						} catch (Throwable e) {
							// On error the stream is handed to closeWithSuppressed with the exception,
							// which is then rethrown. On success the stream is closed normally
							// below.
							ActivityUtils.closeWithSuppressed(openWrite2, e);
							throw e;
						}
						openWrite2.close();
					} catch (Throwable e) {
						ActivityUtils.closeWithSuppressed(inputStream, e);
						throw e;
					}
					inputStream.close();
					// Creates a full install session that names this app's own package.
					PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
					params.setAppPackageName(mainActivity4.getPackageName());
					// On API 31 and newer, PackageInstallerHelper adds further session settings.
					if (Build.VERSION.SDK_INT >= 31) {
						PackageInstallerHelper.configureSession(params);
					}
					PackageInstaller.Session openSession = packageInstaller.openSession(packageInstaller.createSession(params));
					try {
						try {
							FileInputStream fileInputStream = new FileInputStream(file);
							try {
								// Writes the whole downloaded file into the session, sized by
								// file.length(). fsync pushes it to storage before the commit.
								OutputStream openWrite = openSession.openWrite("Welrirel-Launcher.apk", 0L, file.length());
								try {
									ActivityUtils.copyStream(fileInputStream, openWrite);
									openSession.fsync(openWrite);
								} catch (Throwable e3) {
									ActivityUtils.closeWithSuppressed(openWrite, e3);
									throw e3;
								}
								openWrite.close();
							} catch (Throwable e4) {
								ActivityUtils.closeWithSuppressed(fileInputStream, e4);
								throw e4;
							}
							fileInputStream.close();
						} catch (Exception e5) {
							// A copy failure abandons the session before rethrowing to the outer
							// catch.
							openSession.abandon();
							throw e5;
						}
						// The install status comes back to MainActivity as an intent with action
						// UPDATE_STATUS. FLAG_MUTABLE lets the installer add its status extras.
						openSession.commit(PendingIntent.getActivity(mainActivity4, 0, new Intent(mainActivity4, MainActivity.class).setAction("dev.welrirel.launcher.UPDATE_STATUS"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender());
					} catch (Throwable e6) {
						ActivityUtils.closeWithSuppressed(openSession, e6);
						throw e6;
					}
					openSession.close();
					// true means only that the session was committed, not that the install has
					// finished.
					installed = true;
				} catch (Exception e8) {
					Log.w("Welrirel Launcher", "update download failed (" + e8 + ")");
					file.delete();
					installed = false;
				}
				// The outcome returns to the main thread through an UpdateTask of kind 1.
				mainActivity4.mainHandler.post(new UpdateTask(1, mainActivity4, installed));
				return;
			}
			case 4: {
				MainActivity mainActivity5 = (MainActivity) this.first;
				List list3 = (List) this.second;
				HeroItem heroItem = (HeroItem) this.third;
				MovieDetails movieDetails = (MovieDetails) this.fourth;
				// Binds the detail sheet, then fades each listed view to full opacity over 600 ms.
				if (!mainActivity5.isDestroyed()) {
					ActivityUtils.bindDetailSheet(mainActivity5, heroItem, movieDetails);
					for (View view : (Iterable<View>) list3) {
						view.animate().alpha(1.0f).setDuration(600L).start();
					}
				}
				return;
			}
			case 5: {
				AtomicBoolean atomicBoolean = (AtomicBoolean) this.second;
				TextView textView2 = (TextView) this.third;
				MainActivity mainActivity6 = (MainActivity) this.first;
				Exception exc = (Exception) this.fourth;
				// The error text is shown only while the flag is set. A null message is formatted
				// into wn_failed as an empty string.
				if (atomicBoolean.get()) {
					String message = exc.getMessage();
					String string = mainActivity6.getString(R.string.wn_failed, message != null ? message : "");
					textView2.setText(string);
					return;
				}
				return;
			}
			case 6: {
				String key = (String) this.second;
				MainActivity mainActivity7 = (MainActivity) this.first;
				RegexFilter regexFilter = (RegexFilter) this.third;
				MenuAction2 menuAction2 = (MenuAction2) this.fourth;
				// num stays null on success and otherwise holds the error string resource that
				// kind 7 shows.
				Integer num = null;
				try {
					// A non-null key is checked against the authentication endpoint and saved only
					// if the response has success true. A null key is saved directly, with no
					// request.
					if (key != null) {
						JSONObject requestApi = TmdbClient.requestApi("authentication", key);
						if (requestApi == null || !requestApi.optBoolean("success")) {
							num = Integer.valueOf(R.string.tmdb_key_invalid);
						} else {
							TmdbClient.saveApiKey(mainActivity7, key);
						}
					} else {
						TmdbClient.saveApiKey(mainActivity7, key);
					}
				} catch (Exception unused) {
					num = Integer.valueOf(R.string.tmdb_key_error);
				}
				// The generic constructor places num in second, the filter in third and the action
				// in fourth, matching the casts in case 7.
				mainActivity7.mainHandler.post(new MainTask(mainActivity7, (Object) num, (Object) regexFilter, (Object) menuAction2, 7));
				return;
			}
			case 7: {
				MainActivity mainActivity8 = (MainActivity) this.first;
				Integer num2 = (Integer) this.second;
				RegexFilter regexFilter2 = (RegexFilter) this.third;
				MenuAction2 menuAction22 = (MenuAction2) this.fourth;
				if (mainActivity8.isDestroyed()) {
					return;
				}
				// A null num means the key was accepted. The code clears tmdbItems, reloads hero
				// data and, if the field is still on screen, hides the keyboard and runs the
				// follow-up action.
				if (num2 == null) {
					mainActivity8.tmdbItems = EmptyList.INSTANCE;
					ActivityUtils.loadHeroData(mainActivity8);
					Object obj = regexFilter2.pattern;
					Object obj2 = obj;
					if (obj == null) {
						// pattern holds the EditText. A null pattern is sent to
						// throwUninitialized.
						WallpaperUtils.throwUninitialized("field");
						obj2 = null;
					}
					if (((EditText) obj2).isAttachedToWindow()) {
						Object systemService = mainActivity8.getSystemService(InputMethodManager.class);
						Object obj3 = regexFilter2.pattern;
						Object obj4 = obj3;
						if (obj3 == null) {
							WallpaperUtils.throwUninitialized("field");
							obj4 = null;
						}
						((InputMethodManager) systemService).hideSoftInputFromWindow(((EditText) obj4).getWindowToken(), 0);
						menuAction22.execute();
						return;
					}
					return;
				}
				// On the error path, the field is re-enabled and focused and shows the error
				// string, but only while it is still attached.
				Object obj5 = regexFilter2.pattern;
				Object obj6 = obj5;
				if (obj5 == null) {
					WallpaperUtils.throwUninitialized("field");
					obj6 = null;
				}
				if (((EditText) obj6).isAttachedToWindow()) {
					Object obj7 = regexFilter2.pattern;
					Object obj8 = obj7;
					if (obj7 == null) {
						WallpaperUtils.throwUninitialized("field");
						obj8 = null;
					}
					((EditText) obj8).setEnabled(true);
					Object obj9 = regexFilter2.pattern;
					Object obj10 = obj9;
					if (obj9 == null) {
						WallpaperUtils.throwUninitialized("field");
						obj10 = null;
					}
					((EditText) obj10).requestFocus();
					Object obj11 = regexFilter2.pattern;
					Object obj12 = obj11;
					if (obj11 == null) {
						WallpaperUtils.throwUninitialized("field");
						obj12 = null;
					}
					((EditText) obj12).setError(mainActivity8.getString(num2.intValue()));
					return;
				}
				return;
			}
			case 8: {
				MainActivity mainActivity9 = (MainActivity) this.first;
				AtomicBoolean atomicBoolean3 = (AtomicBoolean) this.second;
				String key = (String) this.third;
				MenuAction2 menuAction23 = (MenuAction2) this.fourth;
				// Key entry opens only while the activity lives and the flag is still set.
				if (!mainActivity9.isDestroyed() && atomicBoolean3.get()) {
					ActivityUtils.showTmdbKeyEntry(mainActivity9, key, menuAction23);
				}
				return;
			}
			case 9: {
				HeroCard yokeCard = (HeroCard) this.first;
				HeroItem heroItem2 = (HeroItem) this.second;
				MovieDetails movieDetails2 = (MovieDetails) this.fourth;
				ArrayList arrayList = (ArrayList) this.third;
				// Binding is skipped while the card reports loading.
				if (yokeCard.loading) {
					return;
				}
				yokeCard.titleView.setText(heroItem2.title);
				TextView textView3 = yokeCard.artistView;
				String[] elements = new String[3];
				elements[0] = heroItem2.formatScore();
				String year;
				// The year is included only when details exist and the year is non-empty. Null
				// parts are filtered out before joining with a middle dot, giving score · year ·
				// runtime or fewer parts.
				elements[1] = (movieDetails2 == null || (year = movieDetails2.year).length() <= 0) ? null : year;
				elements[2] = WallpaperUtils.formatRuntime(yokeCard.ctx, heroItem2, movieDetails2);
				textView3.setText(ListUtils.joinToString(ArrayUtil.filterNotNull(elements), " \u00b7 ", null, 62));
				TextView textView4 = yokeCard.subtitleView;
				textView4.setText(WallpaperUtils.formatGenres(movieDetails2));
				yokeCard.detailView.setText(heroItem2.overview);
				String str4 = "";
				String castLine = null;
				// The cast line is built only when details have a non-empty cast. Otherwise str4
				// stays empty and is dropped from the footer.
				if (movieDetails2 != null) {
					ArrayList cast = movieDetails2.cast;
					if (cast.isEmpty()) {
						cast = null;
					}
					castLine = cast != null ? yokeCard.ctx.getString(R.string.tmdb_with, ListUtils.joinToString(cast, ", ", null, 62)) : null;
				}
				if (castLine != null) {
					str4 = castLine;
				}
				TextView textView5 = yokeCard.footerView;
				String[] footer = new String[]{WallpaperUtils.formatDirector(yokeCard.ctx, heroItem2, movieDetails2), str4.length() == 0 ? null : str4};
				String footerText = ListUtils.joinToString(ArrayUtil.filterNotNull(footer), "\n", null, 62);
				textView5.setText(footerText);
				// The footer is GONE when both director and cast are absent and VISIBLE
				// otherwise.
				textView5.setVisibility(footerText.length() != 0 ? View.VISIBLE : View.GONE);
				ViewGroup metaRow = yokeCard.metaRow;
				// Logos are rebuilt from scratch on each bind, so repeated binds do not pile up
				// icons.
				metaRow.removeAllViews();
				Iterator it3 = arrayList.iterator();
				while (it3.hasNext()) {
					Object obj20;
					KeyValuePair keyValuePair2 = (KeyValuePair) it3.next();
					ServiceInfo serviceInfo = (ServiceInfo) keyValuePair2.first;
					Bitmap bitmap = (Bitmap) keyValuePair2.second;
					ImageView imageView2 = new ImageView(yokeCard.ctx);
					imageView2.setOutlineProvider(new CardOutlineProvider(1, yokeCard));
					imageView2.setClipToOutline(true);
					imageView2.setContentDescription(serviceInfo.name);
					// Dim the other logos when any of them is highlighted.
					float alpha = 1.0f;
					// A logo keeps alpha 1 if it is highlighted itself or if none is highlighted,
					// and gets 0.4 otherwise. With three logos and only the second highlighted,
					// the alphas are 0.4, 1, 0.4.
					if (!serviceInfo.highlighted && !arrayList.isEmpty()) {
						Iterator it4 = arrayList.iterator();
						while (true) {
							if (it4.hasNext()) {
								obj20 = it4.next();
								if (((ServiceInfo) ((KeyValuePair) obj20).first).highlighted) {
									break;
								}
							} else {
								obj20 = null;
								break;
							}
						}
						if (obj20 != null) {
							alpha = 0.4f;
						}
					}
					imageView2.setAlpha(alpha);
					imageView2.setImageBitmap(bitmap);
					// Each logo is a square 78% of the subtitle text size, at least 8 px. For
					// example, 20 px text gives 15 px.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Math.max(8, (int) (yokeCard.subtitleView.getTextSize() * 0.78f)), Math.max(8, (int) (yokeCard.subtitleView.getTextSize() * 0.78f)));
					layoutParams.rightMargin = yokeCard.scaledPx(6);
					metaRow.addView(imageView2, layoutParams);
				}
				// Fades the text column in over 500 ms once everything is bound.
				yokeCard.textColumn.animate().alpha(1.0f).setDuration(500L).start();
				return;
			}
			default: {
				MainActivity mainActivity10 = (MainActivity) this.first;
				AtomicBoolean atomicBoolean2 = (AtomicBoolean) this.second;
				File file2 = (File) this.third;
				TextView textView7 = (TextView) this.fourth;
				// Kind 10 lands here. If the activity is gone or the flag was cleared, the saved
				// photo file is deleted instead of being announced.
				if (mainActivity10.isDestroyed() || !atomicBoolean2.get()) {
					file2.delete();
					return;
				}
				// Announces the added photo by the file's base name.
				textView7.setText(mainActivity10.getString(R.string.photo_added, FileUtils.getBaseName(file2)));
				return;
			}
		}
	}

	/**
	 * Generic constructor that puts the activity in first and the rest in order. Case 6 uses it to
	 * build kind 7.
	 */
	public MainTask(MainActivity activity, Object second, Object third, Object fourth, int kind) {
		this.kind = kind;
		this.first = activity;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}

	/**
	 * Puts the Serializable in second and the activity in first, so the argument order differs
	 * from the slot order.
	 */
	public MainTask(Serializable second, Object third, MainActivity activity, Object fourth, int kind) {
		this.kind = kind;
		this.second = second;
		this.third = third;
		this.first = activity;
		this.fourth = fourth;
	}

	/**
	 * Builds a kind 1 task. The third slot is the view that is always styled.
	 */
	public MainTask(MainActivity mainActivity, TextView textView2, List list, TextView textView) {
		this.kind = 1;
		this.first = mainActivity;
		this.third = textView2;
		this.second = list;
		this.fourth = textView;
	}

	/**
	 * Builds a kind 6 key check for the given key string.
	 */
	public MainTask(RegexFilter regexFilter, MenuAction2 menuAction2, MainActivity mainActivity, String key) {
		this.kind = 6;
		this.second = key;
		this.first = mainActivity;
		this.third = regexFilter;
		this.fourth = menuAction2;
	}

	/**
	 * Builds a kind 4 task, with the views to fade in stored in second.
	 */
	public MainTask(MainActivity mainActivity, HeroItem heroItem, MovieDetails movieDetails, List list) {
		this.kind = 4;
		this.first = mainActivity;
		this.third = heroItem;
		this.fourth = movieDetails;
		this.second = list;
	}

	/**
	 * Builds a kind 10 task, which run handles in its default branch.
	 */
	public MainTask(TextView textView2, MainActivity mainActivity, File file, AtomicBoolean atomicBoolean, boolean z) {
		this.kind = 10;
		this.first = mainActivity;
		this.second = atomicBoolean;
		this.third = file;
		this.fourth = textView2;
	}

	/**
	 * Builds a kind 9 task. Here first is the card, not an activity.
	 */
	public MainTask(HeroCard yokeCard, HeroItem heroItem, MovieDetails movieDetails, ArrayList arrayList) {
		this.kind = 9;
		this.first = yokeCard;
		this.second = heroItem;
		this.fourth = movieDetails;
		this.third = arrayList;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original exception propagates unchanged. The
		// RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}
}
