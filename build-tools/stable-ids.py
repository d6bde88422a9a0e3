#!/usr/bin/env python3
# Developer helper (not run by the build): writes src/main/stable-ids.txt from the hand-written
# R.java, pinning every resource of R.java that src/main/res defines, at its R.java value.
import os, re, sys
base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
pkg = 'com.nordelor.sounds.yeni'
rjava = open(os.path.join(base, 'src/main/java', pkg.replace('.', '/'), 'R.java')).read()
ids = {}
for m in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', rjava, re.S):
    for f in re.finditer(r'public static int (\w+) = (\d+);', m.group(2)):
        ids[(m.group(1), f.group(1))] = int(f.group(2))
res = os.path.join(base, 'src/main/res')
defined = set()
norm = lambda n: n.replace('.', '_')
for d in os.listdir(res):
    t = d.split('-')[0]
    for fn in os.listdir(os.path.join(res, d)):
        text = open(os.path.join(res, d, fn), errors='ignore').read()
        for i in re.findall(r'"@\+id/(\w+)"', text):
            defined.add(('id', i))
        if t != 'values':
            defined.add((t, fn.split('.')[0]))
            continue
        for tag, name in re.findall(r'<(string|color|dimen|style|attr|array|string-array|integer-array|integer|bool)\b[^>]*\bname="([\w.]+)"', text):
            tag = {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
            defined.add((tag, norm(name)))
        for typ, name in re.findall(r'<item\b[^>]*\btype="(\w+)"[^>]*\bname="([\w.]+)"', text) + \
                [(b, a) for a, b in re.findall(r'<item\b[^>]*\bname="([\w.]+)"[^>]*\btype="(\w+)"', text)]:
            defined.add((typ, norm(name)))
styles = {}
for d in os.listdir(res):
    if d.startswith('values'):
        for fn in os.listdir(os.path.join(res, d)):
            for name in re.findall(r'<style\b[^>]*\bname="([\w.]+)"', open(os.path.join(res, d, fn)).read()):
                styles[norm(name)] = name
out = ['# Pinned ids of the hand-written R (src/main/java/com/nordelor/sounds/yeni/R.java), aapt2 --stable-ids format.',
       '# Written by build-tools/stable-ids.py: every resource of R.java that src/main/res defines.']
for (t, n), v in sorted(ids.items(), key=lambda kv: kv[1]):
    if (t, n) in defined:
        out.append('%s:%s/%s = 0x%08x' % (pkg, t, styles.get(n, n) if t == 'style' else n, v))
missing = sorted('%s/%s' % k for k in ids if k not in defined)
open(os.path.join(base, 'src/main/stable-ids.txt'), 'w').write('\n'.join(out) + '\n')
print('%d pinned, %d of R.java not defined yet' % (len(out) - 2, len(missing)))
if '-v' in sys.argv: print('\n'.join(missing))
