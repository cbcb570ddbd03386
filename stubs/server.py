#!/usr/bin/env python3
"""Stand-in for the app kit's server, which cannot be had here.

Serves the data files in stubs/data on 127.0.0.1 (port 8765, or the first argument), the address
that the app's kit_server setting (res/values/strings.xml) names:
  GET  /wall              the wall's on/off switch            data/wall.json
  GET  /version           the newest version                  data/version.json
  GET  /list?page=N       page N of the wall's list           data/listN.json, else an empty page
  GET  /banner            the banner's entries                data/banner.json
  GET  /icon/NAME         an icon                             data/icon/NAME
  GET  /advertise_down?pkg=P&type=apk   a package to download data/apk/P.apk
  GET  /actual_stat...    a download count                    answers {"ok": true}
  POST /feedback          a feedback text                     kept in data/../feedback.log, {"ok": true}
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")


class Handler(BaseHTTPRequestHandler):
    def answer(self, body, kind="application/json", status=200):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_file(self, name, kind="application/json"):
        path = os.path.join(DATA, name)
        if not os.path.isfile(path):
            self.answer(b'{"error": "not found"}', status=404)
            return
        with open(path, "rb") as f:
            self.answer(f.read(), kind)

    def do_GET(self):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        name = url.path.strip("/")
        if name in ("wall", "version", "banner"):
            self.send_file(name + ".json")
        elif name == "list":
            page = query.get("page", ["1"])[0]
            if page.isdigit() and os.path.isfile(os.path.join(DATA, "list%s.json" % page)):
                self.send_file("list%s.json" % page)
            else:
                self.answer(json.dumps({"apps": [], "ads": [], "more": False}).encode())
        elif name.startswith("icon/") and "/" not in name[5:]:
            self.send_file(name, "image/png")
        elif name == "advertise_down":
            package = os.path.basename(query.get("pkg", [""])[0])
            self.send_file(os.path.join("apk", package + ".apk"), "application/vnd.android.package-archive")
        elif name == "actual_stat":
            self.answer(b'{"ok": true}')
        else:
            self.answer(b'{"error": "not found"}', status=404)

    def do_POST(self):
        text = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8", "replace")
        if urlparse(self.path).path.strip("/") != "feedback" or not text.strip():
            self.answer(b'{"ok": false}', status=400)
            return
        with open(os.path.join(DATA, "..", "feedback.log"), "a", encoding="utf-8") as f:
            f.write(text.replace("\n", " ") + "\n")
        self.answer(b'{"ok": true}')

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
