#!/usr/bin/env python3
"""The Android part of the Maven build (run by exec-maven-plugin at generate-sources).

1. Unzips each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into
   target/test-classes), so that kotlinc, javac and surefire see them.
2. Rewrites each AAR's res/ for Debian's aapt 1 (the AARs are written for aapt2).
3. Runs aapt: R.java for the app and every AAR package, and target/resources.ap_.
4. Writes com/android/tools/test_config.properties, through which Robolectric finds the app.
"""
import glob
import os
import re
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"

root = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
target = os.path.abspath(sys.argv[2]) if len(sys.argv) > 2 else os.path.join(root, "target")
main_aars = sorted(glob.glob(os.path.join(target, "aars/main/*.aar")))
main_names = {os.path.basename(a) for a in main_aars}
test_aars = [a for a in sorted(glob.glob(os.path.join(target, "aars/all/*.aar")))
             if os.path.basename(a) not in main_names]


def unzip_classes(aar, into):
    os.makedirs(into, exist_ok=True)
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                with z.open(name) as jar, zipfile.ZipFile(jar) as j:
                    for entry in j.namelist():
                        if entry.endswith(".class") and not entry.startswith("META-INF/"):
                            j.extract(entry, into)


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"spec resource 0x0101\w+ android:attr/(\w+)", out))


def inline_macros(res_dir):
    macros = {}
    for values in glob.glob(os.path.join(res_dir, "values*/*.xml")):
        text = open(values, encoding="utf-8").read()
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[name] = value.strip()
    return macros


def rewrite(text, known, macros, is_values, is_layout):
    text = re.sub(r"<!--.*?-->", "", text, flags=re.S)
    text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", text)
    for _ in range(3):
        text = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
    newer = lambda a: a not in known
    if is_values:
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                      r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
        # style items on attributes that API 29 doesn't know
        text = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>',
                      lambda m: "" if newer(m.group(1)) else m.group(0), text)

        def styleable(m):
            body, seen, lines = m.group(2), set(), []
            for attr in re.findall(r"<attr\b[^>]*?/>|<attr\b[^>]*?>.*?</attr>", body, flags=re.S):
                name = re.search(r'name="([^"]+)"', attr).group(1)
                if name.startswith("android:"):
                    short = name[len("android:"):]
                    if newer(short):
                        name = "android_" + short
                        attr = '<attr name="%s" format="string"/>' % name
                    else:
                        attr = '<attr name="%s"/>' % name
                if name in seen:
                    continue
                seen.add(name)
                lines.append(attr)
            return m.group(1) + "".join(lines) + "</declare-styleable>"
        text = re.sub(r"(<declare-styleable[^>]*[^/]>)(.*?)</declare-styleable>", styleable, text, flags=re.S)
    else:
        text = re.sub(r'\s+android:(\w+)="[^"]*"',
                      lambda m: "" if newer(m.group(1)) else m.group(0), text)
    if is_layout:
        text = text.replace('"@id/', '"@+id/')
    return text


def api_level(folder):
    m = re.search(r"-v(\d+)(-|$)", folder)
    return int(m.group(1)) if m else 0


def prepare_res(aar, out_dir, known):
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        manifest = z.read("AndroidManifest.xml").decode("utf-8")
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
        if not res:
            return package, None
        z.extractall(out_dir + ".raw", res)
    raw = os.path.join(out_dir + ".raw", "res")
    macros = inline_macros(raw)
    for path in glob.glob(os.path.join(raw, "*/*")):
        folder = os.path.basename(os.path.dirname(path))
        if api_level(folder) >= 30:
            continue
        dest = os.path.join(out_dir, folder, os.path.basename(path))
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        if path.endswith(".xml"):
            text = open(path, encoding="utf-8").read()
            text = rewrite(text, known, macros, folder.startswith("values"),
                           folder.startswith("layout"))
            open(dest, "w", encoding="utf-8").write(text)
        else:
            with open(path, "rb") as src, open(dest, "wb") as dst:
                dst.write(src.read())
    return package, out_dir


def main():
    stamp = os.path.join(target, "aars/prepared")
    listing = "\n".join(main_aars + test_aars)
    res_root = os.path.join(target, "aar-res")
    if not os.path.exists(stamp) or open(stamp).read() != listing:
        known = framework_attrs()
        packages, res_dirs = [], []
        for aar in main_aars:
            unzip_classes(aar, os.path.join(target, "classes"))
            name = os.path.basename(aar)[:-4]
            package, res = prepare_res(aar, os.path.join(res_root, name), known)
            packages.append(package)
            if res:
                res_dirs.append(res)
        for aar in test_aars:
            unzip_classes(aar, os.path.join(target, "test-classes"))
        with open(os.path.join(target, "aars/overlays"), "w") as f:
            f.write("\n".join(res_dirs) + "\n--\n" + ":".join(sorted(set(packages))))
        open(stamp, "w").write(listing)
    res_dirs, packages = open(os.path.join(target, "aars/overlays")).read().split("\n--\n")

    gen = os.path.join(target, "generated-sources/r")
    os.makedirs(gen, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(root, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
           "-S", os.path.join(root, "src/main/res")]
    for res in res_dirs.split("\n"):
        if res:
            cmd += ["-S", res]
    if os.path.isdir(os.path.join(root, "src/main/assets")):
        cmd += ["-A", os.path.join(root, "src/main/assets")]
    cmd += ["--extra-packages", packages.strip(), "-J", gen, "-F", os.path.join(target, "resources.ap_")]
    done = subprocess.run(cmd)
    if done.returncode:
        sys.exit(done.returncode)

    config = os.path.join(target, "test-classes/com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))


main()
