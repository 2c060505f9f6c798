#!/usr/bin/env python3
"""Rewrites an unpacked AAR's res/ in place so that Debian's aapt 1 with the API 29 framework can read it.

Each rewrite answers one aapt 1 error: <id> tags, <macro>s, android: attrs redeclared with a
format inside a styleable, @id/ before @+id/, fraction dimens, the API 31 attr android:lStar, and res folders
for API levels above the framework's. Run once on each unpacked AAR: python3 aar_res_fix.py DIR
"""
import os
import re
import shutil
import sys

API = 29
res = os.path.join(sys.argv[1], "res")
if not os.path.isdir(res):
    sys.exit(0)

for d in os.listdir(res):
    m = re.search(r"-v(\d+)$", d)
    if m and int(m.group(1)) > API:
        shutil.rmtree(os.path.join(res, d))

files = []
for d in os.listdir(res):
    for f in os.listdir(os.path.join(res, d)):
        if f.endswith(".xml"):
            files.append((d, os.path.join(res, d, f)))

macros = {}
MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>\s*', re.S)
for d, p in files:
    if d.startswith("values"):
        text = open(p, encoding="utf-8").read()
        for name, value in MACRO.findall(text):
            macros[name] = value.strip()


def inline(text):
    for _ in range(10):
        new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        if new == text:
            break
        text = new
    return text


def styleable(m):
    body = m.group(2)
    body = body.replace('name="android:lStar"', 'name="android_lStar"')
    # an android: attribute is only referenced here, never redefined
    body = re.sub(r'<attr\b[^>]*?\bname="(android:[^"]+)"[^>]*?/>', r'<attr name="\1"/>', body)
    body = re.sub(r'<attr\b[^>]*?\bname="(android:[^"]+)"[^>]*?[^/]>.*?</attr>', r'<attr name="\1"/>', body, flags=re.S)
    seen, out = set(), []
    for piece in re.split(r'(<attr\b[^>]*?/>|<attr\b[^>]*[^/]>.*?</attr>)', body, flags=re.S):
        n = re.match(r'<attr\b[^>]*?\bname="([^"]+)"', piece)
        if n:
            if n.group(1) in seen:
                continue
            seen.add(n.group(1))
        out.append(piece)
    return m.group(1) + "".join(out) + m.group(3)


for d, p in files:
    text = open(p, encoding="utf-8").read()
    orig = text
    if macros:
        text = inline(text)
    if d.startswith("values"):
        text = MACRO.sub("", text)
        text = re.sub(r"<id(\s+name=\"[^\"]+\")\s*/>", r'<item type="id"\1/>', text)
        text = re.sub(r"<id(\s+name=\"[^\"]+\")\s*>\s*</id>", r'<item type="id"\1/>', text)
        text = re.sub(r'<dimen(\s+name="[^"]+")\s*>([^<]*%)</dimen>',
                      r'<item type="dimen" format="fraction"\1>\2</item>', text)
        text = re.sub(r"(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", styleable, text, flags=re.S)
    else:
        text = text.replace('"@id/', '"@+id/')
        text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
    if text != orig:
        with open(p, "w", encoding="utf-8") as f:
            f.write(text)
