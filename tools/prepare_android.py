#!/usr/bin/env python3
"""Build step for Maven: unpacks the AARs, links the resources with Debian's aapt and writes the R classes.

usage: prepare_android.py <project dir> <target dir>
- target/aar/main/*.aar (compile scope) and target/aar/all/*.aar (with the test scope) come from
  maven-dependency-plugin; each is unpacked into target/aar/x/<name>, its classes into target/classes
  (test-only AARs into target/test-classes).
- aapt 1 links src/main/res over every AAR's res against framework-res.apk (API 29): R.java for the app,
  R.txt and resources.ap_ (read by Robolectric) in target/aapt.
- Each library gets its own R class with only its own entries, valued from the app's R.txt.
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.media.moviestudio'
RELOCATED = {'library-3.4.0'}  # slidinguppanel: classes relocated by jarjar in the pom


def unpack(aar, dest, classes_dir):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(dest, name)
    shutil.rmtree(out, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    jars = [os.path.join(out, 'classes.jar')] if name not in RELOCATED else []
    libs = os.path.join(out, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for member in z.namelist():
                    if member.endswith('.class') or not member.endswith('/') and not member.startswith('META-INF/'):
                        z.extract(member, classes_dir)
    return out


def rewrite_res(res):
    for root, _, files in os.walk(res):
        for f in files:
            if not f.endswith('.xml'):
                continue
            path = os.path.join(root, f)
            with open(path, encoding='utf-8') as fh:
                text = fh.read()
            new = re.sub(r'<id name=', '<item type="id" name=', text)
            new = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', new)
            if os.path.basename(root).startswith('layout'):
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                with open(path, 'w', encoding='utf-8') as fh:
                    fh.write(new)


def read_symbols(path):
    symbols = {}
    with open(path, encoding='utf-8') as fh:
        for line in fh:
            parts = line.rstrip('\n').split(' ', 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3])
    return symbols


def write_library_r(package, lib_txt, app_symbols, out_dir):
    by_type = {}
    for (rtype, name) in read_symbols(lib_txt):
        if (rtype, name) in app_symbols:
            by_type.setdefault(rtype, []).append(name)
    lines = ['package %s;' % package, '', 'public final class R {']
    for rtype in sorted(by_type):
        lines.append('  public static final class %s {' % rtype)
        for name in by_type[rtype]:
            jtype, value = app_symbols[(rtype, name)]
            value = value.replace('{', '{ ').replace('}', ' }') if jtype == 'int[]' else value
            lines.append('    public static final %s %s = %s;' % (jtype, name, value))
        lines.append('  }')
    lines.append('}')
    path = os.path.join(out_dir, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as fh:
        fh.write('\n'.join(lines) + '\n')


def main(project, target):
    aar_dir = os.path.join(target, 'aar')
    unpacked = os.path.join(aar_dir, 'x')
    classes = os.path.join(target, 'classes')
    test_classes = os.path.join(target, 'test-classes')
    main_aars = sorted(os.listdir(os.path.join(aar_dir, 'main')))
    libraries = []
    for name in main_aars:
        out = unpack(os.path.join(aar_dir, 'main', name), unpacked, classes)
        libraries.append(out)
        if os.path.isdir(os.path.join(out, 'res')):
            rewrite_res(os.path.join(out, 'res'))
    all_dir = os.path.join(aar_dir, 'all')
    if os.path.isdir(all_dir):
        for name in sorted(set(os.listdir(all_dir)) - set(main_aars)):
            unpack(os.path.join(all_dir, name), os.path.join(aar_dir, 'test'), test_classes)

    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    aapt_out = os.path.join(target, 'aapt')
    os.makedirs(gen, exist_ok=True)
    os.makedirs(aapt_out, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', os.path.join(project, 'src/main/AndroidManifest.xml'),
           '-S', os.path.join(project, 'src/main/res')]
    for lib in libraries:
        if os.path.isdir(os.path.join(lib, 'res')):
            cmd += ['-S', os.path.join(lib, 'res')]
    assets = os.path.join(project, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK, '-J', gen, '--output-text-symbols', aapt_out,
            '-F', os.path.join(aapt_out, 'resources.ap_')]
    subprocess.run(cmd, check=True)

    app_symbols = read_symbols(os.path.join(aapt_out, 'R.txt'))
    for lib in libraries:
        lib_txt = os.path.join(lib, 'R.txt')
        manifest = os.path.join(lib, 'AndroidManifest.xml')
        if not os.path.exists(lib_txt) or not os.path.exists(manifest):
            continue
        with open(manifest, encoding='utf-8') as fh:
            package = re.search(r'package="([^"]+)"', fh.read()).group(1)
        if package != APP_PACKAGE:
            write_library_r(package, lib_txt, app_symbols, gen)


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
