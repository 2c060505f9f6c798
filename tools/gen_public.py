#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource defined in src/main/res to the id
that the parked R$<type>.java files give it, so ids keep their values in the aapt-made R.

Only resources that are defined in src/main/res are written (aapt 1 refuses a public entry for
an undefined resource). Ids that only a layout's @+id makes are also defined here as <item
type="id"/>, since aapt 1 checks public entries before it reads layouts. Run from the project root, or pass the root as the first argument:
    python3 tools/gen_public.py [root]
Prints the defined resources that have no id in the R$ files (aapt gives those fresh ids), and
the R.type.name the code in src/main/java uses that src/main/res does not define.
"""
import glob
import os
import re
import sys
import xml.etree.ElementTree as ET

ROOT = sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(__file__), '..')
RES = os.path.join(ROOT, 'src', 'main', 'res')
OUT = os.path.join(RES, 'values', 'public.xml')

# Element names in values/*.xml and the resource type each defines.
VALUE_TAGS = {
    'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'bool': 'bool',
    'integer': 'integer', 'plurals': 'plurals', 'array': 'array', 'string-array': 'array',
    'integer-array': 'array', 'attr': 'attr', 'fraction': 'fraction', 'drawable': 'drawable',
}
ID_RE = re.compile(r'@\+id/([A-Za-z0-9_.]+)')


def r_name(name):
    return name.replace('.', '_')


def read_ids():
    """(type, R field name) -> id, from every R$*.java under parked/ and src/."""
    ids = {}
    for f in glob.glob(os.path.join(ROOT, '**', 'R$*.java'), recursive=True):
        if os.sep + 'target' + os.sep in f:
            continue
        rtype = re.search(r'R\$(\w+)\.java$', f).group(1)
        text = open(f, encoding='utf-8').read()
        for name, value in re.findall(r'int\s+(\w+)\s*=\s*(-?\d+)\s*;', text):
            ids[(rtype, name)] = int(value) & 0xffffffff
    return ids


file_ids = set()  # ids made only by @+id in layout/menu/xml files
value_ids = set()  # ids defined in values/*.xml


def read_defined():
    """(type, R field name) -> name as written in the XML."""
    defined = {}
    for d in sorted(os.listdir(RES)):
        path = os.path.join(RES, d)
        if not os.path.isdir(path):
            continue
        rtype = d.split('-')[0]
        for f in sorted(os.listdir(path)):
            fp = os.path.join(path, f)
            if rtype == 'values':
                if fp == OUT or not f.endswith('.xml'):
                    continue
                for el in ET.parse(fp).getroot():
                    if not isinstance(el.tag, str):
                        continue
                    name = el.get('name')
                    if name is None:
                        continue
                    if el.tag == 'item':
                        t = el.get('type')
                    else:
                        t = VALUE_TAGS.get(el.tag)
                    if t:
                        defined[(t, r_name(name))] = name
                        if t == 'id':
                            value_ids.add(r_name(name))
                    if el.tag == 'declare-styleable':
                        for attr in el.iter('attr'):
                            an = attr.get('name', '')
                            if not an.startswith('android:') and (attr.get('format') or len(attr)):
                                defined[('attr', r_name(an))] = an
                continue
            name = f.split('.')[0]
            defined[(rtype, r_name(name))] = name
            if f.endswith('.xml') and rtype in ('layout', 'menu', 'xml', 'navigation', 'drawable', 'anim', 'animator', 'transition'):
                for idn in ID_RE.findall(open(fp, encoding='utf-8').read()):
                    defined.setdefault(('id', r_name(idn)), idn)
                    file_ids.add(r_name(idn))
    return defined


def read_refs():
    """(type, name) of every R.type.name the code in src/main/java uses (android.R excluded)."""
    refs = set()
    ref_re = re.compile(r'(?<![\w.])(?:[a-z][\w.]*\.)?R\.([a-z]+)\.(\w+)')
    for f in glob.glob(os.path.join(ROOT, 'src', 'main', 'java', '**', '*.*'), recursive=True):
        if not f.endswith(('.kt', '.java')):
            continue
        for m in ref_re.finditer(open(f, encoding='utf-8').read()):
            if m.group(0).startswith('android.R.'):
                continue
            refs.add((m.group(1), m.group(2)))
    return refs


def main():
    ids = read_ids()
    defined = read_defined()
    rows, fresh = [], []
    for key in sorted(defined):
        if key in ids:
            rows.append((key[0], ids[key], defined[key]))
        else:
            fresh.append('%s/%s' % (key[0], defined[key]))
    rows.sort(key=lambda r: r[1])
    with open(OUT, 'w', encoding='utf-8') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n')
        out.write('<!-- Written by tools/gen_public.py: ids from the parked R$*.java files for every\n'
                  '     resource defined in src/main/res. Do not edit; run the tool again. -->\n')
        out.write('<resources>\n')
        # aapt 1 reads values before layouts, so an id that only a layout's @+id makes is not yet
        # defined when its public entry is checked: define those here.
        for rtype, rid, name in rows:
            if rtype == 'id' and r_name(name) in file_ids and r_name(name) not in value_ids:
                out.write('    <item type="id" name="%s"/>\n' % name)
        for rtype, rid, name in rows:
            out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (rtype, name, rid))
        out.write('</resources>\n')
    print('%d pinned, %d without an id in R$ files' % (len(rows), len(fresh)))
    for f in fresh:
        print('  fresh: ' + f)
    undefined = sorted(r for r in read_refs() if r not in defined)
    if undefined:
        print('%d used in src/main/java but not defined in src/main/res '
              '(fine if a library defines them):' % len(undefined))
        for t, n in undefined:
            print('  R.%s.%s' % (t, n))


if __name__ == '__main__':
    main()
