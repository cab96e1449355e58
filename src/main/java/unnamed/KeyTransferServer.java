/*
 * Serves a one-time HTTP/1.1 form on a random port under a random path, where a browser can send a
 * TMDB API key. The constructor binds the socket and starts a "tmdb-key-transfer" thread running a
 * DispatchRunnable that holds this server. Each handleRequest call reads one request with readLine
 * and checks Host against authority. It answers GET with the form, and answers POST by validating
 * the key, closing the socket and passing the key to keyStore.apply. Every reply is built by
 * sendPage.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;

public final class KeyTransferServer {
  /**
   * Source of all page text and of the lang and dir attributes; each get call passes a key
   * together with the English text that appears in the markup.
   */
  public final SettingsAccessor strings;
  /**
   * Receives the validated key through apply, only after the socket has been closed.
   */
  public final ActionDispatcher keyStore;
  // Random path segment the transfer page is served under.
  public final String token;
  /**
   * Closing it marks the transfer as finished; the POST branch checks isClosed and rejects any
   * later key.
   */
  public final ServerSocket socket;

  public final String authority;

  /**
   * Full link to the form; the GET branch answers only this exact path.
   */
  public final String url;

  public KeyTransferServer(InetAddress address, SettingsAccessor strings, ActionDispatcher keyStore) throws IOException {
    this.strings = strings;
    this.keyStore = keyStore;

    // Sixteen random bytes encode to a 22-character URL-safe token with no padding, so it fits in
    // the path unchanged.
    var unpadded = Base64.getUrlEncoder().withoutPadding();
    var bytes = new byte[16];
    new SecureRandom().nextBytes(bytes);
    token = unpadded.encodeToString(bytes);
    // Port 0 lets the system choose a free port, 2 is the requested backlog of pending
    // connections, and binding to address limits the server to that one interface.
    socket = new ServerSocket(0, 2, address);
    authority = address.getHostAddress() + ":" + socket.getLocalPort();

    url = "http://" + authority + "/" + token;

    (new Thread(new DispatchRunnable(4, this), "tmdb-key-transfer")).start();
  }

  /**
   * Reads one line byte by byte, casting each byte to a char, and strips the trailing \r, so
   * "Host: a\r\n" yields "Host: a". Returns null at end of stream, or when 1024 bytes pass without
   * a newline, which caps every line at 1024 bytes.
   */
  @SuppressWarnings("Convert2MethodRef")
  public static String readLine(BufferedInputStream input) throws IOException {
    var line = new StringBuilder();
    for (int i = 0; i < 1024; ++i) {
      int value = input.read();
      if (value == -1) break;
      if (value == '\n') return StringUtils.trimEnd(line.toString(), '\r');
      line.append((char)value);
    }
    return null;
  }

  /**
   * Handles one request on an accepted connection. The deadline is compared with System.nanoTime,
   * so it must come from that clock. A missing request line, an unfinished header block or a wrong
   * Host returns without writing any response.
   */
  public final void handleRequest(BufferedInputStream input, OutputStream output, long deadline) throws IOException {
    var requestLine = readLine(input);
    if (requestLine == null) return;

    var headers = new LinkedHashMap<String, String>();
    boolean headersComplete = false;
    // At most 24 lines are read after the request line, and the blank line that ends the headers
    // must be one of them, so up to 23 headers are kept. A repeated header name keeps its last
    // value.
    for (int i = 0; i < 24; ++i) {
      if (headersComplete) break;
      String line = readLine(input);
      if (line == null) return;
      if (line.length() == 0) {
        headersComplete = true;
      } else {
        //noinspection DataFlowIssue
        headers.put(
          StringUtils.substringBefore(line, ':').toLowerCase(Locale.ROOT),
          StringUtils.trim(StringUtils.substringAfter(line, ':', line)).toString()
        );
      }
    }
    if (!headersComplete) return;
    // Host must match authority exactly; a request that reaches the same socket under another host
    // name gets no reply.
    if (!WallpaperUtils.objectsEqual(headers.get("host"), authority)) return;

    // Only the exact token path with HTTP/1.1 counts; a query string or a trailing slash falls
    // through to the 404 page.
    boolean isGet = requestLine.equals("GET /" + token + " HTTP/1.1");
    if (isGet) {
      var title = (String) strings.apply("key_title", "Send a TMDB key");
      var link = "<a href=\"https://www.themoviedb.org/settings/api\" target=\"_blank\" rel=\"noopener\">" +
        TextUtil.escapeHtml((String) strings.apply("key_link", "TMDB API settings")) + "</a>";
      // The localized sentence is escaped first and only then gets the link markup put in place of
      // %1$s, so the anchor tags stay intact while the text stays escaped.
      var copy = StringUtils.replace(
        TextUtil.escapeHtml((String) strings.apply("key_copy", "Copy your v3 key from %1$s.")), "%1$s", link);
      // The input pattern is only checked by the browser; the POST branch checks the key again
      // against TmdbClient.apiKeyPattern.
      sendPage(output, "200 OK", title,
        "\n            <p>" + copy + "</p>" +
        "\n            <form method=\"post\">" +
        "\n              <label for=\"key\">" + TextUtil.escapeHtml((String) strings.apply("key_label", "TMDB API key (v3)")) + "</label>" +
        "\n              <input id=\"key\" name=\"key\" type=\"password\" required pattern=\"[a-fA-F0-9]{32}\" autocomplete=\"off\" autocapitalize=\"none\" spellcheck=\"false\">" +
        "\n              <button>" + TextUtil.escapeHtml((String) strings.apply("send", "Send to TV")) + "</button>" +
        "\n            </form>" +
        "\n            <p class=\"connection\">" +
        TextUtil.escapeHtml((String) strings.apply("wifi", "Use trusted Wi-Fi. The connection to the TV is unencrypted.")) + "</p>" +
        "\n        ");
      return;
    }

    boolean isPost = requestLine.equals("POST /" + token + " HTTP/1.1");
    // Any other method or path, including an old token, gets a 404 page asking the user to scan
    // the code again.
    if (!isPost) {
      sendPage(output, "404 Not Found", (String) strings.apply("code_gone_title", "Code unavailable"),
        "<p>" + TextUtil.escapeHtml((String) strings.apply("scan_tv", "Scan the code on the TV.")) + "</p>");
      return;
    }

    String body = "";
    // The body is read only when Origin is this page, Content-Length is exactly 36 and the type is
    // a form post. 36 is "key=" (4 bytes) plus 32 key characters. Otherwise body stays empty and
    // the request ends in a 400.
    if (WallpaperUtils.objectsEqual(headers.get("origin"), "http://" + authority) &&
        WallpaperUtils.objectsEqual(headers.get("content-length"), "36") &&
        WallpaperUtils.objectsEqual(headers.get("content-type"), "application/x-www-form-urlencoded")) {
      // Reads exactly the 36 bytes declared by Content-Length and no more.
      var bodyBytes = new byte[36];
      for (int i = 0; i < bodyBytes.length; ++i) {
        bodyBytes[i] = (byte)input.read();
      }
      body = new String(bodyBytes, StandardCharsets.UTF_8);
    }

    // The key is kept only when the body starts with key= and the rest matches apiKeyPattern; no
    // URL-decoding is applied to the value.
    String key = null;
    String encoded = body.startsWith("key=") ? body : null;
    if (encoded != null) {
      String value = StringUtils.removePrefix(encoded, "key=");
      if (TmdbClient.apiKeyPattern.matches(value)) key = value;
    }

    // A request is also refused once the socket is closed, meaning a key was already accepted, or
    // once the deadline has passed; the 400 page links back to the form.
    if (key == null || socket.isClosed() || System.nanoTime() >= deadline) {
      sendPage(output, "400 Bad Request", (String) strings.apply("key_bad_title", "Key not sent"),
        "<p>" + TextUtil.escapeHtml((String) strings.apply("key_bad", "Check the key or scan a new code.")) + "</p>" +
        "<a href=\"/" + token + "\">" + TextUtil.escapeHtml((String) strings.apply("back_form", "Back to the form")) + "</a>");
      return;
    }

    // Closing first makes any request still being handled see isClosed and fail. The accepted
    // connection stays open, so the confirmation can still be written after apply.
    socket.close();
    keyStore.apply(key);
    sendPage(output, "200 OK", (String) strings.apply("key_sent_title", "Key sent"),
      "<p>" + StringUtils.replace(TextUtil.escapeHtml((String) strings.apply("key_sent", "Select %1$s on the TV.")),
        "%1$s", "<strong>" + TextUtil.escapeHtml((String) strings.apply("done", "Done")) + "</strong>") + "</p>");
  }

  /**
   * Wraps content, which callers pass as finished HTML, in a fixed styled page. Only title is
   * escaped here; lang and dir go in exactly as strings returns them. The CSP allows no scripts
   * and only same-origin form posts, and Connection: close limits each connection to one response.
   */
  @SuppressWarnings("Convert2MethodRef")
  public final void sendPage(OutputStream output, String status, String title, String content) throws IOException {
    Object lang = strings.apply("lang", "en");
    Object dir = strings.apply("dir", "ltr");
    var safeTitle = TextUtil.escapeHtml(title);
    var safeHeading = TextUtil.escapeHtml(title);
    var bytes = StringUtils.toUtf8Bytes(
        "\n            <!doctype html>" +
        "\n            <html lang=\"" + lang + "\" dir=\"" + dir + "\">" +
        "\n            <meta charset=\"utf-8\">" +
        "\n            <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
        "\n            <title>" + safeTitle + " \u00b7 Welrirel Launcher</title>" +
        "\n            <style>" +
        "\n            :root {" +
        "\n              color-scheme: light dark;" +
        "\n              font: 16px/1.5 system-ui, sans-serif;" +
        "\n              --ground: #e5effb;" +
        "\n              --halo: #bcd7f3;" +
        "\n              --ink: #0d2540;" +
        "\n              --muted: #37516a;" +
        "\n              --glass: rgba(250, 253, 255, .8);" +
        "\n              --line: #afc1d5;" +
        "\n              --field: #f6faff;" +
        "\n              --button: #0d2540;" +
        "\n              --button-ink: #fff;" +
        "\n            }" +
        "\n            @media (prefers-color-scheme: dark) {" +
        "\n              :root {" +
        "\n                --ground: #0f1c33;" +
        "\n                --halo: #304d6c;" +
        "\n                --ink: #f4f8ff;" +
        "\n                --muted: #c0cede;" +
        "\n                --glass: rgba(24, 40, 62, .9);" +
        "\n                --line: #637b96;" +
        "\n                --field: #192b43;" +
        "\n                --button: #f4f8ff;" +
        "\n                --button-ink: #0d2540;" +
        "\n              }" +
        "\n            }" +
        "\n            * { box-sizing: border-box; }" +
        "\n            body {" +
        "\n              margin: 0;" +
        "\n              min-height: 100vh;" +
        "\n              min-height: 100svh;" +
        "\n              padding: 24px 16px;" +
        "\n              display: grid;" +
        "\n              place-items: center;" +
        "\n              background: radial-gradient(ellipse at 28% 12%, var(--halo), transparent 72%), var(--ground);" +
        "\n              color: var(--ink);" +
        "\n            }" +
        "\n            main {" +
        "\n              width: min(100%, 400px);" +
        "\n              padding: 28px;" +
        "\n              border: 1px solid var(--line);" +
        "\n              border-radius: 26px;" +
        "\n              background: var(--glass);" +
        "\n              box-shadow: 0 22px 50px -20px rgba(8, 22, 40, .4), inset 0 1px rgba(255, 255, 255, .18);" +
        "\n              backdrop-filter: blur(20px);" +
        "\n            }" +
        "\n            h1 { margin: 8px 0 12px; font-size: 1.75rem; line-height: 1.12; letter-spacing: -.035em; }" +
        "\n            p { margin: 0 0 20px; color: var(--muted); }" +
        "\n            main > :last-child { margin-bottom: 0; }" +
        "\n            a { color: var(--ink); text-underline-offset: 3px; }" +
        "\n            .brand, label { color: var(--ink); font-size: .875rem; font-weight: 650; }" +
        "\n            .brand { margin-bottom: 18px; }" +
        "\n            label { display: block; margin-bottom: 6px; }" +
        "\n            input, button { width: 100%; min-height: 48px; padding: 10px 14px; font: inherit; }" +
        "\n            input { border: 1px solid var(--line); border-radius: 12px; background: var(--field); color: var(--ink); }" +
        "\n            button {" +
        "\n              margin-top: 12px;" +
        "\n              border: 0;" +
        "\n              border-radius: 999px;" +
        "\n              background: var(--button);" +
        "\n              color: var(--button-ink);" +
        "\n              font-weight: 650;" +
        "\n              cursor: pointer;" +
        "\n            }" +
        "\n            :focus-visible { outline: 2px solid var(--ink); outline-offset: 3px; }" +
        "\n            .connection { margin: 16px 0 0; font-size: .8125rem; }" +
        "\n        </style>" +
        "\n            <main>" +
        "\n              <p class=\"brand\">Welrirel Launcher</p>" +
        "\n              <h1>" + safeHeading + "</h1>" +
        "\n              " + content +
        "\n            </main>" +
        "\n            </html>" +
        "\n        ");

    // The page is encoded before the headers are written so that Content-Length is the byte count,
    // not the char count.
    output.write(StringUtils.toUtf8Bytes("HTTP/1.1 " + status + "\r\n" +
      "Content-Type: text/html; charset=utf-8\r\n" +
      "Cache-Control: no-store\r\n" +
      "Referrer-Policy: same-origin\r\n" +
      "Content-Security-Policy: default-src 'none'; style-src 'unsafe-inline'; form-action 'self'; frame-ancestors 'none'\r\n" +
      "Content-Length: " + bytes.length + "\r\n" +
      "Connection: close\r\n\r\n"));
    output.write(bytes);
    output.flush();
  }
}
