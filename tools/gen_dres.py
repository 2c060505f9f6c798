#!/usr/bin/env python3
"""Writes the plain resources that the given Java/Kotlin files name and R.txt lacks (run from a worktree root after
`mvn -o -q generate-sources`). Usage: gen_dres.py <tag> file...   (files: the sources to scan)
Values go to src/main/res/values/values_<tag>.xml; files to res/{layout,drawable,anim,...}/<name>.xml."""
import os, re, sys, zlib, html

tag, files = sys.argv[1], sys.argv[2:]
have = set()
for line in open('target/R.txt'):
    p = line.split()
    if len(p) >= 3: have.add((p[1], p[2]))
res = 'src/main/res'
# also what res/ defines now (R.txt may be stale)
for d, _, fs in os.walk(res):
    t = os.path.basename(d).split('-')[0]
    for f in fs:
        n = f.split('.')[0]
        if t != 'values': have.add((t, n))
        else:
            s = open(os.path.join(d, f), errors='ignore').read()
            for m in re.finditer(r'<(string|dimen|color|integer|bool|plurals|string-array|integer-array|array|style|attr|declare-styleable|item)\b([^>]*)>', s):
                kind, attrs = m.group(1), m.group(2)
                nm = re.search(r'name="([^"]+)"', attrs)
                if not nm: continue
                if kind == 'item':
                    ty = re.search(r'type="([^"]+)"', attrs)
                    kind = ty.group(1) if ty else None
                kind = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable'}.get(kind, kind)
                if kind: have.add((kind, nm.group(1).replace('.', '_')))

ref = re.compile(r'(?<![\w])((?:[a-z]\w*\.)*)R\.(\w+)\.(\w+)')
refs = {}           # (type,name) -> set(files)
srcs = {}
for f in files:
    s = open(f, errors='ignore').read()
    srcs[f] = s
    for m in ref.finditer(s):
        if m.group(1) and not m.group(1).startswith('com.samsung.'): continue  # android.R, library R classes
        refs.setdefault((m.group(2), m.group(3)), set()).add(f)
missing = sorted(k for k in refs if k not in have)

def words(n):
    w = n.replace('_', ' ').strip()
    return (w[:1].upper() + w[1:]) if w else n

PAL = ['#1E88E5', '#43A047', '#E53935', '#FB8C00', '#8E24AA', '#00897B', '#6D4C41', '#3949AB']
def colour(n):
    if re.search(r'text|font|title|summary', n): return '#FF202124'
    if re.search(r'bg|background|window', n): return '#FFFFFFFF'
    return PAL[zlib.crc32(n.encode()) % len(PAL)]

# view types looked up: (Type) x.findViewById(R.id.n)  /  Type v = x.findViewById(R.id.n)
cast = re.compile(r'\(\s*([A-Z][\w.]*)\s*\)\s*[\w.()]*?findViewById\(\s*R\.id\.(\w+)\s*\)')
decl = re.compile(r'\b([A-Z][\w.]*)\s+\w+\s*=\s*[\w.()]*?findViewById\(\s*R\.id\.(\w+)\s*\)')
WIDGETS = set('View ViewGroup TextView Button ImageView ImageButton EditText CheckBox Switch RadioButton RadioGroup '
              'LinearLayout RelativeLayout FrameLayout ScrollView HorizontalScrollView ListView GridView ProgressBar '
              'SeekBar Spinner CheckedTextView ViewStub TableLayout Toolbar WebView CompoundButton ToggleButton '
              'AutoCompleteTextView ViewFlipper VideoView SurfaceView TextureView'.split())
ABSTRACT = {'ViewGroup': 'FrameLayout', 'CompoundButton': 'CheckBox', 'AbsListView': 'ListView', 'AdapterView': 'ListView'}

SUPPORT = [('android.support.constraint.', 'androidx.constraintlayout.widget.'),
           ('android.support.v7.widget.RecyclerView', 'androidx.recyclerview.widget.RecyclerView'),
           ('android.support.v7.widget.', 'androidx.appcompat.widget.'), ('android.support.v4.view.', 'androidx.viewpager.widget.'),
           ('android.support.v4.widget.', 'androidx.core.widget.'), ('android.support.design.widget.', 'com.google.android.material.')]
def fq(typ, s, f):
    if 'LayoutParams' in typ: return 'View'
    if typ in ABSTRACT: return ABSTRACT[typ]
    m = re.search(r'^import\s+([\w.]+\.' + typ + r');', s, re.M)
    if m:
        q = m.group(1)
        for a, b in SUPPORT:
            if q.startswith(a): return b + q[len(a):]
        return 'View' if q.startswith(('android.support.', 'androidx.appcompat.app')) else (typ if q == 'android.widget.' + typ or q == 'android.view.' + typ else q)
    if typ in WIDGETS: return typ
    if '.' in typ: return typ
    pk = re.search(r'^package\s+([\w.]+)', s, re.M)
    if pk and os.path.exists(os.path.join(os.path.dirname(f), typ + '.java')): return pk.group(1) + '.' + typ
    if pk and os.path.exists(os.path.join(os.path.dirname(f), typ + '.kt')): return pk.group(1) + '.' + typ
    return 'View'

values, made = [], []
def wr(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    if not os.path.exists(path):
        open(path, 'w').write(text); made.append(path)

NS = 'xmlns:android="http://schemas.android.com/apk/res/android"'
for t, n in missing:
    if t == 'string': values.append(f'    <string name="{n}">{html.escape(words(n), quote=False)}</string>')
    elif t == 'dimen': values.append(f'    <dimen name="{n}">{"14sp" if re.search("text|font", n) else "8dp"}</dimen>')
    elif t == 'color': values.append(f'    <color name="{n}">{colour(n)}</color>')
    elif t == 'id': values.append(f'    <item type="id" name="{n}"/>')
    elif t == 'integer': values.append(f'    <integer name="{n}">1</integer>')
    elif t == 'bool': values.append(f'    <bool name="{n}">false</bool>')
    elif t == 'array': values.append(f'    <string-array name="{n}"/>')
    elif t == 'plurals': values.append(f'    <plurals name="{n}"><item quantity="one">{words(n)}</item><item quantity="other">{words(n)}</item></plurals>')
    elif t == 'style': values.append(f'    <style name="{n}" parent=""/>')
    elif t == 'fraction': values.append(f'    <fraction name="{n}">10%</fraction>')
    elif t == 'attr': values.append(f'    <attr name="{n}" format="reference"/>')
    elif t == 'drawable' or t == 'mipmap':
        wr(f'{res}/{t}/{n}.xml', f'<?xml version="1.0" encoding="utf-8"?>\n<!-- Placeholder art: one solid shape. -->\n'
           f'<shape {NS} android:shape="rectangle">\n    <solid android:color="{colour(n)}"/>\n'
           f'    <size android:width="24dp" android:height="24dp"/>\n</shape>\n')
    elif t == 'anim':
        a, b = ('0', '1') if re.search(r'in\b|_in|enter|show|open', n) else ('1', '0') if re.search(r'out|exit|hide|close', n) else ('1', '1')
        wr(f'{res}/anim/{n}.xml', f'<?xml version="1.0" encoding="utf-8"?>\n<alpha {NS} android:duration="200"\n'
           f'    android:fromAlpha="{a}" android:toAlpha="{b}"/>\n')
    elif t == 'animator':
        wr(f'{res}/animator/{n}.xml', f'<?xml version="1.0" encoding="utf-8"?>\n<objectAnimator {NS} android:duration="200"\n'
           f'    android:propertyName="alpha" android:valueFrom="1" android:valueTo="1" android:valueType="floatType"/>\n')
    elif t == 'interpolator':
        wr(f'{res}/interpolator/{n}.xml', f'<?xml version="1.0" encoding="utf-8"?>\n<linearInterpolator {NS}/>\n')
    elif t == 'menu':
        wr(f'{res}/menu/{n}.xml', f'<?xml version="1.0" encoding="utf-8"?>\n<menu {NS}/>\n')
    elif t == 'xml':
        wr(f'{res}/xml/{n}.xml', f'<?xml version="1.0" encoding="utf-8"?>\n<PreferenceScreen {NS}/>\n')
    elif t == 'raw':
        wr(f'{res}/raw/{n}.txt', '\n')
    elif t == 'layout':
        ids = {}
        for f in sorted(refs[(t, n)]):
            s = srcs[f]
            for rx in (cast, decl):
                for m in rx.finditer(s):
                    ids.setdefault(m.group(2), fq(m.group(1), s, f))
            for m in re.finditer(r'R\.id\.(\w+)', s):
                ids.setdefault(m.group(1), 'View')
        body = ''.join(f'    <{ty} android:id="@+id/{i}"\n        android:layout_width="match_parent"\n'
                       f'        android:layout_height="wrap_content"/>\n' for i, ty in ids.items())
        wr(f'{res}/layout/{n}.xml', f'<?xml version="1.0" encoding="utf-8"?>\n<LinearLayout {NS}\n'
           f'    android:layout_width="match_parent" android:layout_height="match_parent"\n'
           f'    android:orientation="vertical">\n{body}</LinearLayout>\n')
    else:
        print('not handled:', t, n, file=sys.stderr)

if values:
    p = f'{res}/values/values_{tag}.xml'
    old = open(p).read().rsplit('</resources>', 1)[0] if os.path.exists(p) else \
        f'<?xml version="1.0" encoding="utf-8"?>\n<!-- Plain resources that the Java/Dagger version names ({tag}). -->\n<resources>\n'
    open(p, 'w').write(old + '\n'.join(values) + '\n</resources>\n')
print(f'missing {len(missing)}: values {len(values)}, files {len(made)}')
