package stubs.server

/**
 * Stands in for the meeting web host's shared notes editor, the page the in-meeting notes screen (NotesWebView) loads:
 * `GET /notes.html`, a page with the `notes` object the app calls (`notes.init(auth)`, `notes.toggleToolbar(show)`)
 * and an editable area; the notes themselves stay in the page (the real editor keeps them in its own store).
 */
class NotesPage(server: MeetingServer) {
    init {
        server.route("GET", "/notes.html") {
            MeetingServer.Reply(200, PAGE, "text/html; charset=utf-8")
        }
    }

    private companion object {
        val PAGE = """
            <!DOCTYPE html>
            <html><head><meta charset="utf-8"><title>Meeting notes</title></head>
            <body>
            <div id="toolbar" hidden><button onclick="document.execCommand('bold')">B</button></div>
            <div id="editor" contenteditable="false"></div>
            <script>
            var notes = {
              init: function (auth) { if (!auth) { Android.onError('no auth'); return; } document.getElementById('editor').contentEditable = 'true'; },
              toggleToolbar: function (show) { document.getElementById('toolbar').hidden = !show; }
            };
            </script>
            </body></html>
        """.trimIndent()
    }
}
