#!/usr/bin/env python3
"""Computes the flat dependency closure of the app's libraries, as Gradle would, and prints one
'group:artifact:version:type' line an artifact, dependents before their dependencies.

Maven can't resolve AndroidX's AAR graph itself (build notes §2): POMs name AARs without <type>,
and siblings pin each other with hard ranges. Run once when a library version changes:
    python3 tools/resolve_closure.py > build/closure.txt
"""
import os
import re
import subprocess
import sys
import tempfile
import xml.etree.ElementTree as ET

REPO = os.path.expanduser("~/.m2/repository")
ROOTS = [l.split("#")[0].strip() for l in open(os.path.join(os.path.dirname(__file__), "roots.txt"))]
ROOTS = [r for r in ROOTS if r]
# Kotlin-multiplatform roots carry no classes: their JVM or Android variant does.
KMP = {}
PINS = {}  # ga -> version forced
SKIP_GROUPS = ("org.jetbrains.compose", "org.jetbrains.androidx")
SKIP = set()
for r in ROOTS:
    if r.startswith("pin "):
        g, a, v = r[4:].split(":")
        PINS[g + ":" + a] = v
    elif r.startswith("kmp "):
        src, dst = r[4:].split()
        KMP[src] = dst
    elif r.startswith("skip "):
        SKIP.add(r[5:])
ROOTS = [r for r in ROOTS if not r.startswith(("pin ", "kmp ", "skip "))]
NS = "{http://maven.apache.org/POM/4.0.0}"


def pom_path(g, a, v):
    return os.path.join(REPO, g.replace(".", "/"), a, v, f"{a}-{v}.pom")


def fetch(gavs):
    missing = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not missing:
        return
    deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                   f"<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
                   f"</exclusion></exclusions></dependency>" for g, a, v in missing)
    with tempfile.TemporaryDirectory() as d:
        with open(os.path.join(d, "pom.xml"), "w") as f:
            f.write("<project xmlns='http://maven.apache.org/POM/4.0.0'><modelVersion>4.0.0</modelVersion>"
                    "<groupId>x</groupId><artifactId>x</artifactId><version>1</version><packaging>pom</packaging>"
                    f"<dependencies>{deps}</dependencies></project>")
        r = subprocess.run(["mvn", "-q", "-B", "-f", os.path.join(d, "pom.xml"), "dependency:resolve"],
                           capture_output=True, text=True)
        if r.returncode:
            for g, a, v in missing:
                if not os.path.exists(pom_path(g, a, v)):
                    subprocess.run(["mvn", "-q", "-B", "dependency:get", f"-Dartifact={g}:{a}:{v}:pom",
                                    "-Dtransitive=false"], capture_output=True, text=True)
                    if not os.path.exists(pom_path(g, a, v)):
                        print(f"warning: no pom for {g}:{a}:{v}", file=sys.stderr)


def text(e, tag):
    x = e.find(NS + tag)
    return x.text.strip() if x is not None and x.text else None


def parse(g, a, v, depth=0):
    """Returns (packaging, props, deps, managed) of a POM, parents merged."""
    p = pom_path(g, a, v)
    if not os.path.exists(p):
        fetch([(g, a, v)])
    if not os.path.exists(p):
        return "jar", {}, [], {}
    root = ET.parse(p).getroot()
    props, managed = {}, {}
    parent = root.find(NS + "parent")
    if parent is not None and depth < 6:
        pg, pa, pv = text(parent, "groupId"), text(parent, "artifactId"), text(parent, "version")
        _, props, _, managed = parse(pg, pa, pv, depth + 1)
        props = dict(props)
        managed = dict(managed)
    props.update({"project.version": v, "project.groupId": g, "pom.version": v})
    pe = root.find(NS + "properties")
    if pe is not None:
        for c in pe:
            props[c.tag.replace(NS, "")] = (c.text or "").strip()

    def sub(s):
        for _ in range(5):
            s = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s or "")
        return s

    dm = root.find(NS + "dependencyManagement")
    if dm is not None:
        for d in dm.iter(NS + "dependency"):
            managed[sub(text(d, "groupId")) + ":" + sub(text(d, "artifactId"))] = sub(text(d, "version"))
    deps = []
    de = root.find(NS + "dependencies")
    if de is not None:
        for d in de.findall(NS + "dependency"):
            scope = text(d, "scope") or "compile"
            if scope not in ("compile", "runtime") or text(d, "optional") == "true":
                continue
            dg, da = sub(text(d, "groupId")), sub(text(d, "artifactId"))
            dv = sub(text(d, "version")) or managed.get(dg + ":" + da)
            if dv:
                deps.append((dg, da, re.sub(r"[\[\]\(\)]", "", dv).split(",")[0]))
    return sub(text(root, "packaging")) or "jar", props, deps, managed


def vkey(v):
    return [(0, int(x)) if x.isdigit() else (-1, x) for x in re.split(r"[.\-]", v)]


def main():
    best = {}
    order = []
    constraints = {}
    queue = []
    for r in ROOTS:
        g, a, v = r.split(":")[:3]
        queue.append((g, a, v))
    while queue:
        fetch(queue)
        nxt = []
        for g, a, v in queue:
            ga = g + ":" + a
            if ga in KMP:
                ga2 = KMP[ga]
                g, a = ga2.split(":")
                ga = ga2
            if ga in SKIP or g.startswith(SKIP_GROUPS):
                continue
            v = PINS.get(ga, v)
            if ga in best and vkey(best[ga]) >= vkey(v):
                continue
            best[ga] = v
            if ga not in order:
                order.append(ga)
            pk, _, deps, managed = parse(g, a, v)
            for k, mv in managed.items():
                if mv and k.split(":")[0] == g:
                    constraints[k] = max(constraints.get(k, mv), re.sub(r"[\[\]\(\)]", "", mv).split(",")[0], key=vkey)
            nxt.extend(deps)
        # AndroidX aligns siblings: a constraint raises an artifact that is in the closure
        for ga, cv in constraints.items():
            if ga in best and vkey(cv) > vkey(best[ga]) and ga not in PINS:
                nxt.append((*ga.split(":"), cv))
        queue = nxt
    # a second pass fixes the types and the order (dependents first)
    types = {}
    graph = {}
    for ga in order:
        g, a = ga.split(":")
        pk, _, deps, _ = parse(g, a, best[ga])
        types[ga] = "aar" if pk == "aar" else "jar"
        graph[ga] = [KMP.get(d[0] + ":" + d[1], d[0] + ":" + d[1]) for d in deps]
    seen, out = set(), []

    def visit(ga):
        if ga in seen or ga not in best:
            return
        seen.add(ga)
        for d in graph.get(ga, []):
            visit(d)
        out.append(ga)
    for ga in order:
        visit(ga)
    for ga in reversed(out):
        print(f"{ga}:{best[ga]}:{types[ga]}")


main()
