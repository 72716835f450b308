#!/usr/bin/env python3
"""Android build steps Maven has no plugin for; run by exec-maven-plugin in generate-sources.

Unzips each AAR's classes (target/aars.txt, written by maven-dependency-plugin) into
target/classes, compiles the AARs' and the app's resources with aapt2, links them against
framework-res.apk into target/resources.ap_, writes the app's R.java and one R class per AAR
package (its R.txt symbols with the app's final ids), and points Robolectric at the apk.
"""
import os
import re
import subprocess
import sys
import zipfile

base, framework = sys.argv[1], sys.argv[2]
target = os.path.join(base, "target")
work = os.path.join(target, "aars")
r_dir = os.path.join(target, "generated-sources", "r")
classes = os.path.join(target, "classes")
os.makedirs(work, exist_ok=True)
os.makedirs(classes, exist_ok=True)


def run(*cmd):
    subprocess.run(cmd, check=True)


with open(os.path.join(target, "aars.txt")) as f:
    aars = [p for p in f.read().strip().split(os.pathsep) if p]

libraries = []  # (flat zip or None, R.txt or None, package)
for aar in aars:
    name = os.path.basename(aar)[:-4]
    out = os.path.join(work, name)
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
    jars = [os.path.join(out, "classes.jar")]
    libs = os.path.join(out, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")])
    flat = None
    res = os.path.join(out, "res")
    if os.path.isdir(res) and os.listdir(res):
        flat = out + ".flat.zip"
        if not os.path.exists(flat):
            run("aapt2", "compile", "--dir", res, "-o", flat)
    with open(os.path.join(out, "AndroidManifest.xml")) as f:
        package = re.search(r'package="([^"]+)"', f.read()).group(1)
    r_txt = os.path.join(out, "R.txt")
    libraries.append((flat, r_txt if os.path.exists(r_txt) else None, package))

app_flat = os.path.join(target, "app-res.flat.zip")
if os.path.exists(app_flat):
    os.remove(app_flat)
run("aapt2", "compile", "--dir", os.path.join(base, "src", "main", "res"), "-o", app_flat)

symbols = os.path.join(target, "R.txt")
apk = os.path.join(target, "resources.ap_")
link = ["aapt2", "link", "-I", framework, "--manifest", os.path.join(base, "src", "main", "AndroidManifest.xml"),
        "--auto-add-overlay", "-o", apk, "--java", r_dir, "--output-text-symbols", symbols]
# Overlays: dependencies before the libraries that use them, the app last.
for flat, _, _ in reversed(libraries):
    if flat:
        link += ["-R", flat]
link += ["-R", app_flat]
run(*link)

# The app's ids by (type, name): "int attr x 0x7f..." and "int[] styleable Y { ... }".
final = {}
with open(symbols) as f:
    for line in f:
        kind, type_, name, value = line.rstrip("\n").split(" ", 3)
        final[(type_, name)] = (kind, value)

with open(os.path.join(base, "src", "main", "AndroidManifest.xml")) as f:
    app_package = re.search(r'package="([^"]+)"', f.read()).group(1)
for _, r_txt, package in libraries:
    if not r_txt or package == app_package:
        continue
    by_type = {}
    with open(r_txt) as f:
        for line in f:
            parts = line.rstrip("\n").split(" ", 3)
            if len(parts) == 4 and (parts[1], parts[2]) in final:
                by_type.setdefault(parts[1], []).append(parts[2])
    lines = ["package %s;" % package, "", "public final class R {"]
    for type_, names in sorted(by_type.items()):
        lines.append("    public static final class %s {" % type_)
        for name in names:
            kind, value = final[(type_, name)]
            value = value.replace("{", "new int[] {") if kind == "int[]" else value
            lines.append("        public static final %s %s = %s;" % (kind, name, value))
        lines.append("    }")
    lines.append("}")
    path = os.path.join(r_dir, *package.split("."))
    os.makedirs(path, exist_ok=True)
    with open(os.path.join(path, "R.java"), "w") as f:
        f.write("\n".join(lines) + "\n")

config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_resource_apk=%s\n" % apk)
