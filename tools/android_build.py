#!/usr/bin/env python3
"""Android steps of the Maven build (run by exec-maven-plugin in generate-sources).

1. Copies src/main/java, less the files in leftout.txt, and stubs/ into target/src, which kotlinc and javac compile.
2. Unpacks each AAR that maven-dependency-plugin copied to target/aar: its classes.jar and libs/*.jar into
   target/classes, its res into target/aar-res after rewriting what Debian's aapt (aapt1) cannot read.
3. Runs aapt once over the app's res and the libraries' res against Debian's framework-res.apk (API 29),
   giving target/resources.ap_ and the app's R.
4. Writes an R class for each library package from its R.txt with aapt's final ids, and compiles every R with javac.
5. Writes Robolectric's test_config.properties.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

TOP = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(TOP, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.zalsavo.kuaitutu'
# Library R classes that the first commit holds with fixed ids; src/main/res/values/public.xml keeps those ids.
FIXED_R = {'androidx.compose.material3', 'androidx.compose.foundation'}
# Library packages whose resources live in the app's res: package -> its styleables.
EXTRA_R = {'com.draveria.widget': ('IndicatorView', 'MLImageView', 'RotateTextView')}
# Support-library names in AARs that were published for Jetifier (refresh-layout-kernel), and their AndroidX homes.
JETIFY = [(b'android/support/annotation/', b'androidx/annotation/'),
          (b'android/support/design/widget/AppBarLayout', b'com/google/android/material/appbar/AppBarLayout'),
          (b'android/support/design/widget/CoordinatorLayout', b'androidx/coordinatorlayout/widget/CoordinatorLayout'),
          (b'android/support/v4/content/', b'androidx/core/content/'),
          (b'android/support/v4/view/ViewPager', b'androidx/viewpager/widget/ViewPager'),
          (b'android/support/v4/view/', b'androidx/core/view/'),
          (b'android/support/v4/widget/', b'androidx/core/widget/'),
          (b'android/support/v7/widget/RecyclerView', b'androidx/recyclerview/widget/RecyclerView')]
LSTAR = 0x1010647  # android:attr/lStar (API 31), not in the API 29 framework that aapt reads
# The bundled barcode detector's module descriptor (com.google.mlkit:barcode-scanning, whose classes the mivemex
# fragments need): with it, ML Kit's thin barcode client picks that detector, whose native barhopper cannot load here;
# without it, the client loads its detector from Play services' vision module (the stand-in in stubs/).
NOT_UNPACKED = {'com/google/android/gms/dynamite/descriptors/com/google/mlkit/dynamite/barcode/ModuleDescriptor.class'}


def sh(*cmd, **kw):
    r = subprocess.run(cmd, capture_output=True, text=True, **kw)
    if r.returncode:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('failed: ' + ' '.join(cmd[:3]))
    return r.stdout


def copy_sources():
    left = set()
    if os.path.exists(os.path.join(TOP, 'leftout.txt')):
        for line in open(os.path.join(TOP, 'leftout.txt'), encoding='utf-8'):
            line = line.split('#')[0].strip()
            if line:
                left.add(line.split()[0])
    out = os.path.join(T, 'src')
    shutil.rmtree(out, ignore_errors=True)
    for root in ('src/main/java', 'stubs'):
        base = os.path.join(TOP, root)
        for d, _, files in os.walk(base):
            for f in files:
                p = os.path.join(d, f)
                rel = os.path.relpath(p, TOP)
                if rel in left or not f.endswith(('.kt', '.java')):
                    continue
                dst = os.path.join(out, os.path.relpath(p, base))
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                shutil.copy2(p, dst)


def framework_names():
    names = {}
    for m in re.finditer(r'spec resource 0x[0-9a-f]+ android:(\w+)/(\S+?):', sh('aapt', 'dump', 'resources', FRAMEWORK)):
        names.setdefault(m.group(1), set()).add(m.group(2))
    return names


def rewrite_res(src, dst, fw):
    """Copies one AAR's res to dst, rewritten for aapt1."""
    attrs = fw['attr']
    macros = {}
    for f in glob.glob(os.path.join(src, 'values*', '*.xml')):
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
            macros[m.group(1)] = m.group(2).strip()

    def known_fw(m):
        typ, name = m.group(1), m.group(2)
        return m.group(0) if name in fw.get(typ, ()) else None

    for d, _, files in os.walk(src):
        for f in files:
            p = os.path.join(d, f)
            out = os.path.join(dst, os.path.relpath(p, src))
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if not f.endswith('.xml'):
                shutil.copy2(p, out)
                continue
            s = open(p, encoding='utf-8').read()
            s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
            s = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
            s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', s)
            # android attributes that the API 29 framework lacks
            s = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in attrs else '', s)
            s = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>',
                       lambda m: m.group(0) if m.group(1) in attrs else '', s)
            s = re.sub(r'\s*<attr name="android:(\w+)"[^>]*/>', lambda m: m.group(0) if m.group(1) in attrs else '', s)
            s = re.sub(r'<attr ([^>]*name="android:[^>]*)>', lambda m: '<attr ' + re.sub(r'\s*format="[^"]*"', '', m.group(1)) + '>', s)
            s = re.sub(r'\?android:attr/(\w+)', lambda m: m.group(0) if m.group(1) in attrs else '@null', s)
            s = re.sub(r'\?android:(\w+)\b(?!/)', lambda m: m.group(0) if m.group(1) in attrs else '@null', s)
            s = re.sub(r'@android:color/system_\w+', '#FF808080', s)
            s = re.sub(r'@android:(\w+)/([\w.]+)', lambda m: known_fw(m) or '@null', s)
            s = s.replace('"@id/', '"@+id/')
            open(out, 'w', encoding='utf-8').write(s)


def jetify(data):
    """Rewrites the support-library names in one class file's constant pool to their AndroidX names."""
    if b'android/support/' not in data:
        return data
    out, i = bytearray(data[:10]), 10
    n, k = int.from_bytes(data[8:10], 'big'), 1
    while k < n:
        tag = data[i]
        if tag == 1:
            ln = int.from_bytes(data[i + 1:i + 3], 'big')
            u = data[i + 3:i + 3 + ln]
            for a, b in JETIFY:
                u = u.replace(a, b)
            out += bytes([1]) + len(u).to_bytes(2, 'big') + u
            i += 3 + ln
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out += data[i:i + size]
            i += size
            k += tag in (5, 6)
        k += 1
    return bytes(out + data[i:])


def unpack_aars(fw):
    """Returns [(package, R.txt path, res dir or None)] of every AAR."""
    libs = []
    classes = os.path.join(T, 'classes')
    os.makedirs(classes, exist_ok=True)
    assets = os.path.join(T, 'assets')
    for aar in sorted(glob.glob(os.path.join(T, 'aar', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        x = os.path.join(T, 'aar-x', name)
        if not os.path.exists(os.path.join(x, '.done')):
            shutil.rmtree(x, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(x)
            for jar in [os.path.join(x, 'classes.jar')] + glob.glob(os.path.join(x, 'libs', '*.jar')):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for e in z.infolist():
                            if e.filename in NOT_UNPACKED:
                                continue
                            if e.filename.endswith('.class'):
                                dst = os.path.join(classes, e.filename)
                                os.makedirs(os.path.dirname(dst), exist_ok=True)
                                open(dst, 'wb').write(jetify(z.read(e)))
                            else:
                                z.extract(e, classes)
            if os.path.isdir(os.path.join(x, 'res')):
                rewrite_res(os.path.join(x, 'res'), os.path.join(T, 'aar-res', name), fw)
            if os.path.isdir(os.path.join(x, 'assets')):
                shutil.copytree(os.path.join(x, 'assets'), assets, dirs_exist_ok=True)
            open(os.path.join(x, '.done'), 'w').close()
        pkg = re.search(r'package="([^"]+)"', open(os.path.join(x, 'AndroidManifest.xml'), encoding='utf-8').read()).group(1)
        res = os.path.join(T, 'aar-res', name)
        libs.append((pkg, os.path.join(x, 'R.txt'), res if os.path.isdir(res) else None))
    return libs


def parse_rtxt(path):
    """R.txt rows as {(type, name): value text}, in file order."""
    rows = {}
    if os.path.exists(path):
        for line in open(path, encoding='utf-8'):
            parts = line.split(None, 3)
            if len(parts) == 4:
                rows[(parts[1], parts[2])] = parts[3].strip()
    return rows


def library_r(pkg, rows, final):
    """The R of one library package: its own names with the final ids."""
    by_type = {}
    styleables = {}
    for (typ, name), _ in rows.items():
        if typ == 'styleable' and (typ, name) in rows and rows[(typ, name)].startswith('{'):
            styleables[name] = []
    for (typ, name), _ in rows.items():
        if typ == 'styleable' and name not in styleables:
            for s in sorted(styleables, key=len, reverse=True):
                if name.startswith(s + '_'):
                    styleables[s].append(name[len(s) + 1:])
                    break
        elif typ != 'styleable' and (typ, name) in final:
            by_type.setdefault(typ, []).append((name, final[(typ, name)]))
    out = ['package %s;\n\npublic final class R {' % pkg]
    for typ, fields in sorted(by_type.items()):
        out.append('  public static final class %s {' % typ)
        out += ['    public static int %s = %s;' % f for f in fields]
        out.append('  }')
    if styleables:
        out.append('  public static final class styleable {')
        for s, attrs in styleables.items():
            ids = []
            for a in attrs:
                if a.startswith('android_'):
                    v = final.get(('attr', 'android:' + a[8:]))
                    v = int(v, 16) if v else (LSTAR if a == 'android_lStar' else None)
                else:
                    v = final.get(('attr', a))
                    v = int(v, 16) if v else None
                if v is not None:
                    ids.append((v, a))
            ids.sort()
            out.append('    public static int[] %s = { %s };' % (s, ', '.join('0x%08x' % v for v, _ in ids)))
            out += ['    public static int %s_%s = %d;' % (s, a, i) for i, (_, a) in enumerate(ids)]
        out.append('  }')
    out.append('}\n')
    return '\n'.join(out)


def main():
    copy_sources()
    fw = framework_names()
    libs = unpack_aars(fw)
    gen = os.path.join(T, 'gen')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    assets = os.path.join(T, 'assets')
    os.makedirs(assets, exist_ok=True)
    if os.path.isdir(os.path.join(TOP, 'src/main/assets')):
        shutil.copytree(os.path.join(TOP, 'src/main/assets'), assets, dirs_exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(TOP, 'src/main/AndroidManifest.xml'), '-S', os.path.join(TOP, 'src/main/res')]
    for _, _, res in libs:
        if res:
            cmd += ['-S', res]
    cmd += ['-A', assets, '-I', FRAMEWORK, '-J', gen, '--output-text-symbols', gen,
            '-F', os.path.join(T, 'resources.ap_')]
    sh(*cmd)
    final = {}
    for (typ, name), v in parse_rtxt(os.path.join(gen, 'R.txt')).items():
        final[(typ, name)] = v
    for a in fw['attr']:
        final.setdefault(('attr', 'android:' + a), None)
    fwids = re.findall(r'spec resource (0x[0-9a-f]+) android:attr/(\w+):', sh('aapt', 'dump', 'resources', FRAMEWORK))
    for v, a in fwids:
        final[('attr', 'android:' + a)] = v
    done = {APP_PACKAGE} | FIXED_R
    for pkg, rtxt, _ in libs:
        if pkg in done or not os.path.exists(rtxt):
            continue
        done.add(pkg)
        d = os.path.join(gen, *pkg.split('.'))
        os.makedirs(d, exist_ok=True)
        open(os.path.join(d, 'R.java'), 'w', encoding='utf-8').write(library_r(pkg, parse_rtxt(rtxt), final))
    app_rows = parse_rtxt(os.path.join(gen, 'R.txt'))
    for pkg, names in EXTRA_R.items():
        rows = {k: v for k, v in app_rows.items() if k[0] == 'styleable' and k[1].split('_')[0] in names}
        d = os.path.join(gen, *pkg.split('.'))
        os.makedirs(d, exist_ok=True)
        open(os.path.join(d, 'R.java'), 'w', encoding='utf-8').write(library_r(pkg, rows, final))
    javas = glob.glob(os.path.join(gen, '**', '*.java'), recursive=True)
    sh('javac', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '-d', os.path.join(T, 'classes'), *javas)
    cfg = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % os.path.join(T, 'resources.ap_'))
        f.write('android_merged_manifest=%s\n' % os.path.join(TOP, 'src/main/AndroidManifest.xml'))
        f.write('android_merged_assets=%s\n' % assets)
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


if __name__ == '__main__':
    main()
