/*
 * Runs one of seven jobs chosen by kind, casting payload to the type that job needs. Kind 0 is a
 * slideshow render loop. Kind 1 schedules a glass-cache rebuild for a canvas view. Kinds 2 and 3
 * set a label's text and detach a strip from its parent. Kind 4 serves a key-transfer socket for
 * at most five minutes. Kind 5 fetches and shuffles trending items and posts them to a handler.
 * Any other kind runs an upload accept loop. A payload of the wrong type throws
 * ClassCastException, and every throwable leaves run unwrapped through sneakyThrow.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.welrirel.launcher.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public final class DispatchRunnable implements Runnable {

   /**
    * Any value other than 0 to 5 falls to the default branch, so the payload must then be an
    * UploadServer.
    */
   public final int kind;
   public final Object payload;

   @Override // java.lang.Runnable
   public final void run() {
      try {
         switch (kind) {
            case 0: {
               SlideshowView slideshow = (SlideshowView) payload;
               // The flag is read once per frame, so clearing it ends the loop after at most one
               // draw and one 33 ms sleep.
               while (slideshow.running) {
                  long now = System.currentTimeMillis();
                  // startTime holds an absolute deadline in milliseconds, and 0 means none is
                  // pending, which the lower bound of 1 below excludes.
                  long dwellEnd = slideshow.startTime;
                  // advance to the next image once the dwell time has passed
                  if (1L <= dwellEnd && dwellEnd <= now) {
                     // The deadline is cleared before the load is queued, so each deadline
                     // advances the slideshow only once.
                     slideshow.startTime = 0L;
                     int nextIndex = slideshow.index + 1;
                     List images = slideshow.images;
                     // The index wraps: with 3 images and index 2, (3 + 3) % 3 gives 0. An empty
                     // list makes the modulo throw ArithmeticException.
                     slideshow.index = (images.size() + nextIndex) % images.size();
                     ModelHolder next = (ModelHolder) images.get(slideshow.index);
                     // Loading goes to loaderExecutor rather than this render thread, so drawing
                     // keeps its pace while the next image loads.
                     slideshow.loaderExecutor.execute(new UiTask(next, slideshow, 0));
                  }
                  SurfaceHolder holder = slideshow.surfaceView.getHolder();
                  Canvas canvas = null;
                  try {
                     // A failure to lock is treated like a null canvas, which ends the loop below.
                     canvas = holder.lockHardwareCanvas();
                  } catch (Exception ignored) {
                  }
                  if (canvas == null) {
                     break;
                  }
                  try {
                     slideshow.drawFrame(canvas, now);
                  } finally {
                     // Posting in finally unlocks the surface even when drawFrame throws.
                     holder.unlockCanvasAndPost(canvas);
                  }
                  // About 30 frames a second; an interrupt here throws InterruptedException, which
                  // ends the thread through sneakyThrow.
                  Thread.sleep(33L);
               }
               return;
            }

            case 1: {
               CanvasView view = (CanvasView) payload;
               // Cleared first so a later request can schedule another pass even when this one
               // returns early.
               view.scheduled = false;
               Bitmap glass = view.source;
               // Skips the pass while a build is in flight, when there is no source bitmap, or
               // when the view is detached or has no size.
               if (!view.busy && glass != null && view.isAttachedToWindow() && view.getWidth() > 0 && view.getHeight() > 0) {
                  ArrayList visible = new ArrayList<>();
                  for (Object tile : view.tiles) {
                     if (!((IconDrawState) tile).srcRect.isEmpty()) {
                        visible.add(tile);
                     }
                  }
                  // tiles whose cached bitmap is missing or no longer matches its size budget
                  ArrayList stale = new ArrayList<>();
                  for (Object element : visible) {
                     IconDrawState tile = (IconDrawState) element;
                     // The budget depends on the number of visible tiles, so adding a tile can
                     // make cached bitmaps stale even when no rect changed.
                     KeyValuePair budget = ImageEffects.fitToPixelBudget(tile.srcRect.width(), tile.srcRect.height(), visible.size());
                     int budgetW = ((Number) budget.first).intValue();
                     int budgetH = ((Number) budget.second).intValue();
                     // A tile is kept only if its bitmap exists, dstRect equals srcRect and the
                     // bitmap matches the budget exactly.
                     if (tile.bitmap != null && WallpaperUtils.objectsEqual(tile.dstRect, tile.srcRect)
                           && tile.bitmap.getWidth() == budgetW && tile.bitmap.getHeight() == budgetH) {
                        continue;
                     }
                     stale.add(element);
                  }
                  ArrayList work = new ArrayList<>(IterableUtils.collectionSizeOrDefault(stale, 10));
                  for (Object element : stale) {
                     IconDrawState tile = (IconDrawState) element;
                     // Copies srcRect so the background builder works from a snapshot that later
                     // layout changes cannot alter.
                     work.add(new KeyValuePair(tile, new Rect(tile.srcRect)));
                  }
                  // Generation and size are read on this thread and handed to the builder with the
                  // visible list and source bitmap.
                  int gen = view.generation;
                  int viewW = view.getWidth();
                  int viewH = view.getHeight();
                  if (!work.isEmpty()) {
                     // busy is set before the handoff and blocks further passes; nothing in this
                     // class clears it.
                     view.busy = true;
                     Executor executor = view.executor;
                     executor.execute(new GlassCacheBuilder(work, view, gen, visible, glass, viewW, viewH));
                  }
               }
               return;
            }

            case 2:
               ((TextView) payload).setText(R.string.adb_approve);
               return;

            case 3: {
               LinearLayout strip = (LinearLayout) payload;
               ViewParent parent = strip.getParent();
               // Only a ViewGroup parent can remove the strip; a strip with no parent is left
               // untouched.
               ViewGroup group = parent instanceof ViewGroup ? (ViewGroup) parent : null;
               if (group != null) {
                  group.removeView(strip);
               }
               return;
            }

            case 4: {
               KeyTransferServer transfer = (KeyTransferServer) payload;
               // accept connections for five minutes at most
               long deadline = System.nanoTime() + 300000000000L;
               // try-with-resources closes the server socket on every exit, whether at the
               // deadline, on an accept error or on a thrown exception.
               try (ServerSocket server = transfer.socket) {
                  while (!server.isClosed()) {
                     // Example: with 1.5 s left this gives 1500, used as the accept timeout so no
                     // wait outlasts the deadline.
                     long remainingMs = (deadline - System.nanoTime()) / 1000000L;
                     if (remainingMs <= 0L) {
                        break;
                     }
                     // The cast cannot overflow because the value is at most 300000.
                     int nextTimeoutMs = (int) remainingMs;
                     Socket client;
                     try {
                        server.setSoTimeout(nextTimeoutMs);
                        client = server.accept();
                     } catch (IOException e) {
                        // An accept timeout is an IOException too, so both a timeout and a closed
                        // socket end the loop.
                        break;
                     }
                     try (Socket connection = client) {
                        // Reads on one connection wait at most 5 s, and never longer than the time
                        // left.
                        connection.setSoTimeout(Math.min(5000, nextTimeoutMs));
                        InputStream input = connection.getInputStream();
                        // An input stream that is already buffered is reused; any other is wrapped
                        // in an 8 KiB buffer.
                        BufferedInputStream buffered = input instanceof BufferedInputStream
                              ? (BufferedInputStream) input
                              : new BufferedInputStream(input, 8192);
                        OutputStream output = connection.getOutputStream();
                        // The deadline is passed on so request handling is bounded by the same
                        // five minutes.
                        transfer.handleRequest(buffered, output, deadline);
                     } catch (IOException ignored) {
                     }
                  }
               }
               return;
            }

            case 5: {
               HeroCard card = (HeroCard) payload;
               List items;
               try {
                  // The fetch runs on this thread; any failure, including in shuffle, gives the
                  // empty list instead.
                  items = ListUtils.toMutableList(TmdbClient.fetchTrending(card.cacheKey));
                  Collections.shuffle(items);
               } catch (Exception e) {
                  items = EmptyList.INSTANCE;
               }
               // Results reach the card through its handler, never directly from this thread.
               card.handler.post(new UiTask(card, items, 7));
               return;
            }

            default: {
               UploadServer upload = (UploadServer) payload;
               // Clients are handled one at a time, each fully before the next accept.
               while (!upload.serverSocket.isClosed()) {
                  Socket socket;
                  try {
                     socket = upload.serverSocket.accept();
                  } catch (IOException e) {
                     // An accept failure, including the server socket being closed from elsewhere,
                     // ends the loop.
                     return;
                  }
                  // The connection in progress is exposed through upload.socket while it is
                  // handled.
                  upload.socket = socket;
                  try {
                     // If the server was closed after accept, the client socket is closed here but
                     // is still passed to handleClient below.
                     if (upload.serverSocket.isClosed()) {
                        socket.close();
                     }
                     try (Socket client = socket) {
                        upload.handleClient(client);
                     }
                  } catch (Exception e) {
                     Log.w("Welrirel Launcher", "upload request failed (" + e + ")");
                  } finally {
                     // After every connection, successful or not, the socket reference is cleared
                     // and the upload file is deleted.
                     upload.socket = null;
                     upload.file.delete();
                  }
               }
               return;
            }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // rethrows any throwable, checked or not, without wrapping it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so nothing is checked and the original object propagates. The
      // RuntimeException return type only lets callers write throw in front; no value is ever
      // returned.
      throw (T) thrown;
   }

   public DispatchRunnable(int kind, Object payload) {
      super();
      this.kind = kind;
      this.payload = payload;
   }
}
