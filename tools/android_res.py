#!/usr/bin/env python3
"""Android resource step for a Maven-only build (Debian aapt v1, no aapt2/SDK).

Run by exec-maven-plugin in generate-sources. It
  1. unpacks every AAR of the build classpath (lists written by dependency:build-classpath),
     extracting classes.jar (+ libs/*.jar) into target/classes (main AARs) or
     target/test-classes (test-only AARs),
  2. copies each AAR's res/ (and the app's src/main/res) to target/android/res/<n>/ while
     rewriting aapt2-only syntax into something aapt v1 accepts,
  3. runs `aapt package` once for app + libraries -> resources apk + R.txt,
  4. writes R.java for the app package and for every library package (from the AAR R.txt),
  5. writes com/android/tools/test_config.properties for Robolectric (binary resources mode).
Pure python3 stdlib; no arch specific binaries besides the Debian `aapt` package.
"""
import argparse, io, os, re, shutil, subprocess, sys, time, zipfile
import xml.etree.ElementTree as ET

ANDROID_NS = 'http://schemas.android.com/apk/res/android'
AAPT_NS = 'http://schemas.android.com/aapt'
A = '{%s}' % ANDROID_NS
for p, u in (('android', ANDROID_NS), ('app', 'http://schemas.android.com/apk/res-auto'),
             ('tools', 'http://schemas.android.com/tools'), ('aapt', AAPT_NS),
             ('xliff', 'urn:oasis:names:tc:xliff:document:1.2')):
    ET.register_namespace(p, u)

stats = {}
FW_API = 29  # API level of /usr/share/android-framework-res/framework-res.apk


def stat(k, n=1):
    stats[k] = stats.get(k, 0) + n


def log(*a):
    print('[android_res]', *a, flush=True)


# ---------------------------------------------------------------- framework symbols
def framework_symbols(framework, cache):
    if os.path.exists(cache) and os.path.getmtime(cache) >= os.path.getmtime(framework):
        return set(open(cache).read().split())
    out = subprocess.run(['aapt', 'dump', 'resources', framework], capture_output=True,
                         text=True, check=True).stdout
    syms = set(re.findall(r'spec resource 0x[0-9a-f]+ android:([\w.]+/[\w.]+):', out))
    open(cache, 'w').write('\n'.join(sorted(syms)))
    return syms


def sdk_android_attrs(android_jar, cache):
    """name -> id of android.R.attr of the runtime SDK (android-all jar), for styleable fixups."""
    if os.path.exists(cache):
        return {l.split()[0]: int(l.split()[1]) for l in open(cache) if l.strip()}
    out = subprocess.run(['javap', '-constants', '-cp', android_jar, 'android.R$attr'],
                         capture_output=True, text=True, check=True).stdout
    d = {m.group(1): int(m.group(2)) for m in
         re.finditer(r'public static final int (\w+) = (-?\d+);', out)}
    open(cache, 'w').write(''.join('%s %d\n' % kv for kv in sorted(d.items())))
    return d


# ---------------------------------------------------------------- resource rewriting
REF_RE = re.compile(r'^\s*[@?]\+?(?:\*)?android:(?:([\w]+)/)?([\w.]+)\s*$')


class Rewriter:
    def __init__(self, fw, macros):
        self.fw = fw            # {'attr/foo', 'color/bar', ...}
        self.macros = macros    # name -> value
        self.dropped_styleable_attrs = {}  # styleable -> set(android attr names)

    def fw_attr_ok(self, name):
        return ('attr/' + name) in self.fw

    def android_ref_ok(self, text):
        """False if text is a reference to an android: resource that API-29 framework lacks."""
        if not text or ('android:' not in text):
            return True
        m = REF_RE.match(text)
        if not m:
            return True
        typ, name = m.group(1), m.group(2)
        if text.strip().startswith('?'):
            typ = typ or 'attr'
        if typ is None:
            return True
        return ('%s/%s' % (typ, name)) in self.fw

    def expand_macros(self, s, depth=0):
        if s is None or '@macro/' not in s:
            return s
        def rep(m):
            stat('macro refs expanded')
            return self.expand_macros(self.macros[m.group(1)], depth + 1)
        return re.sub(r'@macro/([\w.]+)', rep, s)

    # ---- values/*.xml
    def values_file(self, src, dst):
        tree = ET.parse(src)
        root = tree.getroot()
        self._expand_tree(root)
        for el in list(root):
            tag = el.tag
            if tag in ('macro', 'overlayable', 'eat-comment', 'skip'):
                root.remove(el); stat('removed <%s>' % tag); continue
            if tag == 'id':  # aapt2 <id name=x/>  ->  <item type="id" name=x/>
                el.tag = 'item'; el.set('type', 'id'); el.text = None; stat('<id> -> <item type=id>')
            if tag == 'declare-styleable':
                for at in list(el):
                    if at.tag != 'attr':
                        continue
                    n = at.get('name', '')
                    if n.startswith('android:'):
                        if not self.fw_attr_ok(n[8:]):
                            el.remove(at)
                            self.dropped_styleable_attrs.setdefault(el.get('name'), set()).add(n[8:])
                            stat('styleable android attr newer than fw dropped'); continue
                        if 'format' in at.attrib or len(at):
                            at.attrib.pop('format', None)
                            for c in list(at): at.remove(c)
                            stat('format stripped from android: attr')
                continue
            if tag == 'style':
                q = (el.get('parent') or '').lstrip('@')
                if q.startswith('android:'):
                    n = q[8:]
                    n = n[6:] if n.startswith('style/') else n
                    if ('style/' + n) not in self.fw:
                        el.set('parent', ''); stat('style parent newer than fw -> none')
                for it in list(el):
                    n = it.get('name', '')
                    if n.startswith('android:') and not self.fw_attr_ok(n[8:]):
                        el.remove(it); stat('style item android attr newer than fw dropped'); continue
                    if not self.android_ref_ok(it.text):
                        el.remove(it); stat('style item ref to newer android res dropped')
                continue
            if tag in ('string', 'plurals', 'string-array'):
                continue
            if tag == 'dimen' and (el.text or '').strip().endswith('%'):
                # aapt v1: <dimen> must be a dimension; fractions only via <item type="dimen">
                el.tag = 'item'; el.set('type', 'dimen'); stat('<dimen>N%</dimen> -> <item type=dimen>')
            # simple values: color/dimen/item/... referencing unknown android resources
            if not self.android_ref_ok(el.text):
                root.remove(el); stat('value ref to newer android res dropped'); continue
            for it in list(el):
                if it.tag == 'item' and not self.android_ref_ok(it.text):
                    el.remove(it); stat('array item ref to newer android res dropped')
        tree.write(dst, encoding='utf-8', xml_declaration=True)

    def _expand_tree(self, root):
        if not self.macros:
            return
        for e in root.iter():
            if e.text and '@macro/' in e.text:
                e.text = self.expand_macros(e.text)
            for k, v in list(e.attrib.items()):
                if '@macro/' in v:
                    e.set(k, self.expand_macros(v))

    # ---- other xml (layout, drawable, color, anim, menu, xml, ...)
    def xml_file(self, src, dst, resdir_type, outdir):
        tree = ET.parse(src)
        root = tree.getroot()
        self._expand_tree(root)
        for e in root.iter():
            for k, v in list(e.attrib.items()):
                if k.startswith(A):
                    if not self.fw_attr_ok(k[len(A):]):
                        del e.attrib[k]; stat('xml android attr newer than fw dropped'); continue
                if not self.android_ref_ok(v):
                    del e.attrib[k]; stat('xml attr value ref to newer android res dropped'); continue
                if v.startswith('@id/'):  # aapt2 resolves ids declared anywhere; aapt v1 needs @+id
                    e.set(k, '@+id/' + v[4:]); stat('@id/ -> @+id/ in xml attr')
        # aapt2 inline resources <aapt:attr name="android:drawable"> <vector/> </aapt:attr>
        base = os.path.splitext(os.path.basename(dst))[0]
        counter = [0]

        def extract(parent):
            for ch in list(parent):
                if ch.tag == '{%s}attr' % AAPT_NS:
                    inner = [c for c in ch]
                    attr = ch.get('name')
                    parent.remove(ch)
                    if not inner:
                        continue
                    extract(inner[0])
                    nm = '%s__inline%d' % (base, counter[0]); counter[0] += 1
                    ET.ElementTree(inner[0]).write(os.path.join(outdir, nm + '.xml'),
                                                   encoding='utf-8', xml_declaration=True)
                    pfx, _, an = attr.partition(':')
                    ns = ANDROID_NS if pfx == 'android' else 'http://schemas.android.com/apk/res-auto'
                    parent.set('{%s}%s' % (ns, an), '@%s/%s' % (resdir_type, nm))
                    stat('aapt:attr inline resource extracted')
                else:
                    extract(ch)
        extract(root)
        tree.write(dst, encoding='utf-8', xml_declaration=True)


def collect_macros(resdirs):
    macros = {}
    for rd in resdirs:
        for d in os.listdir(rd):
            if not d.startswith('values'):
                continue
            for f in os.listdir(os.path.join(rd, d)):
                p = os.path.join(rd, d, f)
                if f.endswith('.xml') and '<macro' in open(p, encoding='utf-8').read():
                    for el in ET.parse(p).getroot():
                        if el.tag == 'macro':
                            macros[el.get('name')] = el.text or ''
    return macros


def rewrite_res(src_res, dst_res, rw):
    if os.path.exists(dst_res):
        shutil.rmtree(dst_res)
    for d in sorted(os.listdir(src_res)):
        sd = os.path.join(src_res, d)
        if not os.path.isdir(sd):
            continue
        m = re.search(r'-v(\d+)(?:-|$)', d)
        if m and int(m.group(1)) > FW_API:
            # qualifier newer than the aapt framework (API 29): these dirs reference android
            # resources/attrs aapt v1 cannot resolve; the runtime falls back to the lower-API dirs.
            stat('res dirs for API>%d skipped' % FW_API); continue
        dd = os.path.join(dst_res, d)
        os.makedirs(dd, exist_ok=True)
        rtype = d.split('-')[0]
        for f in os.listdir(sd):
            s, t = os.path.join(sd, f), os.path.join(dd, f)
            if rtype == 'values' and f.endswith('.xml'):
                rw.values_file(s, t)
            elif f.endswith('.xml') and rtype not in ('raw',):
                rw.xml_file(s, t, rtype, dd)
            else:
                shutil.copyfile(s, t)


# ---------------------------------------------------------------- AAR handling
def pom_deps(aar):
    pom = aar[:-4] + '.pom'
    if not os.path.exists(pom):
        return []
    s = open(pom, encoding='utf-8').read()
    s = re.sub(r'<dependencyManagement>.*?</dependencyManagement>', '', s, flags=re.S)
    return re.findall(r'<dependency>\s*<groupId>([^<]+)</groupId>\s*<artifactId>([^<]+)</artifactId>', s)


def ga_of(aar, m2):
    rel = os.path.relpath(aar, m2).split(os.sep)
    return '.'.join(rel[:-3]), rel[-3]


def order_consumers_first(aars, m2):
    """AGP gives a library priority over its dependencies; aapt v1 -S priority = first wins."""
    ga = {ga_of(a, m2): a for a in aars}
    deps = {a: [ga[(g, x)] for g, x in pom_deps(a) if (g, x) in ga] for a in aars}
    order, seen = [], set()

    def visit(a):
        if a in seen:
            return
        seen.add(a)
        for d in deps[a]:
            visit(d)
        order.append(a)
    for a in aars:
        visit(a)
    return list(reversed(order))


def unpack(aar, dest):
    stamp = os.path.join(dest, '.stamp')
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar):
        return
    if os.path.exists(dest):
        shutil.rmtree(dest)
    os.makedirs(dest)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    open(stamp, 'w').close()


def extract_classes(aardir, classes_dir):
    jars = [os.path.join(aardir, 'classes.jar')]
    libs = os.path.join(aardir, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
    for j in jars:
        if not os.path.exists(j):
            continue
        with zipfile.ZipFile(j) as z:
            for n in z.namelist():
                if n.endswith('/') or n.upper() == 'META-INF/MANIFEST.MF' or n == 'module-info.class':
                    continue
                t = os.path.join(classes_dir, n)
                os.makedirs(os.path.dirname(t), exist_ok=True)
                with z.open(n) as r, open(t, 'wb') as w:
                    shutil.copyfileobj(r, w)


def manifest_package(path):
    return ET.parse(path).getroot().get('package')


# ---------------------------------------------------------------- R.txt / R.java
def parse_rtxt(path):
    """-> dict (type, name) -> (jtype, value) ; value is int or list[int]."""
    d = {}
    for line in open(path):
        line = line.strip()
        if not line:
            continue
        jtype, typ, name, val = line.split(' ', 3)
        if jtype == 'int[]':
            v = [int(x, 0) for x in re.findall(r'0x[0-9a-fA-F]+|\d+', val)]
        else:
            v = int(val, 0)
        d[(typ, name)] = (jtype, v)
    return d


def fix_styleables(final, libs_rtxt, dropped, sdk_attrs):
    """Re-add android attrs that API-29 aapt could not know (e.g. android:lStar) to the styleable
    arrays, so library bytecode like R.styleable.ColorStateListItem_android_lStar keeps working on
    the runtime SDK. Arrays are re-sorted and indexes recomputed (obtainStyledAttributes needs
    sorted ids)."""
    for sty, attrs in dropped.items():
        arr_key = ('styleable', sty)
        ids = list(final[arr_key][1]) if arr_key in final else []
        # id of each existing index entry
        entries = {}
        for (typ, name), (jt, v) in final.items():
            if typ == 'styleable' and jt == 'int' and name.startswith(sty + '_') and v < len(ids):
                # make sure the entry really belongs to this styleable (not a longer styleable name)
                entries[name] = ids[v]
        for a in attrs:
            if a not in sdk_attrs:
                continue
            entries['%s_android_%s' % (sty, a)] = sdk_attrs[a]
            stat('styleable entries re-added with runtime-SDK attr id')
        new_ids = sorted(set(ids) | set(entries.values()), key=lambda x: x & 0xffffffff)
        final[arr_key] = ('int[]', new_ids)
        for n, i in entries.items():
            final[('styleable', n)] = ('int', new_ids.index(i))


def write_r(path_root, pkg, symbols, final, is_final):
    by_type = {}
    for (typ, name) in symbols:
        by_type.setdefault(typ, []).append(name)
    mod = 'public static final' if is_final else 'public static'
    out = io.StringIO()
    out.write('/* generated by tools/android_res.py from aapt R.txt */\npackage %s;\n\npublic final class R {\n' % pkg)
    missing = 0
    for typ in sorted(by_type):
        out.write('  public static final class %s {\n' % typ)
        for name in sorted(by_type[typ]):
            jt, v = final.get((typ, name), (None, None))
            if jt is None:
                missing += 1
                jt, v = symbols[(typ, name)]
                v = [] if jt == 'int[]' else 0
            if jt == 'int[]':
                out.write('    %s int[] %s = { %s };\n' % (mod, name, ', '.join('0x%08x' % (x & 0xffffffff) for x in v)))
            else:
                out.write('    %s int %s = 0x%x;\n' % (mod, name, v & 0xffffffff) if typ != 'styleable'
                          else '    %s int %s = %d;\n' % (mod, name, v))
        out.write('  }\n')
    out.write('}\n')
    d = os.path.join(path_root, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w').write(out.getvalue())
    return missing


# ---------------------------------------------------------------- main
def read_cp(f):
    s = open(f).read().strip()
    return [p for p in s.split(os.pathsep) if p] if s else []


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--basedir', required=True)
    ap.add_argument('--main-cp', required=True, help='dependency:build-classpath output, runtime scope')
    ap.add_argument('--test-cp', required=True, help='dependency:build-classpath output, test scope')
    ap.add_argument('--framework', default='/usr/share/android-framework-res/framework-res.apk')
    ap.add_argument('--android-jar', required=True, help='android-all jar (runtime SDK attr ids)')
    ap.add_argument('--m2', required=True, help='local Maven repository (to read the AAR POMs)')
    ap.add_argument('--manifest', default='src/main/AndroidManifest.xml')
    ap.add_argument('--res', default='src/main/res')
    ap.add_argument('--assets', default='src/main/assets')
    ap.add_argument('--target', help='build directory (default: <basedir>/target)')
    ap.add_argument('--extra-r', action='append', default=[],
                    help='package of this tree without an AAR that uses its own R')
    a = ap.parse_args()
    t0 = time.time()
    B = os.path.abspath(a.basedir)
    T = os.path.abspath(a.target) if a.target else os.path.join(B, 'target')
    OUT = os.path.join(T, 'android')
    os.makedirs(OUT, exist_ok=True)
    m2 = os.path.abspath(a.m2)
    main_cp = read_cp(a.main_cp)
    test_cp = read_cp(a.test_cp)
    main_aars = [p for p in main_cp if p.endswith('.aar')]
    test_aars = [p for p in test_cp if p.endswith('.aar') and p not in main_aars]

    # 1. unpack + classes
    aardir = lambda p: os.path.join(OUT, 'aars', os.path.basename(p)[:-4])
    for p in main_aars + test_aars:
        unpack(p, aardir(p))
    for p, cdir in [(p, os.path.join(T, 'classes')) for p in main_aars] + \
                   [(p, os.path.join(T, 'test-classes')) for p in test_aars]:
        os.makedirs(cdir, exist_ok=True)
        extract_classes(aardir(p), cdir)
    log('unpacked %d main + %d test-only AARs (%.1fs)' % (len(main_aars), len(test_aars), time.time() - t0))

    # 2. rewrite resources
    fw = framework_symbols(a.framework, os.path.join(OUT, 'framework-symbols.txt'))
    sdk_attrs = sdk_android_attrs(a.android_jar, os.path.join(OUT, 'sdk-android-attrs.txt'))
    ordered = order_consumers_first(main_aars, m2)
    lib_res = [(os.path.basename(p)[:-4], os.path.join(aardir(p), 'res')) for p in ordered]
    lib_res = [(n, r) for n, r in lib_res if os.path.isdir(r) and os.listdir(r)]
    app_res = os.path.join(B, a.res)
    srcs = ([('app', app_res)] if os.path.isdir(app_res) else []) + lib_res
    rw = Rewriter(fw, collect_macros([r for _, r in srcs]))
    resdirs = []
    for n, r in srcs:
        d = os.path.join(OUT, 'res', n)
        rewrite_res(r, d, rw)
        resdirs.append(d)
    log('rewrote %d res dirs (%.1fs): %s' % (len(resdirs), time.time() - t0,
        ', '.join('%s=%d' % kv for kv in sorted(stats.items()))))

    # 3. aapt
    gen = os.path.join(OUT, 'aapt-gen')
    shutil.rmtree(gen, ignore_errors=True); os.makedirs(gen)
    apk = os.path.join(OUT, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(B, a.manifest), '-I', a.framework]
    for d in resdirs:
        cmd += ['-S', d]
    if os.path.isdir(os.path.join(B, a.assets)):
        cmd += ['-A', os.path.join(B, a.assets)]
    cmd += ['-m', '-J', gen, '--output-text-symbols', OUT, '-F', apk]
    open(os.path.join(OUT, 'aapt-command.txt'), 'w').write(' '.join(cmd) + '\n')
    r = subprocess.run(cmd, capture_output=True, text=True)
    open(os.path.join(OUT, 'aapt.log'), 'w').write(r.stdout + r.stderr)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('aapt failed (see target/android/aapt.log)')
    log('aapt ok (%.1fs) -> %s' % (time.time() - t0, apk))

    # 4. R.java files
    app_pkg = manifest_package(os.path.join(B, a.manifest))
    final = parse_rtxt(os.path.join(OUT, 'R.txt'))
    libs = {}
    for p in ordered:
        rt = os.path.join(aardir(p), 'R.txt')
        if os.path.exists(rt) and os.path.getsize(rt) > 0:
            pkg = manifest_package(os.path.join(aardir(p), 'AndroidManifest.xml'))
            libs.setdefault(pkg, {}).update(parse_rtxt(rt))
    fix_styleables(final, libs, rw.dropped_styleable_attrs, sdk_attrs)
    rdir = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(rdir, ignore_errors=True)
    write_r(rdir, app_pkg, final, final, True)
    for pkg in a.extra_r:
        write_r(rdir, pkg, final, final, False)
    miss = 0
    for pkg, syms in sorted(libs.items()):
        if pkg != app_pkg:
            miss += write_r(rdir, pkg, syms, final, False)
    log('R.java: app %s + %d library packages, %d library symbols without resource (=0) (%.1fs)'
        % (app_pkg, len(libs), miss, time.time() - t0))

    # 5. Robolectric build-system API properties
    tc = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(tc, exist_ok=True)
    with open(os.path.join(tc, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % apk)
        f.write('android_merged_manifest=%s\n' % os.path.join(B, a.manifest))
        f.write('android_custom_package=%s\n' % app_pkg)
    log('done in %.1fs' % (time.time() - t0))


if __name__ == '__main__':
    main()
