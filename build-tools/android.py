#!/usr/bin/env python3
"""The Android part of the Maven build (exec-maven-plugin, phase generate-sources).

1. Links every source file of src/main/java and stubs/ into target/included-src, less those that
   left-out.txt names (first-commit files not in the build yet).
2. Puts the classes of each AAR (target/aars, copied by maven-dependency-plugin) into target/classes,
   or target/test-classes for test-only AARs.
3. Makes each AAR's res/ readable for Debian's aapt (API 29), runs one `aapt package` over src/main/res and
   the libraries' res, and writes R.java for the app's packages (the app's own resources) and for each
   library package (its R.txt symbols), all with the final ids.
4. Writes com/android/tools/test_config.properties, which tells Robolectric where the resource apk is.
"""
import os, re, shutil, subprocess, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
SRC = os.path.join(ROOT, "src", "main", "java")
STUBS = os.path.join(ROOT, "stubs")
INCLUDED = os.path.join(T, "included-src")
RES = os.path.join(ROOT, "src", "main", "res")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.rennedex.works.ptt"
BROAD = "reference|string|color|dimension|boolean|integer|float|fraction"


def left_out():
    names = set()
    for line in open(os.path.join(ROOT, "build-tools", "left-out.txt")):
        line = line.split("#", 1)[0].strip()
        if line:
            names.add(line)
    return names


def link_sources():
    shutil.rmtree(INCLUDED, ignore_errors=True)
    skip = left_out()
    for base in (SRC, STUBS):
        for d, _, files in os.walk(base):
            for f in files:
                if not f.endswith((".kt", ".java")):
                    continue
                rel = os.path.relpath(os.path.join(d, f), base)
                if base == SRC and rel in skip:
                    continue
                dest = os.path.join(INCLUDED, rel)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                os.symlink(os.path.join(d, f), dest)


def unpack_aars():
    """Returns [(unpacked dir, package)] of the main-scope AARs."""
    libs, library_files = [], set()
    main = set(os.listdir(os.path.join(T, "aars", "main")))
    for name in sorted(os.listdir(os.path.join(T, "aars", "all"))):
        out = os.path.join(T, "aars", "unpacked", name[:-4])
        if not os.path.exists(os.path.join(out, ".done")):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(T, "aars", "all", name)) as z:
                z.extractall(out)
            classes = os.path.join(T, "classes" if name in main else "test-classes")
            libs_dir = os.path.join(out, "libs")
            jars = [os.path.join(out, "classes.jar")] + ([os.path.join(libs_dir, j) for j in os.listdir(libs_dir)
                                                          if j.endswith(".jar")] if os.path.isdir(libs_dir) else [])
            members = []
            for jar in filter(os.path.exists, jars):
                with zipfile.ZipFile(jar) as z:
                    for member in z.namelist():
                        if not member.startswith("META-INF/versions/"):
                            z.extract(member, classes)
                            members.append(member)
            open(os.path.join(out, ".done"), "w").write("\n".join(members))
        if name in main:
            library_files.update(open(os.path.join(out, ".done")).read().split("\n"))
            m = re.search(r'package="([\w.]+)"', open(os.path.join(out, "AndroidManifest.xml")).read())
            libs.append((out, m.group(1)))
    # target/classes holds the libraries' classes too: drop the app's classes of an earlier build, so that
    # a file taken out of the build leaves no class behind
    classes = os.path.join(T, "classes")
    for d, _, files in os.walk(classes):
        for f in files:
            if os.path.relpath(os.path.join(d, f), classes) not in library_files:
                os.remove(os.path.join(d, f))
    return libs


def framework_attrs():
    cache = os.path.join(T, "aars", "framework-attrs.txt")
    if not os.path.exists(cache):
        dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
        open(cache, "w").write("\n".join(sorted(set(re.findall(r"android:attr/(\w+):", dump)))))
    return set(open(cache).read().split())


def sanitize(src, dest, known):
    """Copies a library's res/ into dest in a form that aapt 29 accepts."""
    macros, local_attrs = {}, set()
    for d in os.listdir(src):
        for f in os.listdir(os.path.join(src, d)) if d.startswith("values") else []:
            text = open(os.path.join(src, d, f), encoding="utf-8").read()
            for name, body in re.findall(r'<macro name="(\w+)">(.*?)</macro>', text, re.S):
                macros[name] = body.strip()
    for d in sorted(os.listdir(src)):
        api = re.search(r"-v(\d+)", d)
        if api and int(api.group(1)) >= 30:
            continue
        os.makedirs(os.path.join(dest, d), exist_ok=True)
        for f in os.listdir(os.path.join(src, d)):
            path = os.path.join(src, d, f)
            if not f.endswith(".xml"):
                shutil.copy(path, os.path.join(dest, d, f))
                continue
            text = open(path, encoding="utf-8").read()
            text = re.sub(r"@macro/(\w+)", lambda m: macros[m.group(1)], text)
            if d.startswith("values"):
                text = re.sub(r'<macro name="\w+">.*?</macro>', "", text, flags=re.S)
                text = re.sub(r'<id name="([\w.]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<dimen name="([\w.]+)">([\d.]+%)</dimen>',
                              r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

                def attr(m):
                    name = m.group(1)
                    if name in known:
                        return f'<attr name="android:{name}"/>' if "format=" in m.group(0) else m.group(0)
                    local_attrs.add(name)
                    return f'<attr name="android_{name}"/>'
                text = re.sub(r'<attr (?:format="[^"]*" )?name="android:(\w+)"(?: format="[^"]*")?\s*/>', attr, text)
                text = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>',
                              lambda m: m.group(0) if m.group(1) in known else "", text)
            else:
                text = re.sub(r'\s(?:android):(\w+)="[^"]*"',
                              lambda m: m.group(0) if m.group(1) in known else "", text)
                text = text.replace('"@id/', '"@+id/')
            open(os.path.join(dest, d, f), "w", encoding="utf-8").write(text)
    if local_attrs:
        os.makedirs(os.path.join(dest, "values"), exist_ok=True)
        open(os.path.join(dest, "values", "zz_local_attrs.xml"), "w").write(
            "<resources>" + "".join(f'<attr name="android_{a}" format="{BROAD}"/>' for a in sorted(local_attrs))
            + "</resources>")


def read_symbols(path):
    """R.txt rows as {(type, name): (java type, value)}."""
    rows = {}
    for line in open(path):
        jtype, rtype, name, value = line.rstrip("\n").split(" ", 3)
        rows[(rtype, name)] = (jtype, value)
    return rows


def write_r(package, keys, merged):
    by_type = {}
    for (rtype, name), (own_type, _) in keys.items():
        # a symbol that the merged resources lack (a dropped -v30+ resource) keeps its field, empty
        jtype, value = merged.get((rtype, name)) or (own_type, "{ }" if own_type == "int[]" else "0")
        by_type.setdefault(rtype, []).append(f"    public static final {jtype} {name} = {value};")
    body = "".join(f"  public static final class {t} {{\n" + "\n".join(sorted(rows)) + "\n  }\n"
                   for t, rows in sorted(by_type.items()))
    out = os.path.join(INCLUDED, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    open(out, "w").write(f"package {package};\n\npublic final class R {{\n{body}}}\n")


def app_r_packages():
    """Packages whose R the included sources use: imported, fully qualified or unqualified."""
    packages = {APP_PACKAGE}
    for d, _, files in os.walk(INCLUDED):
        for f in files:
            text = open(os.path.join(d, f), encoding="utf-8", errors="replace").read()
            imported = re.findall(r"^import\s+([\w.]+)\.R(?:\s+as\s+\w+)?\s*;?\s*$", text, re.M)
            packages.update(imported)
            packages.update(re.findall(r"\b([a-z][\w]*(?:\.[a-z][\w]*)+)\.R\.[a-z]+\.", text))
            own = re.search(r"^package\s+([\w.]+)", text, re.M)
            if own and not imported and re.search(r"(?<![\w.])R\.[a-z]+\.", text):
                packages.add(own.group(1))
    return packages


def app_resources():
    """(type, name) of every resource that src/main/res declares."""
    types = {"string-array": "array", "integer-array": "array", "declare-styleable": "styleable"}
    declared = set()
    for d in os.listdir(RES):
        for f in os.listdir(os.path.join(RES, d)):
            if not d.startswith("values"):
                declared.add((d.split("-")[0], f.split(".")[0]))
            if not f.endswith(".xml"):
                continue
            text = open(os.path.join(RES, d, f), encoding="utf-8").read()
            declared.update(("id", n) for n in re.findall(r'"@\+id/(\w+)"', text))
            if not d.startswith("values"):
                continue
            for tag, attrs in re.findall(r"<([\w-]+)\s([^>]*)>", text):
                name = re.search(r'\bname="([\w.:]+)"', attrs)
                kind = re.search(r'\btype="(\w+)"', attrs) if tag == "item" else None
                if name and tag not in ("item", "enum", "flag") or kind:
                    declared.add((kind.group(1) if kind else types.get(tag, tag), name.group(1).replace(".", "_")))
    return declared


def resources(libs):
    known = framework_attrs()
    build = os.path.join(T, "res-build")
    shutil.rmtree(build, ignore_errors=True)
    os.makedirs(build)
    args, lib_symbols = [], []
    for out, package in libs:
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            clean = os.path.join(T, "aars", "res", os.path.basename(out))
            if not os.path.exists(clean):
                sanitize(res, clean, known)
            args += ["-S", clean]
        rtxt = os.path.join(out, "R.txt")
        if os.path.exists(rtxt) and os.path.getsize(rtxt):
            lib_symbols.append((package, read_symbols(rtxt)))
    subprocess.run(["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors", "-M", MANIFEST,
                    "-S", RES] + args + ["-I", FRAMEWORK, "-J", build, "--output-text-symbols", build,
                                         "-F", os.path.join(build, "resources.ap_")], check=True)
    merged = read_symbols(os.path.join(build, "R.txt"))
    library_keys = {}
    for package, keys in lib_symbols:
        library_keys.setdefault(package, {}).update(keys)
    declared = app_resources()
    styleables = [n for t, n in declared if t == "styleable"]
    own_keys = {(t, n): row for (t, n), row in merged.items()
                if (t, n) in declared or (t == "styleable" and any(n.startswith(s + "_") for s in styleables))}
    for package in app_r_packages() - set(library_keys):
        write_r(package, own_keys, merged)
    for package, keys in library_keys.items():
        write_r(package, keys, merged)
    return build


def test_config(build):
    assets = os.path.join(T, "assets")
    os.makedirs(assets, exist_ok=True)
    out = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(out, exist_ok=True)
    open(os.path.join(out, "test_config.properties"), "w").write(
        f"android_merged_manifest={MANIFEST}\nandroid_merged_assets={assets}\n"
        f"android_resource_apk={os.path.join(build, 'resources.ap_')}\nandroid_custom_package={APP_PACKAGE}\n")


if __name__ == "__main__":
    link_sources()
    test_config(resources(unpack_aars()))
