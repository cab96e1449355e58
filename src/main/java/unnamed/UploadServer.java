/*
 * Runs a small HTTP/1.1 server so a browser can send a picture to the device. The constructor
 * binds a listening socket and starts a "wallpaper-upload" thread running DispatchRunnable with
 * this server. handleClient serves one request per connection. A GET on the route returns an
 * upload page whose script POSTs the chosen file back to the same path. A POST writes the body to
 * file, passes it to uploadHandler, deletes it and replies with a text message. Every user-facing
 * text comes from strings.apply(key, default), with an English default.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;

public final class UploadServer {
    /**
     * The request target must equal "/" plus this route exactly, so a query string or a trailing
     * slash gets the 404 reply.
     */
    public final String route;
    /**
     * One scratch file shared by every upload. Each POST overwrites it, and it is deleted after
     * the handler returns or throws.
     */
    public final File file;
    public final boolean pictureMode;
    public final SettingsAccessor strings;
    public final BinaryFunction uploadHandler;
    public final ServerSocket serverSocket;
    public volatile Socket socket;

    public UploadServer(String route, File file, boolean pictureMode, SettingsAccessor strings, BinaryFunction uploadHandler) throws IOException {
        route.getClass();
        this.route = route;
        this.file = file;
        this.pictureMode = pictureMode;
        this.strings = strings;
        this.uploadHandler = uploadHandler;
        // Prefer port 8080, fall back to any free port
        ServerSocket listener;
        try {
            // Binding to port 0 asks the system for any free port, so callers must read the real
            // port from serverSocket rather than assume 8080. An IOException from this second bind
            // leaves the constructor.
            listener = new ServerSocket(8080);
        } catch (IOException e) {
            listener = new ServerSocket(0);
        }

        this.serverSocket = listener;
        // The thread starts only after serverSocket is assigned, so the runnable it receives sees
        // a bound socket.
        new Thread(new DispatchRunnable(6, this), "wallpaper-upload").start();
    }

    public final void handleClient(Socket socket) throws IOException {
        final OutputStream output;
        // With a 30-second read timeout, a client that stops sending makes a read throw and ends
        // this request.
        socket.setSoTimeout(30000);
        final BufferedInputStream input = new BufferedInputStream(socket.getInputStream());
        output = socket.getOutputStream();
        String line = readLine(input);
        // A connection that closes before sending a request line gets no reply.
        if (line == null) {
            return;
        } else {
            final HashMap map = new HashMap();
            // Read headers until an empty line or end of stream
            while (true) {
                String headerLine = readLine(input);
                if (headerLine == null || headerLine.length() <= 0) {
                    break;
                } else {
                    // Header names are trimmed and lowercased with Locale.ROOT, so
                    // "Content-Length" is found as "content-length". A repeated header keeps its
                    // last value.
                    String headerName = StringUtils.trim(StringUtils.substringBefore(headerLine, ':')).toString();
                    String lowerCase = headerName.toLowerCase(Locale.ROOT);
                    lowerCase.getClass();
                    String headerValue = StringUtils.substringAfter(headerLine, ':', headerLine);
                    map.put(lowerCase, StringUtils.trim(headerValue).toString());
                }
            }
            // For the request line "POST /abc HTTP/1.1", method is "POST" and target is "/abc".
            String method = StringUtils.substringBefore(line, ' ');
            String target = StringUtils.substringBefore(StringUtils.substringAfter(line, ' ', line), ' ');
            if (!target.equals("/" + this.route)) {
                output.getClass();
                String notFound = (String) this.strings.apply("not_found", "Not found. Scan the code on the TV again.");
                writeResponse(output, 404, "text/plain", notFound);
                return;
            }
            final boolean pictureMode = this.pictureMode;
            if (method.equals("GET")) {
                output.getClass();
                String choose = (String) this.strings.apply(pictureMode ? "choose_pic" : "choose_photo", pictureMode ? "Choose picture" : "Choose photo");
                Object lang = this.strings.apply("lang", "en");
                Object dir = this.strings.apply("dir", "ltr");
                String titleKey;
                String titleDefault;
                if (pictureMode) {
                    titleKey = "up_title_pic";
                    titleDefault = "Tidepool Home app picture";
                } else {
                    titleKey = "up_title_wall";
                    titleDefault = "Tidepool Home wallpaper";
                }
                // Texts placed in the HTML go through escapeHtml. Texts placed in the script as
                // literals go through quoteForScript.
                String escaped = TextUtil.escapeHtml((String) this.strings.apply(titleKey, titleDefault));
                String headingKey;
                String headingDefault;
                if (pictureMode) {
                    headingKey = "up_h_pic";
                    headingDefault = "Change app picture";
                } else {
                    headingKey = "up_h_wall";
                    headingDefault = "Add a wallpaper";
                }
                String escaped2 = TextUtil.escapeHtml((String) this.strings.apply(headingKey, headingDefault));
                String escaped3 = TextUtil.escapeHtml(pictureMode
                        ? (String) this.strings.apply("up_p_pic", "Choose a PNG, JPEG or WebP picture up to 5 MB. Icons keep transparent areas. Banners crop to 16:9 around the centre.")
                        : (String) this.strings.apply("up_p_wall", "Pick a photo. It shows on your TV a moment after you upload it."));
                String accept = pictureMode ? "image/png,image/jpeg,image/webp" : "image/*";
                String chooseHtml = TextUtil.escapeHtml(choose);
                String uploadHtml = TextUtil.escapeHtml((String) this.strings.apply("upload", "Upload to TV"));
                String chooseJs = WallpaperUtils.quoteForScript(choose);
                String uploadingJs = WallpaperUtils.quoteForScript((String) this.strings.apply("uploading", "Uploading\u2026"));
                String sendAnotherJs = WallpaperUtils.quoteForScript((String) this.strings.apply("send_another", " You can send another."));
                String unreachableJs = WallpaperUtils.quoteForScript((String) this.strings.apply("unreachable", "Couldn't reach the TV. Is the upload screen still open?"));
                // The page keeps the button disabled until a file is chosen. It then POSTs the raw
                // file bytes, not a multipart form, to location.pathname and shows the reply text,
                // adding the "send another" text when the status is OK. That is why the POST
                // branch saves the body bytes as the file unchanged.
                writeResponse(output, 200, "text/html; charset=utf-8", "\n            <!doctype html>\n            <html lang=\"" + lang + "\" dir=\"" + dir + "\"><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">\n            <title>" + escaped + "</title>\n            <style>\n              body{font:17px system-ui,sans-serif;margin:0;padding:32px 20px;background:#f7f8fa;color:#111214}\n              @media (prefers-color-scheme:dark){body{background:#09090b;color:#f5f5f7}}\n              h1{font-size:24px;margin:0 0 8px} p{opacity:.7;margin:0 0 24px}\n              label,button{display:block;width:100%;box-sizing:border-box;padding:16px;border-radius:12px;font:inherit;text-align:center;margin-bottom:12px}\n              label{border:1.5px dashed currentColor;cursor:pointer} button{border:0;background:#111214;color:#fff}\n              @media (prefers-color-scheme:dark){button{background:#f5f5f7;color:#111214}}\n              button:disabled{opacity:.35} input{display:none} #s{min-height:1.5em}\n            </style></head><body>\n            <h1>" + escaped2 + "</h1>\n            <p>" + escaped3 + "</p>\n            <label><input id=\"f\" type=\"file\" accept=\"" + accept + "\"><span id=\"n\">" + chooseHtml + "</span></label>\n            <button id=\"b\" disabled>" + uploadHtml + "</button>\n            <div id=\"s\"></div>\n            <script>\n              const f=document.getElementById('f'),b=document.getElementById('b'),s=document.getElementById('s'),n=document.getElementById('n');\n              f.onchange=()=>{b.disabled=!f.files.length;n.textContent=f.files.length?f.files[0].name:" + chooseJs + ";s.textContent=''};\n              b.onclick=async()=>{\n                b.disabled=true;s.textContent=" + uploadingJs + ";\n                try{const r=await fetch(location.pathname,{method:'POST',body:f.files[0]});\n                  s.textContent=(await r.text())+(r.ok?" + sendAnotherJs + ":'');}\n                catch(e){s.textContent=" + unreachableJs + ";}\n                b.disabled=false;\n              };\n            </script></body></html>\n        ");
                return;
            }
            if (method.equals("POST")) {
                String lengthHeader = (String) map.get("content-length");
                Long parsedLength;
                long length;
                // A missing or unreadable Content-Length gives -1, which fails the range check
                // below and gets the 413 reply.
                if (lengthHeader != null && (parsedLength = StringUtils.toLongOrNull(lengthHeader)) != null) {
                    length = parsedLength;
                } else {
                    length = -1L;
                }
                String contentType = (String) map.get("content-type");
                // A Content-Type starting with "video/" is refused with 415 before any body bytes
                // are read.
                final boolean isVideo = (contentType == null ? "" : contentType).startsWith("video/");
                if (isVideo) {
                    output.getClass();
                    String notVideo = (String) this.strings.apply("not_video", "Choose a picture, not a video.");
                    writeResponse(output, 415, "text/plain", notVideo);
                    return;
                }
                long limitBytes;
                if (pictureMode) {
                    // 5242880 is 5 × 1024 × 1024 and 26214400 is 25 × 1024 × 1024, in bytes.
                    limitBytes = 5242880L;
                } else {
                    limitBytes = 26214400L;
                }

                // A declared length of 0 is also refused as too big.
                if (1L <= length && length <= limitBytes) {
                    final File file = this.file;
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[65536];
                        int read;
                        for (; length > 0L; length -= (long) read) {
                            // Each read asks for at most the remaining length, so nothing past the
                            // declared body is taken. For example, a 100000-byte body reads up to
                            // 65536 bytes, then up to the 34464 left.
                            read = input.read(buffer, 0, (int) Math.min(65536L, length));
                            if (read < 0) {
                                // If the stream ends before the declared length, this throws. The
                                // catch closes the file stream, adding any close error as
                                // suppressed, and rethrows.
                                throw new IOException("upload cut short");
                            }
                            out.write(buffer, 0, read);
                        }
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            ActivityUtils.closeWithSuppressed(out, th);
                        }
                    }
                    out.close();

                    String addedName;
                    try {
                        // The handler receives the file and the video flag. A non-null result is
                        // the name put into the "added" message, and null means the file was
                        // refused.
                        addedName = (String) this.uploadHandler.apply(file, Boolean.valueOf(isVideo));
                    } finally {
                        file.delete();
                    }
                    if (addedName != null) {
                        output.getClass();
                        String addedTemplate = (String) this.strings.apply("added", "Added \"%1$s\" to your TV.");
                        // The placeholder is filled by plain text replacement instead of
                        // String.format, so other % signs in a translated text are left as they
                        // are.
                        String added = StringUtils.replace(addedTemplate, "%1$s", addedName);
                        writeResponse(output, 200, "text/plain", added);
                        return;
                    }
                    output.getClass();
                    String badKey;
                    String badDefault;
                    if (isVideo) {
                        badKey = "bad_video";
                        badDefault = "Use an H.264 or HEVC MP4 video up to 1080p.";
                    } else {
                        badKey = "bad_photo";
                        badDefault = "That doesn't look like a photo the TV can open.";
                    }
                    writeResponse(output, 415, "text/plain", (String) this.strings.apply(badKey, badDefault));
                    return;
                }
                output.getClass();
                String tooBigTemplate = (String) this.strings.apply("too_big", "That file is too big (%1$d MB at most).");
                // Picture mode gives 5242880 / 1024 / 1024 = 5, so the text reads "5 MB at most".
                String tooBig = StringUtils.replace(tooBigTemplate, "%1$d", String.valueOf(limitBytes / 1024L / 1024L));
                writeResponse(output, 413, "text/plain", tooBig);
                return;
            }
            output.getClass();
            String notAllowed = (String) this.strings.apply("not_allowed", "Not allowed");
            // A matching route with a method other than GET or POST, such as HEAD, gets 405. A
            // wrong route has already been answered with 404.
            writeResponse(output, 405, "text/plain", notAllowed);
            return;
        }
    }

    /**
     * Reads one line byte by byte from the same buffered stream that later supplies the POST body,
     * so bytes already buffered past the headers are not lost. Each byte becomes one char. LF ends
     * the line and one trailing CR is removed. At end of stream, pending text is returned, or null
     * if there is none. A line of 8192 chars or more throws.
     */
    public static String readLine(BufferedInputStream bufferedInputStream) throws IOException {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 8192) {
            int i = bufferedInputStream.read();
            if (i < 0) {
                if (sb.length() != 0) {
                    return sb.toString();
                }
                return null;
            }
            if (i == 10) {
                String line = sb.toString();
                return StringUtils.trimEnd(line, '\r');
            }
            sb.append((char) i);
        }
        throw new IOException("header line too long");
    }

    public static void writeResponse(OutputStream output, int statusCode, String contentType, String body) throws IOException {
        Charset charset = StandardCharsets.UTF_8;
        byte[] bytes = body.getBytes(charset);
        bytes.getClass();
        // The reason phrase is "OK" only for 200 and "Error" for any other code. Content-Length is
        // the encoded byte count, not the char count. Connection: close tells the client to expect
        // one response.
        byte[] bytes2 = ("HTTP/1.1 " + statusCode + " " + (statusCode == 200 ? "OK" : "Error") + "\r\nContent-Type: " + contentType + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(charset);
        bytes2.getClass();
        output.write(bytes2);
        output.write(bytes);
        output.flush();
    }

}
