#!/usr/bin/env python3
"""Stand-in for the app's server (https://app.example/ and its APIs). python3 stubs/server.py PORT serves on
127.0.0.1 (PORT 0: a free one), prints its address first, reads data.json and keeps its state in memory."""
import collections, itertools, json, os, sys
from email import policy
from email.parser import BytesParser
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qsl, urlsplit

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8"))
messages, files, subscriptions, opens, ids = {}, {}, {}, [], itertools.count(1)
SITE = DATA["static"]["json/config/site.sitejson"]


def ok(data, **top):  # no data: _success false
    return dict(_success=data is not None, data=data, **top)


def channel(cid, node=DATA["channels"]):
    if node["id"] == cid:
        return node
    return next(filter(None, (channel(cid, c) for c in node.get("children", []))), None)


def children(cid, key):
    node = channel(cid)
    return node and {"_success": True, "id": cid, key: node.get("children", [])}


def add(f):
    f["id"] = str(next(ids))
    messages[f["id"]] = f
    return ok(f)


def found(f):
    word, newest = f.get("keyword", ""), sorted(messages.values(), key=lambda m: -int(m["id"]))
    return ok([m for m in newest if word in m.get("title", "") or word in m.get("content", "")])


def subscribe(f):
    mine = subscriptions.setdefault(f.get("memberId"), [])
    return mine.append(f.get("channelId")) or ok(mine)


def points(f):
    return DATA["points"].get(f.get("userId"), [])


ROUTES = {  # by what follows "/api/"
    "addAppMessageBorad": add,
    "editAppMessageBorad": lambda f: messages.get(f.get("id"), {}).update(f) or ok(messages.get(f.get("id"))),
    "getAppMessageBoradList": lambda f: found({}),
    "getAppMessageBoradSearchList": found,
    "getAppMessageBoradContent": lambda f: ok(messages.get(f.get("id"))),
    "appMessageBoradStatistics": lambda f: ok({"total": len(messages),
                                               "types": collections.Counter(m.get("type") for m in messages.values())}),
    "config/channel/getChannelList": lambda f: children("0", "list"),
    "config/channel/getChildChannelListByCode": lambda f: children(f.get("code"), "children") or ok(None),
    "config/channel/getChannelById": lambda f: ok(channel(f.get("id"))),
    "config/site/getSiteInfo": lambda f: ok(SITE, id=SITE["id"]),
    "member/subscribe": subscribe,
    "integral/detail/list": lambda f: ok(points(f)),
    "integral/user/query": lambda f: ok({"userId": f.get("userId"), "total": sum(p["point"] for p in points(f))}),
    "operation/statistics/openApp": lambda f: opens.append(f) or ok(len(opens)),
}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer(dict(parse_qsl(urlsplit(self.path).query)))

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        kind = self.headers.get("Content-Type", "")
        if not kind.startswith("multipart/"):
            return self.answer(dict(parse_qsl(body.decode())))
        form = BytesParser(policy=policy.HTTP).parsebytes(f"Content-Type: {kind}\r\n\r\n".encode() + body)
        self.answer({p.get_param("name", header="content-disposition"): (p.get_filename(), p.get_payload(decode=True))
                     for p in form.iter_parts()})

    def answer(self, f):
        path = urlsplit(self.path).path.lstrip("/")
        key = path.partition("/api/")[2]
        body = DATA["static"].get(path)
        if key == "app/image/upload":
            name = f"upload/{len(files) + 1}/{f['file'][0]}"
            files[name] = f["file"][1]
            body = ok(f"http://{self.headers['Host']}/{name}")
        elif key.startswith("deleteAppMessageBorad/"):
            body = ok(messages.pop(key[22:], None))
        elif key in DATA["lists"]:
            body = ok(DATA["lists"][key])
        elif key in ROUTES:
            body = ROUTES[key](f)
        elif path.startswith("json/channel/") and path.endswith(".json"):
            body = children(path[13:-5], "list")
            body and body.pop("_success")
        content = files.get(path) if body is None else json.dumps(body, ensure_ascii=False).encode()
        self.send_response(404 if content is None else 200)
        self.send_header("Content-Length", str(len(content or b"")))
        self.end_headers()
        self.wfile.write(content or b"")

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    server = HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print(f"http://127.0.0.1:{server.server_port}/", flush=True)
    server.serve_forever()
