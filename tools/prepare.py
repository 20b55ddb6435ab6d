#!/usr/bin/env python3
"""The Android part of the Maven build, run by exec-maven-plugin before the compilers.

1. AAR classes: every AAR that maven-dependency-plugin copied into target/aars gives its classes.jar and libs/*.jar
   to target/classes, so that kotlinc, javac and the tests see them.
2. Resources: a copy of each AAR's res/ is rewritten for Debian's aapt v1 (see BUILD-NOTES), then aapt links the app
   manifest, src/main/res and the library resources against the API 29 framework into target/aapt/resources.ap_.
3. R classes: the app's packages get the full R; each library gets the symbols of its R.txt, with the values of this
   link (framework attrs newer than API 29 keep the id that R.txt gives them, as the SDK the app runs on knows them).
4. BuildConfig of the app, and com/android/tools/test_config.properties for Robolectric.
5. The compile set: src/main/java less the files listed in out-of-build.txt, copied to target/compile-src.
"""
import argparse, glob, hashlib, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.ascend.mobilemeetings'
# the R classes the sources import besides the manifest package: modules of the original app, and a stand-in library
APP_R_PACKAGES = ['net.evvotec.anymeeting', 'net.evvotec.anymeeting.common', 'net.evvotec.anymeeting.meeting',
                  'sdk.pendo.io']
ANDROID_NS = 'http://schemas.android.com/apk/res/android'


def log(msg):
    print('[prepare] ' + msg, flush=True)


def write_if_changed(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    if os.path.exists(path) and open(path, encoding='utf-8').read() == text:
        return
    with open(path, 'w', encoding='utf-8') as fh:
        fh.write(text)


# ---------------------------------------------------------------- 1. AARs
def unpack_aars():
    aars = sorted(glob.glob(os.path.join(TARGET, 'aars', '*.aar')))
    classes = os.path.join(TARGET, 'classes')
    libs = []
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        out = os.path.join(TARGET, 'aar', name)
        stamp = os.path.join(out, '.unpacked')
        if not os.path.exists(stamp) or not os.path.exists(os.path.join(out, '.classes')):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(aar) as zf:
                zf.extractall(out)
            entries = []
            jars = [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar'))
            for jar in jars:
                if not os.path.exists(jar):
                    continue
                with zipfile.ZipFile(jar) as zf:
                    for entry in zf.namelist():
                        if entry.endswith('/') or entry.endswith('module-info.class') or \
                                entry.upper().startswith('META-INF/MANIFEST') or entry.endswith(('.SF', '.RSA', '.DSA')):
                            continue
                        zf.extract(entry, classes)
                        entries.append(entry)
            with open(os.path.join(out, '.classes'), 'w', encoding='utf-8') as fh:
                fh.write('\n'.join(entries))
            open(stamp, 'w').close()
        manifest = os.path.join(out, 'AndroidManifest.xml')
        package = None
        if os.path.exists(manifest):
            m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
            package = m.group(1) if m else None
        libs.append({'name': name, 'dir': out, 'package': package})
    # target/classes holds the AAR classes and what the compilers write: clear what an earlier build compiled,
    # so that a file taken out of the build leaves no class behind
    kept = set()
    for aar in aars:
        listing = os.path.join(TARGET, 'aar', os.path.basename(aar)[:-4], '.classes')
        if os.path.exists(listing):
            kept.update(open(listing, encoding='utf-8').read().split('\n'))
    for base, _, files in os.walk(classes):
        for f in files:
            rel = os.path.relpath(os.path.join(base, f), classes).replace(os.sep, '/')
            if rel not in kept:
                os.remove(os.path.join(base, f))
    log('%d AARs on the class path' % len(aars))
    return libs


# ---------------------------------------------------------------- 2. resources
def framework_attrs():
    out = subprocess.run(['aapt', 'd', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    names = {'attr': set(), 'other': set()}
    for kind, name in re.findall(r'spec resource 0x[0-9a-f]+ android:(\w+)/([\w.]+)', out):
        names['attr' if kind == 'attr' else 'other'].add(kind + '/' + name)
        if kind == 'attr':
            names['attr'].add(name)
    return names


def strip_unknown_android_attrs(text, fw):
    # attributes in XML (layouts, drawables, colors) that the API 29 framework lacks
    def attr_ok(m):
        return m.group(0) if m.group(1) in fw['attr'] else ''
    text = re.sub(r'\s+android:(\w+)="[^"]*"', attr_ok, text)
    # style items and styleable entries naming such attrs
    text = re.sub(r'<item\s+name="android:(\w+)"[^>]*>.*?</item>',
                  lambda m: m.group(0) if m.group(1) in fw['attr'] else '', text, flags=re.S)
    text = re.sub(r'<item\s+name="android:(\w+)"[^>]*/>',
                  lambda m: m.group(0) if m.group(1) in fw['attr'] else '', text)
    text = re.sub(r'<attr\s+name="android:(\w+)"[^>]*/>',
                  lambda m: m.group(0) if m.group(1) in fw['attr'] else '', text)
    text = re.sub(r'<attr\s+name="android:(\w+)"[^>]*>.*?</attr>',
                  lambda m: m.group(0) if m.group(1) in fw['attr'] else '', text, flags=re.S)
    return text


def fix_values(text, macros):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro\s+name="[^"]+"\s*>.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([\d.]+%)\s*</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

    def styleable(m):
        body, seen, lines = m.group(2), set(), []
        for attr in re.finditer(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', body, re.S):
            a = attr.group(0)
            name = re.search(r'name="([^"]+)"', a).group(1)
            if name in seen:
                continue
            seen.add(name)
            if name.startswith('android:'):
                a = re.sub(r'\s+format="[^"]*"', '', a)
            lines.append(a)
        return m.group(1) + '\n        ' + '\n        '.join(lines) + '\n    </declare-styleable>'
    text = re.sub(r'(<declare-styleable\b[^>]*>)(.*?)</declare-styleable>', styleable, text, flags=re.S)
    return text


def expand_macros(text, macros):
    return re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)


def version_of(folder):
    m = re.search(r'-v(\d+)(?:-|$)', folder)
    return int(m.group(1)) if m else 0


def rewrite_library_res(libs, fw):
    """Copies each library's res/ into target/aapt/lib-res/<name>, rewritten for aapt v1."""
    macros = {}
    for lib in libs:
        for f in glob.glob(os.path.join(lib['dir'], 'res', 'values*', '*.xml')):
            for name, value in re.findall(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', open(f, encoding='utf-8').read(), re.S):
                macros[name] = value.strip()
    dirs = []
    for lib in libs:
        src = os.path.join(lib['dir'], 'res')
        if not os.path.isdir(src):
            continue
        dst = os.path.join(TARGET, 'aapt', 'lib-res', lib['name'])
        stamp = os.path.join(dst, '.done')
        if not os.path.exists(stamp):
            shutil.rmtree(dst, ignore_errors=True)
            os.makedirs(dst)
            for folder in sorted(os.listdir(src)):
                if version_of(folder) > 29:
                    continue
                for fname in os.listdir(os.path.join(src, folder)):
                    path = os.path.join(src, folder, fname)
                    out = os.path.join(dst, folder, fname)
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    if not fname.endswith('.xml'):
                        shutil.copyfile(path, out)
                        continue
                    text = open(path, encoding='utf-8').read()
                    text = expand_macros(text, macros)
                    if folder.startswith('values'):
                        text = fix_values(text, macros)
                    else:
                        text = re.sub(r'"@id/', '"@+id/', text)
                    text = strip_unknown_android_attrs(text, fw)
                    with open(out, 'w', encoding='utf-8') as fh:
                        fh.write(text)
            open(stamp, 'w').close()
        lib['res'] = dst
        dirs.append(dst)
    return dirs


def run_aapt(libs, lib_dirs):
    out = os.path.join(TARGET, 'aapt')
    gen = os.path.join(out, 'gen')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'),
           '-I', FRAMEWORK, '-J', gen, '-F', os.path.join(out, 'resources.ap_')]
    app_res = os.path.join(ROOT, 'src', 'main', 'res')
    if os.path.isdir(app_res):
        cmd += ['-S', app_res]
    for d in lib_dirs:
        cmd += ['-S', d]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    res = subprocess.run(cmd, capture_output=True, text=True)
    if res.returncode != 0:
        sys.stderr.write(res.stdout + res.stderr)
        sys.exit('aapt failed')
    return os.path.join(gen, *APP_PACKAGE.split('.'), 'R.java')


# ---------------------------------------------------------------- 3. R classes
def parse_r_java(path):
    text = open(path, encoding='utf-8').read()
    values = {}
    for cls, body in re.findall(r'public static final class (\w+) \{(.*?)\n    \}', text, re.S):
        for name, value in re.findall(r'public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', body):
            values[(cls, name)] = int(value, 0)
        for name, arr in re.findall(r'public static final int\[\] (\w+)\s*=\s*\{(.*?)\};', body, re.S):
            values[(cls, name)] = [int(v, 0) for v in re.findall(r'0x[0-9a-fA-F]+|\d+', arr)]
    return text, values


def library_r(package, rtxt, values):
    entries = {}
    styleables = []  # (name, ids, [(index name, index)]) in R.txt order: index lines follow their array
    for line in open(rtxt, encoding='utf-8'):
        parts = line.split(None, 3)
        if len(parts) < 4:
            continue
        kind, cls, name, value = parts
        if kind == 'int[]':
            styleables.append((name, [int(v, 0) for v in re.findall(r'0x[0-9a-fA-F]+', value)], []))
        elif cls == 'styleable':
            styleables[-1][2].append((name, int(value.strip(), 0)))
        else:
            entries.setdefault(cls, []).append((name, values.get((cls, name), 0)))
    out = ['package %s;' % package, '', 'public final class R {', '    private R() {}']
    for cls in sorted(entries):
        out.append('    public static final class %s {' % cls)
        for name, value in entries[cls]:
            out.append('        public static final int %s = 0x%08x;' % (name, value))
        out.append('    }')
    if styleables:
        out.append('    public static final class styleable {')
        for sname, ids, indices in styleables:
            by_index = {i: n for n, i in indices}
            attrs = []
            for i, fid in enumerate(ids):
                child = by_index.get(i)
                attr = child[len(sname) + 1:] if child else None
                # framework attrs keep their id (also those newer than the API 29 that aapt links against)
                real = fid if fid >> 24 == 0x01 or attr is None else values.get(('attr', attr), 0)
                attrs.append((real, child))
            attrs.sort(key=lambda t: t[0])
            out.append('        public static final int[] %s = { %s };' % (
                sname, ', '.join('0x%08x' % a for a, _ in attrs)))
            for i, (_, child) in enumerate(attrs):
                if child:
                    out.append('        public static final int %s = %d;' % (child, i))
        out.append('    }')
    out.append('}')
    return '\n'.join(out) + '\n'


def write_r_classes(libs, main_r):
    gen = os.path.join(TARGET, 'generated-sources', 'aapt')
    shutil.rmtree(gen, ignore_errors=True)
    text, values = parse_r_java(main_r)
    done = {APP_PACKAGE}
    write_if_changed(os.path.join(gen, *APP_PACKAGE.split('.'), 'R.java'), text)
    for package in APP_R_PACKAGES:
        write_if_changed(os.path.join(gen, *package.split('.'), 'R.java'),
                         text.replace('package %s;' % APP_PACKAGE, 'package %s;' % package, 1))
        done.add(package)
    for lib in libs:
        rtxt = os.path.join(lib['dir'], 'R.txt')
        if not lib['package'] or lib['package'] in done or not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0:
            continue
        done.add(lib['package'])
        write_if_changed(os.path.join(gen, *lib['package'].split('.'), 'R.java'),
                         library_r(lib['package'], rtxt, values))
    return gen


# ---------------------------------------------------------------- 4. BuildConfig, Robolectric config
def write_build_config(gen, args):
    write_if_changed(os.path.join(gen, *APP_PACKAGE.split('.'), 'BuildConfig.java'), '''package %s;

public final class BuildConfig {
    public static final boolean DEBUG = %s;
    public static final String APPLICATION_ID = "%s";
    public static final String BUILD_TYPE = "%s";
    public static final String FLAVOR = "%s";
    public static final int VERSION_CODE = %s;
    public static final String VERSION_NAME = "%s";
}
''' % (APP_PACKAGE, 'true' if args.debug else 'false', APP_PACKAGE, 'debug' if args.debug else 'release',
       args.flavor, args.version_code, args.version_name))


def write_test_config():
    write_if_changed(os.path.join(TARGET, 'test-config', 'com', 'android', 'tools', 'test_config.properties'),
                     'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' % (
                         os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'),
                         os.path.join(TARGET, 'aapt', 'resources.ap_'), APP_PACKAGE))


# ---------------------------------------------------------------- 5. compile set
def compile_set():
    listed = set()
    for line in open(os.path.join(ROOT, 'out-of-build.txt'), encoding='utf-8'):
        line = line.strip()
        if line and not line.startswith('#'):
            listed.add(line)
    src = os.path.join(ROOT, 'src', 'main', 'java')
    dst = os.path.join(TARGET, 'compile-src')
    shutil.rmtree(dst, ignore_errors=True)
    count = 0
    for base, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(base, f), src)
            if rel in listed:
                continue
            os.makedirs(os.path.join(dst, os.path.dirname(rel)), exist_ok=True)
            shutil.copyfile(os.path.join(src, rel), os.path.join(dst, rel))
            count += 1
    missing = [p for p in listed if not os.path.exists(os.path.join(src, p))]
    if missing:
        sys.exit('out-of-build.txt names files that do not exist: %s' % missing[:5])
    log('%d source files in the build, %d out of it (out-of-build.txt)' % (count, len(listed)))


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--version-code', default='1')
    ap.add_argument('--version-name', default='1.0')
    ap.add_argument('--flavor', default='prod')
    ap.add_argument('--debug', action='store_true')
    args = ap.parse_args()
    libs = unpack_aars()
    fw = framework_attrs()
    lib_dirs = rewrite_library_res(libs, fw)
    main_r = run_aapt(libs, lib_dirs)
    gen = write_r_classes(libs, main_r)
    write_build_config(gen, args)
    write_test_config()
    compile_set()


if __name__ == '__main__':
    main()
