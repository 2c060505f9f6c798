#!/usr/bin/env python3
"""Adds to each library package's R.java the fields that the library's own R.txt lists and aapt 1 did not make
(resources of the API 30+ folders that aar_res_fix.py dropped, and names the library no longer defines). Library
code reads them as constants; without them it fails with NoSuchFieldError. Usage: r_stubs.py TARGET"""
import os
import re
import sys

target = sys.argv[1]
gen = os.path.join(target, "generated-sources", "r")
aars = os.path.join(target, "aar")
for name in os.listdir(aars):
    d = os.path.join(aars, name)
    rtxt = os.path.join(d, "R.txt")
    man = os.path.join(d, "AndroidManifest.xml")
    if not os.path.isfile(rtxt) or os.path.getsize(rtxt) == 0 or not os.path.isfile(man):
        continue
    pkg = re.search(r'package="([^"]+)"', open(man, encoding="utf-8").read()).group(1)
    rjava = os.path.join(gen, *pkg.split("."), "R.java")
    if not os.path.isfile(rjava):
        continue
    src = open(rjava, encoding="utf-8").read()
    have = {}
    for m in re.finditer(r"public static final class (\w+) \{(.*?)\n    \}", src, re.S):
        have[m.group(1)] = set(re.findall(r"public static (?:final )?int(?:\[\])? (\w+)", m.group(2)))
    add = {}
    for line in open(rtxt, encoding="utf-8"):
        parts = line.split()
        if len(parts) < 3:
            continue
        kind, typ, field = parts[0], parts[1], parts[2]
        if field in have.get(typ, set()):
            continue
        decl = f"        public static int[] {field} = {{}};" if kind == "int[]" else f"        public static int {field} = 0;"
        add.setdefault(typ, []).append(decl)
    if not add:
        continue
    for typ, decls in add.items():
        block = "\n".join(decls)
        if typ in have:
            src = re.sub(r"(public static final class %s \{)" % typ, lambda m: m.group(1) + "\n" + block, src, count=1)
        else:
            src = src.rstrip().rstrip("}") + f"    public static final class {typ} {{\n{block}\n    }}\n}}\n"
    with open(rjava, "w", encoding="utf-8") as f:
        f.write(src)
